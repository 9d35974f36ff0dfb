/*
 * Binds a list of string maps, one per defect record, into swipeable RecyclerView rows and sends
 * row taps back to one listener. Each map supplies the texts shown in the row, plus the
 * defect_status and failImg values that decide which sections are visible and which actions are
 * enabled. Every enabled tap calls ondefectItemClick with the record's defect_id, a view, a fixed
 * action string and the row position. The host tells the actions apart by that string. Until
 * setOnDefectItemClickListener is called, enabled taps do nothing.
 */
package com.dw.xjtest.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.NonNull
import androidx.recyclerview.widget.RecyclerView

import com.daimajia.swipe.SwipeLayout
import com.dw.play.OnItemClick
import com.dw.xjtest.R

import java.util.ArrayList

/**
 * mList is kept by reference and getItemCount reads its size live, so a caller that changes the
 * list must also notify the adapter.
 */
class DefectUploadAdapter(private var mContext: Context, private var mList: ArrayList<Map<String, String>>) :
    RecyclerView.Adapter<DefectUploadAdapter.ViewHolder>() {
    var onItemClick: OnItemClick? = null
    var type = 0
    var ondefectItemClickListener: OndefectItemClickListener? = null

    @NonNull
    override fun onCreateViewHolder(@NonNull parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.item_defectupload_layout, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    fun setDefectType(type: Int) {
        this.type = type
    }

    /**
     * type is always one of six fixed strings: "defectUpload", "defect_continue",
     * "defectuploadpicsuc", "defectuploadpicunsuc", "linelayoutUploaded" or "llDelete".
     * totalPosition is the position the row had when it was bound.
     */
    interface OndefectItemClickListener {
        fun ondefectItemClick(
            defect_id: String?,
            defectupload: View?,
            type: String?,
            totalPosition: Int
        )
    }


    fun setOnDefectItemClickListener(ondefectItemClickListener: OndefectItemClickListener) {
        this.ondefectItemClickListener = ondefectItemClickListener
    }

    /**
     * Runs for fresh and recycled holders alike, so every visibility, color and listener below is
     * set in both branches. Skipping one would leave a recycled row showing the previous record's
     * state. A missing key makes bean.get return null, which never equals "1" or "0".
     */
    override fun onBindViewHolder(@NonNull holder: ViewHolder, position: Int) {
        val bean: Map<String, String> = this.mList.get(position)
        holder.dydj.setText(bean.get("defect_vol"))
        holder.xlmc.setText(bean.get("defect_line_name"))
        holder.gtmc.setText(bean.get("defect_tower_name"))
        holder.qxbj.setText(bean.get("defect_parts"))
        holder.qxbw.setText(bean.get("defect_position"))
        holder.qxms.setText(bean.get("defect_dec"))
        holder.qxdj.setText(bean.get("defectrGradeName"))
        holder.time.setText(bean.get("defect_createtime"))

        // tv_sucess and uploadpicnum both show the same sussessImg value.
        holder.tv_fail.text = bean.get("failImg")
        holder.tv_sucess.text = bean.get("sussessImg")
        holder.uploadpicnum.text = bean.get("sussessImg")

        // The swipe mode and the right-edge drag target, the child tagged "Bottom2", are applied
        // again on every bind.
        holder.mSwipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        holder.mSwipeLayout.addDrag(SwipeLayout.DragEdge.Right,
            holder.mSwipeLayout.findViewWithTag("Bottom2"));

        // The uploaded layout is shown only when both flags match. For example, status "1" with
        // failImg "0" hides the upload and continue actions. Status "1" with failImg "2" shows the
        // not-uploaded layout with both actions.
        if ("1" == bean.get("defect_status") && "0" == bean.get("failImg")) {
            holder.linelayoutUnupload.visibility = View.GONE
            holder.linelayoutUploaded.visibility = View.VISIBLE
            holder.defect_upload.visibility = View.GONE
            holder.defect_continue.visibility = View.GONE
        } else {
            holder.linelayoutUnupload.visibility = View.VISIBLE
            holder.linelayoutUploaded.visibility = View.GONE
            holder.defect_upload.visibility = View.VISIBLE
            holder.defect_continue.visibility = View.VISIBLE
        }
        // Only a defect_status of exactly "0" enables the upload action; any other value greys it
        // and shows a toast instead. defect_upload and defectUpload are the same TextView, so the
        // color and the listener land on one view.
        if ("0" == bean.get("defect_status")) {
            holder.defect_upload.setTextColor(Color.parseColor("#1989fa"))
            holder.defectUpload.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (ondefectItemClickListener != null) {
                        // If defect_id is missing, Kotlin's toString on null passes the text
                        // "null" rather than failing.
                        ondefectItemClickListener!!.ondefectItemClick(
                            bean.get("defect_id").toString(), holder.defectUpload, "defectUpload",
                            position
                        )
                    }
                }
            })
        } else {
            holder.defect_upload.setTextColor(Color.parseColor("#666666"))
            holder.defectUpload.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    Toast.makeText(mContext, "已上传记录请继续上传图片！", Toast.LENGTH_SHORT).show()
                }
            })
        }
        // The continue action is greyed only for a failImg of exactly "0". Any other value,
        // including a missing key, enables it. So status "0" with failImg "0" makes upload active
        // and continue greyed.
        if ("0" == bean.get("failImg")) {
            holder.defect_continue.setTextColor(Color.parseColor("#666666"))
            holder.defect_continue.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    Toast.makeText(mContext, "请先上传记录！", Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            holder.defect_continue.setTextColor(Color.parseColor("#1989fa"))
            // Even when enabled, the continue listener is only called while the continue view is
            // visible, which needs the else branch of the first check.
            holder.defect_continue.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (ondefectItemClickListener != null) {
                        ondefectItemClickListener!!.ondefectItemClick(
                            bean.get("defect_id").toString(), holder.defectUpload, "defect_continue",
                            position
                        )
                    }
                }
            })
        }

        // The picture and uploaded-row actions forward their taps whatever the status flags are.
        // Each tap reports its own view and action string.
        holder.defectuploadpicsuc.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (ondefectItemClickListener != null) {
                    ondefectItemClickListener!!.ondefectItemClick(
                        bean.get("defect_id").toString(), holder.defectuploadpicsuc, "defectuploadpicsuc",
                        position
                    )
                }
            }
        })
        holder.defectuploadpicunsuc.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (ondefectItemClickListener != null) {
                    ondefectItemClickListener!!.ondefectItemClick(
                        bean.get("defect_id").toString(), holder.defectuploadpicunsuc, "defectuploadpicunsuc",
                        position
                    )
                }
            }
        })
        holder.linelayoutUploaded.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (ondefectItemClickListener != null) {
                    ondefectItemClickListener!!.ondefectItemClick(
                        bean.get("defect_id").toString(), holder.linelayoutUploaded, "linelayoutUploaded",
                        position
                    )
                }
            }
        })

        // The delete action forwards "llDelete" with the record's id and bound position. The host
        // is left to remove the entry from mList and notify the adapter.
        holder.llDelete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (ondefectItemClickListener != null) {
                    ondefectItemClickListener!!.ondefectItemClick(
                        bean.get("defect_id").toString(), holder.linelayoutUploaded, "llDelete",
                        position
                    )
                }
            }
        })
    }


    /**
     * Looks up each child view once, when the holder is created, so that binding only reads
     * fields. defect_upload and defectUpload are both found from R.id.defect_upload, so writes
     * through either name reach the same view.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val dydj: TextView
        val xlmc: TextView
        val gtmc: TextView
        val qxbj: TextView
        val qxbw: TextView
        val qxms: TextView
        val qxdj: TextView
        val time: TextView
        val uploadpicnum: TextView
        val defect_upload: TextView
        val tv_sucess: TextView
        val tv_fail: TextView
        val defectUpload: TextView
        val defect_continue: TextView
        val linelayoutUploaded: LinearLayout
        val linelayoutUnupload: LinearLayout
        val defectuploadpicsuc: TextView
        val defectuploadpicunsuc: TextView
        val llDelete: LinearLayout
        /**
         * The SwipeLayout with id swipe. onBindViewHolder configures it through its show mode and
         * right-edge drag view.
         */
        val mSwipeLayout: SwipeLayout
        init {
            dydj = itemView.findViewById(R.id.dydj)
            xlmc = itemView.findViewById(R.id.xlmc)
            gtmc = itemView.findViewById(R.id.gtmc)
            qxbj = itemView.findViewById(R.id.qxbj)
            qxbw = itemView.findViewById(R.id.qxbw)
            qxms = itemView.findViewById(R.id.qxms)
            qxdj = itemView.findViewById(R.id.qxdj)
            time = itemView.findViewById(R.id.time)
            uploadpicnum = itemView.findViewById(R.id.uploadpicnum)
            defect_upload = itemView.findViewById(R.id.defect_upload)
            tv_sucess = itemView.findViewById(R.id.tv_sucess)
            tv_fail = itemView.findViewById(R.id.tv_fail)
            defectUpload = itemView.findViewById(R.id.defect_upload)
            defect_continue = itemView.findViewById(R.id.defect_continue)
            linelayoutUploaded = itemView.findViewById(R.id.linelayout_uploaded)
            linelayoutUnupload = itemView.findViewById(R.id.linelayout_unupload)

            defectuploadpicsuc=itemView.findViewById(R.id.defectuploadpicsuc)
            defectuploadpicunsuc=itemView.findViewById(R.id.defectuploadpicunsuc)

            llDelete=itemView.findViewById(R.id.llDelete)
            mSwipeLayout=itemView.findViewById(R.id.swipe)
        }
    }
}
