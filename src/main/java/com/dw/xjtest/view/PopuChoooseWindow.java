/*
 * A full-width, focusable popup with a white background and two choices, camera and album. The
 * constructor inflates the layout and routes both items' clicks to onClick. onClick dismisses the
 * window, then tells the listener given to setOnFeedBackChooseListener which choice was tapped.
 */
package com.dw.xjtest.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dw.xjtest.R;

/**
 * 选择拍照还是相册的底部弹窗
 */
public class PopuChoooseWindow extends PopupWindow implements View.OnClickListener {
    private OnFeedBackChooseListener onFeedBackChooseListener;

    public interface OnFeedBackChooseListener {
        void onCameraItemClick();

        void onAlbumItemClick();
    }

    public void setOnFeedBackChooseListener(OnFeedBackChooseListener onFeedBackChooseListener) {
        this.onFeedBackChooseListener = onFeedBackChooseListener;
    }

    public PopuChoooseWindow(Context context) {
        super(context);
        // The layout is inflated with a null parent, so its root layout params are dropped; the
        // width and height set below decide the size instead.
        View view = LayoutInflater.from(context).inflate(R.layout.popu_choose_window, null);
        view.findViewById(R.id.tv_camera).setOnClickListener(this);
        view.findViewById(R.id.tv_album).setOnClickListener(this);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    @Override
    public void onClick(View v) {
        // The window closes on every click, even when no listener is set or the view id matches
        // neither item.
        dismiss();
        if (onFeedBackChooseListener == null) {
            return;
        }
        if (v.getId() == R.id.tv_camera) {
            onFeedBackChooseListener.onCameraItemClick();
        } else if (v.getId() == R.id.tv_album) {
            onFeedBackChooseListener.onAlbumItemClick();
        }
    }
}
