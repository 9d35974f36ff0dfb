/*
 * Hides the given dialog when any view it is attached to is clicked.
 */
package com.dw.xjtest.hiddentrouble

import android.app.Dialog
import android.view.View

class HideDialogListener (private val bottomDialog: Dialog):View.OnClickListener{
    override fun onClick(v: View?) {
        bottomDialog.hide()
    }
}
