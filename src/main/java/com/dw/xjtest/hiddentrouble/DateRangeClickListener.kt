/*
 * Opens a bottom-anchored dialog holding a CalendarList so the user can pick a date range. The
 * dialog is built fresh on each click and sized to half the screen height. It is handed, with this
 * listener, to a DateRangeSelectedListener, which reaches the activity back through this listener.
 */
package com.dw.xjtest.hiddentrouble

import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dw.xjtest.R
import com.dw.xjtest.view.CalendarList

class DateRangeClickListener(val activity: HiddenTroubleUploadActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val bottomDialog = Dialog(activity, R.style.BottomDialog)
        val contentView = LayoutInflater.from(activity).inflate(R.layout.item_datarangepicker_layout, null)
        bottomDialog.setContentView(contentView)
        val layoutParams = contentView.layoutParams
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        // Requires a non-null clicked view. For example, a 1920px-tall screen gives a 960px-high
        // picker.
        layoutParams.height = v!!.context.resources.displayMetrics.heightPixels / 2
        contentView.layoutParams = layoutParams
        bottomDialog.setCanceledOnTouchOutside(true)
        val calendarList = contentView.findViewById<CalendarList>(R.id.calendarList)
        calendarList.setOnDateSelected(DateRangeSelectedListener(this, bottomDialog))
        bottomDialog.window!!.setGravity(Gravity.BOTTOM)
        bottomDialog.window!!.setWindowAnimations(R.style.BottomDialog_Animation)
        bottomDialog.show()
    }
}
