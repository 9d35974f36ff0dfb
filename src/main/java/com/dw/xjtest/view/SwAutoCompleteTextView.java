/*
 * An auto-complete field that offers its suggestions even when nothing is typed. Every touch opens
 * the drop-down, and gaining focus refilters with the current text. Any text length, including
 * zero, counts as enough to filter.
 */
package com.dw.xjtest.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public class SwAutoCompleteTextView extends AppCompatAutoCompleteTextView {
    public SwAutoCompleteTextView(Context context) {
        super(context);
    }

    public SwAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused && getAdapter() != null) {
            // Refiltering with the current text when focus arrives refreshes the suggestions, even
            // for an empty field.
            performFiltering(getText(), 0);
        }
    }


    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        if (text.length() == 0) {
            // Only the value handed to the superclass becomes a single space; the field's own text
            // stays empty.
            text = " ";
        }
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    @Override
    public boolean enoughToFilter() {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs on every touch event, not only on a press, before the normal touch handling.
        showDropDown();
        return super.onTouchEvent(event);
    }


}
