/*
 * Handles a popup's dismiss callback by calling dismiss on the constructor-supplied PopupWindow.
 */
package com.dw.xjtest.hiddentrouble

import android.widget.PopupWindow

class PopupDismissListener(private val popupWindow: PopupWindow):PopupWindow.OnDismissListener {
    override fun onDismiss() {
        popupWindow.dismiss()
    }
}
