/*
 * Binds a list of hidden-trouble upload records to an expandable list. Each record is a group row,
 * and each entry of its line-tower list is a child row showing a line name and the start and end
 * tower names. getGroupView uses the record's status and fail-image strings to choose which layout
 * and which action buttons show, and whether each button forwards its click or only shows a toast.
 * Each forwarded click goes through the one OnHiddenItemClickListener with the record id, the
 * clicked view, a string tag naming that view and the group position, so the host tells the
 * actions apart by tag.
 */
package com.dw.xjtest.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.SwipeLayout;
import com.dw.xjtest.R;
import com.dw.xjtest.bean.HiddenTroubleUploadBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 缺陷上传的可折叠列表适配器
 */
public class ExpandableListViewAdpter extends BaseExpandableListAdapter {
    private Context mContext;
    private Map<String, List<String>> dataset = new HashMap<>();
    /**
     * Backing data: index i is group i, and each bean's getLinetowerlist() supplies that group's
     * children, so both counts and all row text are read straight from it.
     */
    private ArrayList<HiddenTroubleUploadBean> parentList = new ArrayList<>();
    private List<Map<String, String>> chdrenList = new ArrayList<>();
    private int listType = 0;

    /**
     * The passed list becomes the backing list itself rather than a copy, so changes the host
     * makes to it appear once the adapter is told the data changed.
     */
    public ExpandableListViewAdpter(Context mContext, ArrayList<HiddenTroubleUploadBean> parentList) {
        this.mContext = mContext;
        this.parentList = parentList;
    }

    @Override
    public int getGroupCount() {
        return parentList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each record must carry a non-null tower list, possibly empty; an empty list gives a
        // group with no children.
        return parentList.get(groupPosition).getLinetowerlist().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return parentList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return parentList.get(groupPosition).getLinetowerlist().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds below reports false: an id no longer
        // names the same record once the list shifts.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The holder is stored in the view's tag, so a recycled row skips the findViewById lookups
        // and is only re-bound below.
        GroupViewHolder groupViewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hiddentroubleupload_layout, null);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.yhdl = (TextView) convertView.findViewById(R.id.yhdl);
            groupViewHolder.yhxl = (TextView) convertView.findViewById(R.id.yhxl);
            groupViewHolder.yhdj = (TextView) convertView.findViewById(R.id.yhdj);
            groupViewHolder.fxyh = (TextView) convertView.findViewById(R.id.fxyh);
            groupViewHolder.dqwz = (TextView) convertView.findViewById(R.id.dqwz);
            groupViewHolder.yhsj = (TextView) convertView.findViewById(R.id.yhsj);
            groupViewHolder.yhsm = (TextView) convertView.findViewById(R.id.yhsm);
            groupViewHolder.imagesucs = (TextView) convertView.findViewById(R.id.imagesucs);
            groupViewHolder.failPic = (TextView) convertView.findViewById(R.id.failPic);
            groupViewHolder.sucessPic = (TextView) convertView.findViewById(R.id.sucessPic);
            groupViewHolder.linear_sucess = (LinearLayout) convertView.findViewById(R.id.linear_sucess);
            groupViewHolder.linear_fail = (LinearLayout) convertView.findViewById(R.id.linear_fail);
            groupViewHolder.direction_img = (ImageView) convertView.findViewById(R.id.direction_img);
            groupViewHolder.hidden_upload = (TextView) convertView.findViewById(R.id.hidden_upload);
            groupViewHolder.hidden_continue = (TextView) convertView.findViewById(R.id.hidden_continue);
            groupViewHolder.linelayout_unupload = (LinearLayout) convertView.findViewById(R.id.linelayout_unupload);
            groupViewHolder.linelayout_uploaded = (LinearLayout) convertView.findViewById(R.id.linelayout_uploaded);
            groupViewHolder.mSwipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipe);
            groupViewHolder.llDelete = (LinearLayout) convertView.findViewById(R.id.llDelete);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        groupViewHolder.yhdl.setText(parentList.get(groupPosition).getHidden_bigtype());
        groupViewHolder.yhxl.setText(parentList.get(groupPosition).getHidden_smalltype());
        groupViewHolder.yhdj.setText(parentList.get(groupPosition).getHidden_class());
        groupViewHolder.fxyh.setText(parentList.get(groupPosition).getHidden_flood());
        groupViewHolder.dqwz.setText(parentList.get(groupPosition).getHidden_class_address());
        groupViewHolder.yhsj.setText(parentList.get(groupPosition).getHidden_createtime());
        groupViewHolder.yhsm.setText(parentList.get(groupPosition).getHidden_dec());
        groupViewHolder.sucessPic.setText(parentList.get(groupPosition).getSussessImg());
        groupViewHolder.failPic.setText(parentList.get(groupPosition).getFailImg());
        groupViewHolder.yhsj.setText(parentList.get(groupPosition).getHidden_createtime());
        groupViewHolder.imagesucs.setText(parentList.get(groupPosition).getSussessImg());
        // Swipe settings are applied on every bind; dragging from the right edge pulls out the
        // child view tagged "Bottom2".
        groupViewHolder.mSwipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        groupViewHolder.mSwipeLayout.addDrag(SwipeLayout.DragEdge.Right, groupViewHolder.mSwipeLayout.findViewWithTag("Bottom2"));

        // A row counts as fully uploaded only when status is "1" and failImg is "0". Example:
        // status "1", failImg "0" shows linelayout_uploaded and hides both buttons. Status "1",
        // failImg "3" shows linelayout_unupload with both buttons.
        if ("1".equals(parentList.get(groupPosition).getHidden_status()) && "0".equals(parentList.get(groupPosition).getFailImg())) {
            groupViewHolder.linelayout_unupload.setVisibility(View.GONE);
            groupViewHolder.linelayout_uploaded.setVisibility(View.VISIBLE);

            groupViewHolder.hidden_upload.setVisibility(View.GONE);
            groupViewHolder.hidden_continue.setVisibility(View.GONE);
        } else {
            groupViewHolder.linelayout_unupload.setVisibility(View.VISIBLE);
            groupViewHolder.linelayout_uploaded.setVisibility(View.GONE);

            groupViewHolder.hidden_upload.setVisibility(View.VISIBLE);
            groupViewHolder.hidden_continue.setVisibility(View.VISIBLE);
        }

        // Only status "0" makes the upload button active (blue) and forwarding "hidden_upload".
        // Any other status, null included since "0".equals handles null, gives a grey button whose
        // click shows a toast telling the user the record is already uploaded and to continue
        // uploading images.
        if ("0".equals(parentList.get(groupPosition).getHidden_status())) {
            groupViewHolder.hidden_upload.setTextColor(Color.parseColor("#1989fa"));
            groupViewHolder.hidden_upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onHiddenItemClickListener.onHiddenItemClick(parentList.get(groupPosition).getHidden_id(),
                            v, "hidden_upload", groupPosition);
                }
            });
        } else {
            groupViewHolder.hidden_upload.setTextColor(Color.parseColor("#666666"));
            groupViewHolder.hidden_upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(mContext, "已上传记录请继续上传图片！", Toast.LENGTH_SHORT).show();
                }
            });
        }

        // failImg "0" makes the continue button grey, and its click only toasts that the record
        // must be uploaded first. Any other value makes it blue and forwarding "hidden_continue".
        // So a record with status "0" and failImg "0" has upload active and continue inactive.
        if ("0".equals(parentList.get(groupPosition).getFailImg())) {
            groupViewHolder.hidden_continue.setTextColor(Color.parseColor("#666666"));
            groupViewHolder.hidden_continue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(mContext, "请先上传记录！", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            groupViewHolder.hidden_continue.setTextColor(Color.parseColor("#1989fa"));
            groupViewHolder.hidden_continue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onHiddenItemClickListener.onHiddenItemClick(parentList.get(groupPosition).getHidden_id(),
                            v, "hidden_continue", groupPosition);
                }
            });
        }

        // The arrow shows up when the group is expanded and down when it is collapsed;
        // ExpandableListView re-binds the group with the new isExpanded flag when that state
        // changes.
        if (isExpanded) {
            groupViewHolder.direction_img.setImageResource(R.mipmap.up);
        } else {
            groupViewHolder.direction_img.setImageResource(R.mipmap.down);
        }

        if (parentList.get(groupPosition).getLinetowerlist().size() != 0) {
            chdrenList = parentList.get(groupPosition).getLinetowerlist();
        }

        // Listeners are rebuilt on every bind so that a recycled row reports its current group's
        // id and position, not those of the group it was first made for. None of these checks for
        // null, so setOnHiddenItemClickListener must be called before any row can be clicked.
        groupViewHolder.llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHiddenItemClickListener.onHiddenItemClick(parentList.get(groupPosition).getHidden_id(),
                        v, "llDelete", groupPosition);
            }
        });
        groupViewHolder.linear_sucess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHiddenItemClickListener.onHiddenItemClick(parentList.get(groupPosition).getHidden_id(),
                        v, "linear_sucess", groupPosition);
            }
        });
        groupViewHolder.linear_fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHiddenItemClickListener.onHiddenItemClick(parentList.get(groupPosition).getHidden_id(),
                        v, "linear_fail", groupPosition);
            }
        });
        groupViewHolder.linelayout_uploaded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHiddenItemClickListener.onHiddenItemClick(parentList.get(groupPosition).getHidden_id(),
                        v, "linelayout_uploaded", groupPosition);
            }
        });

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Uses the same tag-stored holder pattern as the group rows.
        ChildViewHolder childViewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hiddentroubletower_layout, null);
            childViewHolder = new ChildViewHolder();
            childViewHolder.gtid = (TextView) convertView.findViewById(R.id.gtid);
            childViewHolder.gtst = (TextView) convertView.findViewById(R.id.gtst);
            childViewHolder.gtend = (TextView) convertView.findViewById(R.id.gtend);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        // Each tower entry is a string map read by the keys "line_name", "start_tower_name" and
        // "end_tower_name"; a missing key gives a null text.
        childViewHolder.gtid.setText(parentList.get(groupPosition).getLinetowerlist().get(childPosition).get("line_name"));
        childViewHolder.gtst.setText(parentList.get(groupPosition).getLinetowerlist().get(childPosition).get("start_tower_name"));
        childViewHolder.gtend.setText(parentList.get(groupPosition).getLinetowerlist().get(childPosition).get("end_tower_name"));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows take clicks and selection.
        return true;
    }

    class GroupViewHolder {
        TextView yhdl, yhxl, yhdj, fxyh, dqwz, yhsj, yhsm, imagesucs, failPic, sucessPic;
        ImageView direction_img;
        LinearLayout linear_sucess, linear_fail, llDelete, linelayout_unupload, linelayout_uploaded;
        SwipeLayout mSwipeLayout;
        TextView hidden_upload, hidden_continue;
    }

    class ChildViewHolder {
        TextView gtid, gtst, gtend;
    }

    /**
     * 缺陷处理事件回调
     */
    private OnHiddenItemClickListener onHiddenItemClickListener;

    /**
     * Replaces any earlier listener; all forwarding views in every group row share this one field.
     */
    public void setOnHiddenItemClickListener(OnHiddenItemClickListener onHiddenItemClickListener) {
        this.onHiddenItemClickListener = onHiddenItemClickListener;
    }

    public void setDefectType(int listType) {
        this.listType = listType;
    }

    /**
     * The tag argument is one of "hidden_upload", "hidden_continue", "llDelete", "linear_sucess",
     * "linear_fail" or "linelayout_uploaded", and hiddenId is the record's getHidden_id().
     */
    public interface OnHiddenItemClickListener {
        void onHiddenItemClick(String hiddenId, View view, String tag, int groupPosition);
    }
}
