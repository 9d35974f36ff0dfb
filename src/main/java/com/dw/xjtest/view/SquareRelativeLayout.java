/*
 * Measures itself as a square whose side is taken from the width it is offered.
 */
package com.dw.xjtest.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {
    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 重写onMeasure的方法，强制设置宽高相等
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 获取宽高
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);

        // This first measure only makes getMeasuredWidth readable on the next line;
        // super.onMeasure overwrites it.
        setMeasuredDimension(width, height);

        // 保持宽度不变，设置高度 = 宽度
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);

        // The width spec is passed for both sides, so with an exact or at-most width of 300 px the
        // layout measures 300 by 300; an unspecified width gives a default of 0 and so a 0 by 0
        // square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
