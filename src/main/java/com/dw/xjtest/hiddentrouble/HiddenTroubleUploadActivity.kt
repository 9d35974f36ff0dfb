/*
 * Lists locally recorded hidden-danger entries in an expandable list, pages them from a view model
 * by page number, tab type and date range, and lets the user view a record's photos, delete it, or
 * upload it. Uploading is a chain of observer callbacks: the record fields go out through
 * hiddenupdata, then the returned id's photos are fetched, each pending photo is uploaded on its
 * own, and the collected file list is submitted last. The fields totalHiddenId, totalPosition,
 * size_upphoto and mUpPhotoList carry state between these asynchronous steps, and every list click
 * overwrites totalHiddenId and totalPosition. The local database marks record and photo upload
 * status at the end of each successful stage.
 */
package com.dw.xjtest.hiddentrouble

import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ExpandableListView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSONArray
import com.dw.xjtest.BaseBean
import com.dw.xjtest.R
import com.dw.xjtest.adapter.ExpandableListViewAdpter
import com.dw.xjtest.adapter.HiddenDefectPhotoWallAdapter
import com.dw.xjtest.bean.HiddenTroubleAllUploadBean
import com.dw.xjtest.bean.HiddenTroubleUploadBean
import com.dw.xjtest.offlineUpload.HiddenDefectHelper
import com.dw.xjtest.play.base.BaseMvvmActivity
import com.dw.xjtest.ui.ActivityTitleBar
import com.dw.xjtest.utils.ShareUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import java.util.Random

/**
 * All observers and getHiddenDate dereference mViewModel with !!, so the view model must be
 * created in initView before any of them run.
 */
class HiddenTroubleUploadActivity : BaseMvvmActivity() {
    // 上次退出的时间
    private var mBackPressed: Long = 0

    /**
     * Null until initView creates it from ViewModelProvider.
     */
    private var mViewModel: HiddenTroubleUploadModel? = null

    //离线巡视缺陷上传记录数据库
    private var hiddenDefectHelper: HiddenDefectHelper? = null //离线巡视连接数据库

    /**
     * Shared backing list: mAdapter is built on this same instance, so changing mList and calling
     * notifyDataSetChanged updates the rows, and each loaded page is appended to it.
     */
    var mList = ArrayList<HiddenTroubleUploadBean>()
    /**
     * The adapter attached in initView; its click listener dispatches every row action by tag.
     */
    private var mAdapter = ExpandableListViewAdpter(this, mList)
    private var mAdapter2 = ExpandableListViewAdpter(this, mList)


    /**
     * One-based page index, reset to 1 on refresh and tab switch and incremented on load more.
     */
    var pageNo = 1
    private var pageSize = 10
    /**
     * Tab selector sent with each query: 0 for normal_tab, 1 for import_tab.
     */
    private var type = 0
    /**
     * Photo paths shown in the popup, cleared and refilled on each photo lookup.
     */
    private var mPhotoList = ArrayList<String>()
    /**
     * File descriptors from successful single-photo uploads, collected until their count reaches
     * size_upphoto.
     */
    private var mUpPhotoList = ArrayList<Map<String, String>>()
    private var str_upphoto: String? = ""
    /**
     * Number of pending photos sent for upload in the current batch; for example 3 pending photos
     * give 3, and the file list is submitted when the third success makes mUpPhotoList size 3.
     */
    private var size_upphoto: Int = 0
    /**
     * Id of the last clicked record, sent as yhId in the final photo submission.
     */
    private var totalHiddenId: String? = ""
    /**
     * Row view used to anchor the photo popup; it must be set before hiddenphotoList emits,
     * because that observer uses !! on it.
     */
    private var itemclickView: View? = null
    /**
     * Index in mList of the last clicked row, used to set its status and to remove it after a
     * successful upload.
     */
    private var totalPosition: Int = 0


    override fun initData() {
    }
    /**
     * Creates the view model, opens the database link, attaches the adapter, loads the first page,
     * and registers the row click and refresh handlers.
     */
    override fun initView() {
        mViewModel = ViewModelProvider(this)[HiddenTroubleUploadModel::class.java]
        hiddenDefectHelper = HiddenDefectHelper.getInstance(this, 2)
        hiddenDefectHelper?.openWriteLink()//打开数据库
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = OrientationHelper.VERTICAL
        // Passing null removes the list's default expand arrow.
        findViewById<ExpandableListView>(R.id.hidden_explistview).setGroupIndicator(null)
        findViewById<ExpandableListView>(R.id.hidden_explistview).setAdapter(mAdapter)
        // First load uses pageNo 1, type 0 and empty dates.
        getHiddenDate()
        mAdapter.setOnHiddenItemClickListener(object : ExpandableListViewAdpter.OnHiddenItemClickListener {
            override fun onHiddenItemClick(hiddenId: String, view: View, tag: String?, position: Int) {
                totalHiddenId = hiddenId
                totalPosition = position
                // Taps on a row's photo areas only request the photo list; the popup opens when
                // hiddenphotoList emits.
                if ("linear_sucess" == tag || "linear_fail" == tag || "linelayout_uploaded" == tag) {//列表中的隐患照片
                    itemclickView = view
                    getHiddenphotoList(hiddenId)
                } else if ("hidden_upload" == tag) {//隐患列表中的上传
                    showLoading("正在上传，请等待！")
                    // Every row whose hidden_id matches triggers its own hiddenupdata call, so
                    // duplicate ids would submit more than once.
                    for (i in 0 until mList.size) {
                        if (hiddenId == mList[i].hidden_id) {
                            val hiddenTroubleAllUploadBean = HiddenTroubleAllUploadBean()
                            val map = HashMap<String, String>()
                            hiddenTroubleAllUploadBean.id = mList[i].hidden_id
                            hiddenTroubleAllUploadBean.big_type_id = mList[i].hidden_bigtype_code
                            hiddenTroubleAllUploadBean.big_type_name = mList[i].hidden_bigtype
                            hiddenTroubleAllUploadBean.small_type_id = mList[i].hidden_smalltype_code
                            hiddenTroubleAllUploadBean.small_type_name = mList[i].hidden_smalltype
                            hiddenTroubleAllUploadBean.danger_grade_id = mList[i].hidden_class_code
                            hiddenTroubleAllUploadBean.danger_grade_name = mList[i].hidden_class
                            hiddenTroubleAllUploadBean.hidden_danger_explain = mList[i].hidden_dec
                            hiddenTroubleAllUploadBean.flood_control_flag = mList[i].hidden_flood_code
                            hiddenTroubleAllUploadBean.GB_longitude = mList[i].longitude
                            hiddenTroubleAllUploadBean.GB_latitude = mList[i].latitude
                            hiddenTroubleAllUploadBean.address = mList[i].hidden_class_address
                            hiddenTroubleAllUploadBean.lineTowerList = mList[i].linetowerlist

                            // Map values must be strings, which is why lineTowerList is serialized
                            // with fastjson; the coordinate keys are spelled gB_longitude and
                            // gB_latitude.
                            map["id"] = mList[i].hidden_id
                            map["big_type_id"] = mList[i].hidden_bigtype_code
                            map["big_type_name"] = mList[i].hidden_bigtype
                            map["small_type_id"] = mList[i].hidden_smalltype_code
                            map["small_type_name"] = mList[i].hidden_smalltype
                            map["danger_grade_id"] = mList[i].hidden_class_code
                            map["danger_grade_name"] = mList[i].hidden_class
                            map["hidden_danger_explain"] = mList[i].hidden_dec
                            map["flood_control_flag"] = mList[i].hidden_flood_code
                            map["gB_longitude"] = mList[i].longitude
                            map["gB_latitude"] = mList[i].latitude
                            map["address"] = mList[i].hidden_class_address
                            map["lineTowerList"] = JSONArray.toJSONString(mList[i].linetowerlist)
                            // The answer arrives in the hiddenupdataresult observer, which
                            // continues the chain.
                            mViewModel!!.hiddenupdata(map)
                        }
                    }
                } else if ("hidden_continue" == tag) {//隐患列表中的继续上传
                    // Skips resubmitting the record and goes straight to the photo lookup for this
                    // id.
                    showLoading("正在上传，请等待！")
                    mViewModel!!.findhiddenphoto(hiddenId)
                } else if ("llDelete" == tag) {//删除
                    showLoading("正在删除，请等待！")
                    // The delete observer treats the string "1" as success.
                    mViewModel!!.hiddendelete(hiddenId)
                }
            }

        })
        // The list is cleared before reloading because the list observer appends rather than
        // replaces.
        findViewById<SmartRefreshLayout>(R.id.small_layout).setOnRefreshListener {
            pageNo = 1
            mList.clear()
            getHiddenDate()
        }
        // The next page is appended to mList by the list observer.
        findViewById<SmartRefreshLayout>(R.id.small_layout).setOnLoadMoreListener {
            pageNo++
            getHiddenDate()
        }
        initEvent()

}

    /**
     * Result is delivered through hiddenphotoList, which opens the popup.
     */
    private fun getHiddenphotoList(yhId: String) {
        mViewModel!!.hiddenphoto(yhId)
    }

    /**
     * The database link is closed here and is opened again only in initView.
     */
    override fun onStop() {
        super.onStop()
        if (hiddenDefectHelper != null) {
            hiddenDefectHelper!!.closeLink()//关闭数据库
        }
    }

    /**
     * Exits only on a second press within TIME_EXIT; for example, a press at 10000 ms shows the
     * toast, a press at 11500 ms exits because 12000 > 11500, and a press at 12500 ms would show
     * the toast again.
     */
    override fun onBackPressed() {
        if (mBackPressed + TIME_EXIT > System.currentTimeMillis()) {
            super.onBackPressed()
            return
        } else
        {
            var toastback = Toast.makeText(
                applicationContext,
                "再点击一次返回退出程序",
                Toast.LENGTH_LONG
            )
            toastback.setGravity(Gravity.CENTER, 0, 0)
            // The as? casts skip the text styling when the toast view is null or not a
            // LinearLayout holding a TextView first.
            val view = toastback.view
            val colorView =
                (view as? LinearLayout)?.getChildAt(0)
            val message = colorView as? TextView
            message?.textSize = 20f
            message?.isSingleLine = true
            toastback.show()
        }
        // Reached only on the toast branch, because the exit branch returns first.
        mBackPressed = System.currentTimeMillis()
    }

    private fun initEvent() {
        // Tapping anywhere on the title bar closes the screen.
        findViewById<ActivityTitleBar>(R.id.title_bar_hidden).setOnClickListener {
            finish()
        }
        // Switching tabs sets type, swaps the highlight colors, clears the list and reloads from
        // page 1.
        findViewById<TextView>(R.id.normal_tab).setOnClickListener {
            type = 0
            findViewById<TextView>(R.id.normal_tab).setTextColor(ContextCompat.getColor(this, R.color.color_1989fa))
            findViewById<TextView>(R.id.import_tab).setTextColor(ContextCompat.getColor(this, R.color.color_333))
            mList.clear()
            pageNo = 1
            getHiddenDate()
        }
        findViewById<TextView>(R.id.import_tab).setOnClickListener {
            type = 1
            findViewById<TextView>(R.id.normal_tab).setTextColor(ContextCompat.getColor(this, R.color.color_333))
            findViewById<TextView>(R.id.import_tab).setTextColor(ContextCompat.getColor(this, R.color.color_1989fa))
            pageNo = 1
            mList.clear()
            getHiddenDate()
        }
        findViewById<TextView>(R.id.text_time_hidden).setOnClickListener(
            DateRangeClickListener(this)
        )
    }

    /**
     * Sent unchanged with every list query; empty strings are sent until they are set.
     */
    var startDate = ""
    var endDate = ""

    /**
     * Builds the query from the current pageNo, type and dates; results arrive through
     * hiddenTroubleList.
     */
    fun getHiddenDate() {
        mViewModel!!.hiddenTroubleUpload(pageNo, type, startDate, endDate)
    }

    override fun initObservable() {
        // The empty check is made on the whole accumulated list, so an empty later page keeps the
        // list visible; both refresh indicators are stopped in either branch.
        mViewModel!!.hiddenTroubleList.observe(this,
            Observer<ArrayList<HiddenTroubleUploadBean>> { list ->
                this.mList.addAll(list)


                if (mList.size > 0) {
                    mAdapter.notifyDataSetChanged()
                    findViewById<View>(R.id.no_date).visibility = View.GONE
                    findViewById<SmartRefreshLayout>(R.id.small_layout).visibility = View.VISIBLE
                } else {
                    findViewById<View>(R.id.no_date).visibility = View.VISIBLE
                    findViewById<SmartRefreshLayout>(R.id.small_layout).visibility = View.GONE
                }
                findViewById<SmartRefreshLayout>(R.id.small_layout).finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.small_layout).finishLoadMore()
            })
        mViewModel!!.hiddenphotoList.observe(this, Observer<ArrayList<String>> { list ->
            mPhotoList.clear()
            mPhotoList.addAll(list)
            initPopUpWindow(itemclickView!!, mPhotoList)
        })
        // On success the list is cleared and page 1 is requested directly with the current type
        // and dates.
        mViewModel!!.hiddendeleteresult.observe(this, Observer<String> { s ->
            dismissLoading()
            if ("1" == s) {
                mList.clear()
                Toast.makeText(this@HiddenTroubleUploadActivity, "删除成功！！！", Toast.LENGTH_SHORT).show()
                mViewModel!!.hiddenTroubleUpload(1, type, startDate, endDate)
            } else {
                Toast.makeText(this@HiddenTroubleUploadActivity, "删除失败！！！", Toast.LENGTH_SHORT).show()
            }
        })
        // Turns the record's photos into upload requests, one per photo whose img_status is empty
        // or "0"; photos with any other status are skipped.
        mViewModel!!.findhiddenphotoList.observe(this, Observer { list ->
            mUpPhotoList.clear()
            size_upphoto = 0
            for (i in 0 until list.size) {
                if (list.get(i).get("img_status") == "" || list.get(i)
                        .get("img_status") == "0"
                ) {
                    var map = HashMap<String, String?>()
                    map.put("module", "manual")
                    map.put("picContent", list.get(i)["picContent"])
                    map.put("suffixName", "jpg")
                    map.put("addWatermark", "true")
                    // The watermark's bottom-left text joins lineName and location with "|", for
                    // example "L1|T5".
                    map.put(
                        "leftBottom",
                        list.get(i)["lineName"] + "|" + list.get(i)["location"]
                    )
                    map.put("rightTop", ShareUtils.getInstance().getUserInfo().userName)
                    map.put("leftTop", list.get(i)["picTime"])
                    map.put("id", list.get(i)["id"])
                    // A 32-character random alphanumeric name gets ".jpg" appended.
                    var fileName = getCharAndNumr(32)
                    map.put("fileName", "$fileName.jpg")
                    map.put("scaled", "false")
                    mViewModel!!.updataphoto(map)
                    size_upphoto += 1
                }
            }
            // With no pending photos, mUpPhotoList was just cleared, so the record is submitted
            // with the file list "[]".
            if (size_upphoto == 0) {
                val map1 = HashMap<String, String>()
                map1["yhId"] = totalHiddenId.toString()
                map1["fileLists"] = JSONArray.toJSONString(mUpPhotoList)
                mViewModel!!.hiddenupdataphoto(map1)
            }
        })
        // Handles one photo upload result; the final submission is sent only when the success
        // count equals size_upphoto, for example not after the first of two successes, but after
        // the second.
        mViewModel!!.updataphotoresult.observe(this, Observer<BaseBean<Any>> { result ->
            if (200 == result.code) {
                val map = HashMap<String, String>()
                map["file_type"] = "1"
                map["file_diagaph_path"] = ""
                // Unchecked cast: result.data must be a Map for a 200 response.
                val mapdata = result.data as Map<String, String>
                if (mapdata.isNotEmpty()) {
                    // A missing key becomes the string "null" through toString.
                    val filePrefix = mapdata.get("filePrefix").toString()
                    val fileName = mapdata.get("fileName").toString()
                    map["file_path"] = filePrefix + fileName
                }
                mUpPhotoList.add(map)
                if (size_upphoto == mUpPhotoList.size) {
                    val map1 = HashMap<String, String>()
                    map1["yhId"] = totalHiddenId.toString()
                    map1["fileLists"] = JSONArray.toJSONString(mUpPhotoList)
                    mViewModel!!.hiddenupdataphoto(map1)
                }
            } else if (501 == result.code) {
                if (mList.size > 0) {
                    mAdapter.notifyDataSetChanged()
                    findViewById<View>(R.id.no_date).visibility = View.GONE
                    findViewById<SmartRefreshLayout>(R.id.small_layout).visibility = View.VISIBLE
                } else {
                    findViewById<View>(R.id.no_date).visibility = View.VISIBLE
                    findViewById<SmartRefreshLayout>(R.id.small_layout).visibility = View.GONE
                }
                findViewById<SmartRefreshLayout>(R.id.small_layout).finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.small_layout).finishLoadMore()
                dismissLoading()
                Toast.makeText(this@HiddenTroubleUploadActivity, result.msg, Toast.LENGTH_SHORT).show()
            } else {
                if (mList.size > 0) {
                    mAdapter.notifyDataSetChanged()
                    findViewById<View>(R.id.no_date).visibility = View.GONE
                    findViewById<SmartRefreshLayout>(R.id.small_layout).visibility = View.VISIBLE
                } else {
                    findViewById<View>(R.id.no_date).visibility = View.VISIBLE
                    findViewById<SmartRefreshLayout>(R.id.small_layout).visibility = View.GONE
                }
                findViewById<SmartRefreshLayout>(R.id.small_layout).finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.small_layout).finishLoadMore()
                dismissLoading()
                Toast.makeText(this@HiddenTroubleUploadActivity, "图片上传服务器失败，请重新上传！！！", Toast.LENGTH_SHORT).show()
            }
        })
        // Final submission result; all branches then refresh the empty-state views and stop both
        // refresh indicators.
        mViewModel!!.hiddenupdataphotoresult.observe(this, Observer<BaseBean<Any>> { result ->
            if (200 == result.code) {
                if (hiddenDefectHelper != null) {
                    // Marks the record's photos as uploaded in the local database.
                    hiddenDefectHelper!!.updataHiddenPhoto(totalHiddenId)//修改图片上传状态
                }
                // Removes the row by the index captured at click time, so mList must not have been
                // reordered or reloaded in between.
                mList.removeAt(totalPosition)
                dismissLoading()
                Toast.makeText(this@HiddenTroubleUploadActivity, "上传成功！！！", Toast.LENGTH_SHORT).show()
            } else if (501 == result.code) {
                dismissLoading()
                Toast.makeText(this@HiddenTroubleUploadActivity, result.msg, Toast.LENGTH_SHORT).show()
            } else {
                dismissLoading()
                Toast.makeText(this@HiddenTroubleUploadActivity, "隐患图片上报失败，请重新上传！！！", Toast.LENGTH_SHORT).show()
            }
            if (mList.size > 0) {
                mAdapter.notifyDataSetChanged()
                findViewById<View>(R.id.no_date).visibility = View.GONE
                findViewById<SmartRefreshLayout>(R.id.small_layout).visibility = View.VISIBLE
            } else {
                findViewById<View>(R.id.no_date).visibility = View.VISIBLE
                findViewById<SmartRefreshLayout>(R.id.small_layout).visibility = View.GONE
            }
            findViewById<SmartRefreshLayout>(R.id.small_layout).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.small_layout).finishLoadMore()
        })
        // On 200 the returned id is marked in the database and used for the photo lookup, and the
        // row is flagged with status "1"; the loading dialog stays up until the photo chain ends.
        mViewModel!!.hiddenupdataresult.observe(this, Observer<BaseBean<Any>> { result ->
            if (200 == result.code) {
                if (hiddenDefectHelper != null) {
                    // result.data!! throws if a 200 response carries no data.
                    hiddenDefectHelper!!.updataHiddenStatus("" + result.data!!)//获取到的ID去添加到数据库
                }
                mViewModel!!.findhiddenphoto("" + result.data!!)//调用图片
                mList[totalPosition].hidden_status = "1"
            } else if (501 == result.code) {
                dismissLoading()
                Toast.makeText(this@HiddenTroubleUploadActivity, result.msg, Toast.LENGTH_SHORT).show()
            } else {
                dismissLoading()
                Toast.makeText(this@HiddenTroubleUploadActivity, "隐患上报失败，请重新上传！！！", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Shows a bottom-anchored dialog with the photos in a four-column grid, sized from the screen
     * metrics.
     */
    private fun initPopUpWindow(view: View, mPhotoDatas: ArrayList<String>) {
        val dm = view.context.resources.displayMetrics
        val dialog = Dialog(this, R.style.BottomDialog)
        val contentView =
            LayoutInflater.from(this).inflate(R.layout.item_defectpop_layout, null)
        dialog.setContentView(contentView)
        val contentViewParams = contentView.layoutParams
        contentViewParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        contentViewParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        contentView.layoutParams = contentViewParams
        dialog.setCanceledOnTouchOutside(true)
        val buttonview = contentView.findViewById<Button>(R.id.botton_up)
        val buttonLp = buttonview.layoutParams
        buttonLp.width = dm.widthPixels
        // Integer division runs first: a 1920 px height gives 1920 / 3 * 2 = 1280, and a 1000 px
        // height gives 666.
        buttonLp.height = dm.heightPixels / 3 * 2
        buttonview.layoutParams = buttonLp
        buttonview.setOnClickListener(HideDialogListener(dialog))
        // The selection list starts empty for each popup.
        val mPhotoDatas_Select = ArrayList<String>()
        val adapter = HiddenDefectPhotoWallAdapter(
            this,
            mPhotoDatas,
            mPhotoDatas_Select,
            30
        )
        val recyclerView = contentView.findViewById<RecyclerView>(R.id.photoRec)
        val recyclerViewLp = recyclerView.layoutParams
        recyclerViewLp.width = dm.widthPixels
        // Takes one third of the screen height, for example 640 px of 1920.
        recyclerViewLp.height = dm.heightPixels / 3 * 1
        recyclerView.layoutParams = recyclerViewLp
        val layoutManager = GridLayoutManager(this, 4)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // Photo taps are given the row view, screen metrics and dialog.
        adapter.setOnItemClickListner(
            PhotoPreviewListener(
                view,
                dm,
                dialog
            )
        )
        // window is non-null for a Dialog whose content has been set; the bottom gravity pairs
        // with the slide animation style.
        dialog.window!!.setGravity(Gravity.BOTTOM)
        dialog.window!!.setWindowAnimations(R.style.BottomDialog_Animation)
        dialog.show()
    }

    /**
     * Builds a string of length characters, each picked at random from the 62 letters and digits;
     * a length of 0 gives an empty string.
     */
    fun getCharAndNumr(length: Int): String {
        val random = Random()
        val sb = StringBuilder()
        for (i in 0 until length) {
            val ch = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
            sb.append(ch[random.nextInt(ch.length)])
        }
        return sb.toString()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_hiddentrouble_upload
    }


    /**
     * Window in milliseconds for the double-press exit in onBackPressed.
     */
    private val TIME_EXIT: Long = 2000

}
