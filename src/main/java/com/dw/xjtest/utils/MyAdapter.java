/*
 * Backs an auto-complete box with its own two lists instead of ArrayAdapter's storage. The source
 * list keeps every item and the filtered list holds what is shown. getCount and getItem read the
 * filtered list, which ArrayAdapter's row views use. The filter matches by substring of each
 * item's toString, case-sensitive, so input "110" keeps "110kV" and drops "35kV".
 */
package com.dw.xjtest.utils;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动补全的适配器: 空白输入 (" ") 显示全部条目, 否则显示包含输入内容的条目.
 */
public class MyAdapter<T> extends ArrayAdapter<T> {
    private List<T> mSourceList;
    private List<T> mFilterList = new ArrayList<>();
    private Filter mFilter;

    public MyAdapter(Context context, int resource, List<T> objects) {
        super(context, resource);
        // The caller's list is kept, not copied, so later edits to it are seen by the next
        // filtering; a null list becomes empty.
        mSourceList = objects == null ? new ArrayList<T>() : objects;
        mFilterList.addAll(mSourceList);
    }

    @Override
    public int getCount() {
        return mFilterList.size();
    }

    @Override
    public T getItem(int position) {
        return mFilterList.get(position);
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // Trimming turns a blank " " into empty text, which matches every item; a null
                    // constraint does the same.
                    String text = constraint == null ? "" : constraint.toString().trim();
                    List<T> list = new ArrayList<>();
                    for (T item : mSourceList) {
                        if (text.isEmpty() || String.valueOf(item).contains(text)) {
                            list.add(item);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = list;
                    results.count = list.size();
                    return results;
                }

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Filtering runs on a worker thread, and only this UI-thread step swaps the
                    // shown list. An empty result invalidates the list instead of notifying a
                    // change.
                    mFilterList = (List<T>) results.values;
                    if (results.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
        }
        return mFilter;
    }
}
