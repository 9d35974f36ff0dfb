/*
 * Builds its own views in code: a header row with back, title and forward cells, a weekday row,
 * then six rows of seven day cells. Each shown day carries its date as a "yyyy-MM-dd" tag.
 * Fixed-width, zero-padded strings compare in the same order as the dates, so the range logic
 * needs no date parsing. The chosen range lives in startDay and endDay apart from the shown month,
 * so it can span months and stays highlighted when paging back and forth.
 */
package com.dw.xjtest.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期范围选择：按月显示日期，第一次点选开始日，第二次点选结束日（先后颠倒时互换），
 * 回调 selected("yyyy-MM-dd 00:00:00", "yyyy-MM-dd 23:59:59")。
 */
public class CalendarList extends LinearLayout {

    public interface OnDateSelected {
        void selected(String startDate, String endDate);
    }

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int SELECTED_COLOR = Color.parseColor("#1989fa");

    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    /** 当前显示月份的 1 号 */
    private final Calendar month = Calendar.getInstance();
    /**
     * 6 rows × 7 = 42 cells fit any month: at most 6 blank cells before the 1st, plus 31 days, is
     * 37.
     */
    private final TextView[] dayCells = new TextView[42];
    private TextView title;
    /** 选中的开始日、结束日（yyyy-MM-dd），结束日为 null 表示在等第二次点选 */
    private String startDay, endDay;
    private OnDateSelected onDateSelected;

    public CalendarList(Context context) {
        this(context, null);
    }

    public CalendarList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // The shown date is held at the 1st so DAY_OF_WEEK gives the weekday that starts the grid.
        // Adding months never clamps a day either, as adding a month to the 31st would.
        month.set(Calendar.DAY_OF_MONTH, 1);

        LinearLayout header = addRow();
        addCell(header, "<").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonth(-1);
            }
        });
        title = addCell(header, "");
        addCell(header, ">").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonth(1);
            }
        });
        LinearLayout week = addRow();
        for (String name : WEEK) {
            addCell(week, name);
        }
        OnClickListener dayClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null) {
                    pick((String) v.getTag());
                }
            }
        };
        LinearLayout dayRow = null;
        for (int i = 0; i < dayCells.length; i++) {
            if (i % 7 == 0) {
                dayRow = addRow();
            }
            dayCells[i] = addCell(dayRow, "");
            dayCells[i].setOnClickListener(dayClick);
        }
        showMonth(0);
    }

    public void setOnDateSelected(OnDateSelected onDateSelected) {
        this.onDateSelected = onDateSelected;
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        // Each row has weight 1, so the rows share the view's height evenly.
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
        return row;
    }

    private TextView addCell(LinearLayout row, String text) {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        cell.setPadding(0, pad, 0, pad);
        cell.setText(text);
        // Zero width with weight 1 splits a row evenly, seven ways for days and three ways for the
        // header.
        row.addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return cell;
    }

    /** 前后翻月（delta 为 0 时只刷新当前月） */
    private void showMonth(int delta) {
        month.add(Calendar.MONTH, delta);
        // Calendar.MONTH counts from 0, hence the + 1.
        title.setText(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
        // Sunday counts as 0 to match WEEK's order. A month that starts on a Wednesday gets
        // DAY_OF_WEEK 4, so offset 3: cells 0–2 stay blank and cell 3 shows 1.
        int offset = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        // A clone, so setting the day doesn't move the shown month off the 1st.
        Calendar day = (Calendar) month.clone();
        for (int i = 0; i < dayCells.length; i++) {
            int d = i - offset + 1;
            if (d >= 1 && d <= days) {
                day.set(Calendar.DAY_OF_MONTH, d);
                dayCells[i].setText(String.valueOf(d));
                dayCells[i].setTag(dayFormat.format(day.getTime()));
            } else {
                dayCells[i].setText("");
                // A null tag marks a blank cell; the click listener ignores it and markSelection
                // never highlights it.
                dayCells[i].setTag(null);
            }
        }
        markSelection();
    }

    private void pick(String day) {
        // A first tap, or any tap after a finished range, starts a new range with only a start
        // day.
        if (startDay == null || endDay != null) {
            startDay = day;
            endDay = null;
            markSelection();
            return;
        }
        // An earlier day than the start swaps ends: picking day 20 and then day 3 gives a range
        // from 3 to 20. Picking the same day twice makes a one-day range.
        if (day.compareTo(startDay) < 0) {
            endDay = startDay;
            startDay = day;
        } else {
            endDay = day;
        }
        markSelection();
        if (onDateSelected != null) {
            // The listener hears only finished ranges, spanning from the start of the first day to
            // the end of the last.
            onDateSelected.selected(startDay + " 00:00:00", endDay + " 23:59:59");
        }
    }

    /** 选中范围内的日期高亮 */
    private void markSelection() {
        // While the end is missing, the range ends at the start, so only the start day lights up;
        // with no start, nothing does.
        String last = endDay != null ? endDay : startDay;
        for (TextView cell : dayCells) {
            String day = (String) cell.getTag();
            boolean selected = day != null && startDay != null
                    && startDay.compareTo(day) <= 0 && day.compareTo(last) <= 0;
            cell.setBackgroundColor(selected ? SELECTED_COLOR : Color.TRANSPARENT);
            cell.setTextColor(selected ? Color.WHITE : Color.BLACK);
        }
    }
}
