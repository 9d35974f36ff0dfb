/*
 * Applies a chosen date range to the upload activity and reloads its list from page one. It then
 * hides the picker dialog whether or not a range was applied.
 */
package com.dw.xjtest.hiddentrouble

import android.app.Dialog
import android.widget.TextView
import com.dw.xjtest.R
import com.dw.xjtest.view.CalendarList

class DateRangeSelectedListener(private val clickListener: DateRangeClickListener, private val bottomDialog: Dialog) : CalendarList.OnDateSelected {
    override fun selected(startTime: String?, endTime: String?) {
        if (startTime != "" && endTime != "") {
            val textView = clickListener.activity.findViewById<TextView>(R.id.text_time_hidden)
            textView.text = "时间：$startTime" + "至" + endTime
            clickListener.activity.startDate = startTime!!
            clickListener.activity.endDate = endTime!!
            // Paging is reset and old rows are cleared before the fetch, so results for the new
            // range are not appended to those of the previous range.
            clickListener.activity.pageNo = 1
            clickListener.activity.mList.clear()
            clickListener.activity.getHiddenDate()
        }
        bottomDialog.hide()
    }
}
