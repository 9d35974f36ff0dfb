/*
 * Shows name/id string maps in a RecyclerView and narrows them to those whose name contains a
 * typed substring, using Android's Filter. appendList sets the source list, which also serves as
 * the displayed list until a filter runs. getFilter builds the narrowed list on the filter's
 * worker thread and swaps it in on the UI thread. Row clicks report the displayed name and id to
 * the listener.
 */
package com.dw.xjtest.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dw.xjtest.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyPopChooseAdapter extends RecyclerView.Adapter<MyPopChooseAdapter.TitleHolder> implements Filterable {
    private List<Map<String, String>> mSourceList = new ArrayList<>();
    private List<Map<String, String>> mFilterList = new ArrayList<>();

    public interface OnItemClickListener {
        void onItemClick(String name, String id);
    }
    public OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public TitleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popchoose_view, parent, false));
    }

    public void appendList(List<Map<String, String>> data) {
        // Both fields point at the same list, with no copy, and the adapter is not notified here.
        mFilterList = mSourceList = data;
    }

    @Override
    public void onBindViewHolder(TitleHolder holder, int position) {
        // Each entry is read by the keys "name" and "id".
        holder.tv.setText(mFilterList.get(position).get("name"));
        holder.tv_id.setText(mFilterList.get(position).get("id"));
    }

    @Override
    public int getItemCount() {
        return mFilterList.size();
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // An empty constraint restores the whole source. Any other constraint keeps
                // entries whose name contains it, matched case-sensitively: "ab" keeps "cabd" but
                // not "CABD". Every source entry must have a "name" value, or contains throws.
                String charString = constraint.toString();
                List<Map<String, String>> filterList;
                if (charString.isEmpty()){
                    filterList = mSourceList;
                } else {
                    List<Map<String, String>> filteredList = new ArrayList<>();
                    for (Map<String, String> data : mSourceList){
                        if (data.get("name").contains(charString)){
                            filteredList.add(data);
                        }
                    }
                    filterList = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filterList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // With an empty constraint this is mSourceList itself, so the cast needs the
                // source list to be an ArrayList.
                mFilterList = (ArrayList<Map<String, String>>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    class TitleHolder extends RecyclerView.ViewHolder {
        TextView tv ;
        TextView tv_id;
        public TitleHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.id_tv_test);
            tv_id = (TextView) itemView.findViewById(R.id.tv_id);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // Reads the text back from the row's views, so the callback gets exactly
                        // what is shown; with no listener set, the click is ignored.
                        mOnItemClickListener.onItemClick(tv.getText().toString(), tv_id.getText().toString());
                    }
                }
            });
        }
    }

}
