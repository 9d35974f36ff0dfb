/*
 * Wraps a custom auto-complete field and a cancel label into one inflated view. The constructor
 * attaches the layout and wires the listeners, and initData then supplies the suggestion list
 * through a new adapter. Touching the field shows the cancel label. Closing the drop-down hides
 * that label and the soft keyboard. Picking a suggestion passes its text to the listener set with
 * setOnSwItemClickListener. The remaining public methods pass hint, text, size and drop-down
 * dismissal straight to the field.
 */
package com.dw.xjtest.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dw.xjtest.R;
import com.dw.xjtest.utils.MyAdapter;

import java.util.List;

public class MySwAutoView extends RelativeLayout {

    private Context context;
    private View view;
    private List listdata;
    private MyAdapter<String> adapter;
    private SwAutoCompleteTextView swAutoCompleteTextView;
    private TextView cancel_button;

    /**
     * Fetched in initView and used only to hide the keyboard when the drop-down closes.
     */
    private InputMethodManager imm = null;


    private SwItemClickInterface swItemClickInterface;

    public void setOnSwItemClickListener(SwItemClickInterface swItemClickInterface) {
        this.swItemClickInterface = swItemClickInterface;
    }

    public MySwAutoView(Context context) {
        this(context, null);
    }

    public MySwAutoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public MySwAutoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attached first so that initView can find the field and the cancel label among this
        // view's children.
        addView(getContentView());
        this.context = context;
        initView(context);
    }

    public void setMyTipName(String tipName) {
        swAutoCompleteTextView.setHint(tipName);
    }

    public void setTextNameSizeOne() {
        // TextView.setTextSize with a bare number uses scaled pixels, so this sets 15sp.
        swAutoCompleteTextView.setTextSize(15);
    }


    public void setMyTipText(String text) {
        swAutoCompleteTextView.setText(text);
    }

    public String getSwTextContent() {
        return swAutoCompleteTextView.getText().toString();
    }

    public void setDismissDropDown() {
        swAutoCompleteTextView.dismissDropDown();
    }


    /**
     * Each call builds a new adapter over the given list and replaces the field's previous one.
     */
    public void initData(List listdata) {
        this.listdata = listdata;
        adapter = new MyAdapter<>(context, android.R.layout.simple_dropdown_item_1line, this.listdata);
        swAutoCompleteTextView.setAdapter(adapter);
    }

    /**
     * 获取到对应的布局文件
     *
     * @return View
     */
    private View getContentView() {
        view = LayoutInflater.from(getContext()).inflate(R.layout.myswautoview, this, false);
        return view;
    }

    private void initView(Context context) {
        cancel_button = (TextView) findViewById(R.id.cancel_button);
        swAutoCompleteTextView = (SwAutoCompleteTextView) findViewById(R.id.swAutoCompleteTextView);
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        swAutoCompleteTextView.dismissDropDown();

        swAutoCompleteTextView.setOnDismissListener(new AutoCompleteTextView.OnDismissListener() {
            @Override
            public void onDismiss() {
                cancel_button.setVisibility(GONE);
                // The window token comes from the inflated root, which sits in the same window as
                // the field.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘

            }
        });

        swAutoCompleteTextView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                cancel_button.setVisibility(VISIBLE);
                // Returning false leaves the event to the field, whose own touch handling opens
                // the drop-down.
                return false;
            }
        });


        swAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen item is turned into text with String.valueOf, so a null item would
                // arrive as "null".
                swItemClickInterface.OnItemClickEvent(String.valueOf(parent.getItemAtPosition(position)));
            }
        });
    }

    public interface SwItemClickInterface {
        public void OnItemClickEvent(String textContent);
    }

}
