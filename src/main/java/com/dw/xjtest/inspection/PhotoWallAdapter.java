/*
 * Adds click handling on top of the photo-wall adapter it extends. After the superclass binds a
 * cell, this adapter puts the same tap and long-press handlers on the cell and on its photo view.
 * In delete mode, a tap on a photo removes it from the list and redraws. Any other tap, and every
 * long press, goes to the listener.
 */
package com.dw.xjtest.inspection;

import android.content.Context;
import android.view.View;

import com.dw.xjtest.R;
import com.dw.xjtest.adapter.HiddenDefectPhotoWallAdapter;

import java.util.List;

/**
 * 录入页面的照片墙：照片之后带一个添加格（由 HiddenDefectPhotoWallAdapter 计数和显示），
 * 点击回调 onItemClick，长按回调 onItemLongClick；删除模式下点击照片将其移除。
 */
public class PhotoWallAdapter extends HiddenDefectPhotoWallAdapter {
    private List<String> mPhotos;
    private OnItemClickListener mOnItemClickListener;
    private boolean isDelete = false;

    public PhotoWallAdapter(Context context, List<String> imgdatas, List<String> photoBitmap, int maxnum) {
        super(context, imgdatas, photoBitmap, maxnum);
        // Refers to the list passed in, so removals below change the caller's list too.
        mPhotos = imgdatas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setIsDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so it is still right after earlier removals
                // shifted the rows.
                int pos = holder.getAdapterPosition();
                // Only positions inside the photo list are removed. With three photos, the cell
                // after them is at position 3, fails pos < 3 and goes to onItemClick; NO_POSITION
                // (-1) also falls through.
                if (isDelete && pos >= 0 && pos < mPhotos.size()) {
                    mPhotos.remove(pos);
                    notifyDataSetChanged();
                } else if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, pos);
                }
            }
        };
        View.OnLongClickListener longClick = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemLongClick(v, holder.getAdapterPosition());
                }
                // Returning true consumes the long press, so no tap follows it.
                return true;
            }
        };
        holder.itemView.setOnClickListener(click);
        holder.itemView.setOnLongClickListener(longClick);
        View photo = holder.itemView.findViewById(R.id.ivDisPlayItemPhoto);
        photo.setOnClickListener(click);
        photo.setOnLongClickListener(longClick);
    }
}
