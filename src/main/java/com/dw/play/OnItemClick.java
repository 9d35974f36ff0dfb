/*
 * Callback for a tapped list row: the view and its position.
 */
package com.dw.play;

import android.view.View;

/**
 * 列表项点击回调
 */
public interface OnItemClick {
    void onItemClick(View view, int position);
}
