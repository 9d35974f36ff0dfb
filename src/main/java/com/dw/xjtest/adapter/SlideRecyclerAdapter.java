/*
 * Shows one row per map in the list, filled from the keys lineName, towerstart and towerend. Taps
 * on each of the three text views are reported separately. Each report carries the tapped view,
 * the row's adapter position at tap time, and a type string equal to that view's id name, so one
 * listener can tell which column was tapped.
 */
package com.dw.xjtest.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dw.xjtest.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 隐患录入的线路杆塔列表：每行 线路名称(tv_xlmctx)、起点(tv_qd)、终点(tv_zd)
 */
public class SlideRecyclerAdapter extends RecyclerView.Adapter<SlideRecyclerAdapter.SlideHolder> {
    /**
     * Starts empty so getItemCount is 0 before any data is set.
     */
    private List<Map<String, String>> mList = new ArrayList<>();

    public interface OnItemClickListener {
        void onItemClick(View view, int position, String type);
    }
    private OnItemClickListener mOnItemClickListener;

    public void setOnSlideItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void appendList(List<Map<String, String>> data) {
        // Keeps the caller's list object itself, without copying or notifying; later edits to that
        // list show up at the next bind.
        mList = data;
    }

    @Override
    public SlideHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SlideHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slide_linetower, parent, false));
    }

    @Override
    public void onBindViewHolder(SlideHolder holder, int position) {
        Map<String, String> map = mList.get(position);
        holder.tv_xlmctx.setText(map.get("lineName"));
        holder.tv_qd.setText(map.get("towerstart"));
        holder.tv_zd.setText(map.get("towerend"));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class SlideHolder extends RecyclerView.ViewHolder {
        TextView tv_xlmctx, tv_qd, tv_zd;

        public SlideHolder(View itemView) {
            super(itemView);
            tv_xlmctx = (TextView) itemView.findViewById(R.id.tv_xlmctx);
            tv_qd = (TextView) itemView.findViewById(R.id.tv_qd);
            tv_zd = (TextView) itemView.findViewById(R.id.tv_zd);
            // Listeners are attached once per holder, not per bind, and read the position when
            // tapped, so a recycled holder reports its current row.
            bindClick(tv_xlmctx, "tv_xlmctx");
            bindClick(tv_qd, "tv_qd");
            bindClick(tv_zd, "tv_zd");
        }

        private void bindClick(TextView tv, final String type) {
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked on each tap, so the listener can be set or replaced after rows are
                    // bound.
                    if (mOnItemClickListener != null) {
                        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is
                        // being removed or laid out, and that value is passed on unchanged.
                        mOnItemClickListener.onItemClick(v, getAdapterPosition(), type);
                    }
                }
            });
        }
    }
}
