/*
 * Click listener that hides, rather than dismisses, the dialog it holds.
 */
package com.dw.xjtest.defect

import android.app.Dialog
import android.view.View

internal class HideDialogListener(private val bottomDialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        bottomDialog.hide()
    }
}
