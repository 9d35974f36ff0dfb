/*
 * Shows locally stored defect records in a paged, refreshable list, filtered by a normal/other
 * type tab and an optional date range, and lets the user view a record's photos, upload it,
 * continue a photo upload or delete it. Item clicks in the adapter record the clicked position and
 * defect id, then call the view model; every result comes back through the LiveData observers
 * registered in initObservable. An upload runs as a chain: record upload, then lookup of the
 * record's photos, then one upload per pending photo, then one final request with the collected
 * file list, after which the row is removed. Fields such as mList, totalPosition, totalDefectId,
 * size_upphoto and mUpPhotoList carry state between these steps. The local helper's write link is
 * opened in initView and closed in onStop.
 */
package com.dw.xjtest.defect

import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONArray
import com.dw.xjtest.BaseBean
import com.dw.xjtest.R
import com.dw.xjtest.adapter.DefectUploadAdapter
import com.dw.xjtest.adapter.HiddenDefectPhotoWallAdapter
import com.dw.xjtest.offlineUpload.HiddenDefectHelper
import com.dw.xjtest.play.base.BaseMvvmActivity
import com.dw.xjtest.ui.ActivityTitleBar
import com.dw.xjtest.utils.ShareUtils
import com.dw.xjtest.view.CalendarList
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import java.io.File
import java.util.Random

class DefectUploadActivity : BaseMvvmActivity(){
    /**上次按返回键的时间*/
    private var mBackPressed: Long = 0

    /**
     * Set in initView; every request goes through it and every result comes back through its
     * LiveData, so the !! uses elsewhere require initView to have run first.
     */
    internal var mViewModel : DefectUploadModel? = null
    /**
     * Index in mList of the last clicked item; the upload chain later marks that row's status and
     * removes that row when the photos are done.
     */
    private var totalPosition : Int = 0
    /**
     * Obtained in initView with argument 2; it records local upload status after the server
     * accepts a defect or its photos.
     */
    internal var hiddenDefectHelper : HiddenDefectHelper? =null
    /**
     * 缺陷类型（0 为正常缺陷）
     */
    private var type:Int=0
    /**
     * Rows gathered across all loaded pages; each refresh, tab switch, date change or delete
     * clears it before fetching, and the list observer appends the page it receives.
     */
    internal var mList = ArrayList<Map<String, String>>()

    /**
     * The adapter is given this same list instance, so changes to mList become visible after
     * notifyDataSetChanged.
     */
    internal var mAdapter : DefectUploadAdapter = DefectUploadAdapter(this,mList)
    /**本地返回图片地址集合*/

    internal var mPhotoList = ArrayList<String>()

    /**远程图片的集合*/
    internal var mUpPhotoList = ArrayList<Map<String, String>>()

    /**
     * Id of the last clicked defect, sent as qxId with the final photo list and passed to the
     * helper when that request succeeds.
     */
    private var totalDefectId:String=""

    /**
     * Starts at 1, goes back to 1 whenever mList is cleared, and grows by one on each load-more.
     */
    private var pageNo:Int=1
    private var pageSize:Int=10
    /**
     * Both dates stay empty until a range is picked in the date dialog; they are sent with every
     * list request.
     */
    private var startDate:String=""
    private var endDate :String=""

    /**
     * Built once in initView and reused; the date label shows it and picking a range hides it.
     */
    internal var bottomDialog1: Dialog? = null
    /**
     * Window in milliseconds within which a second back press leaves the screen.
     */
    private val TIME_EXIT: Long = 2000
    private val ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"

    /**
     * Number of photo uploads started for the current defect; the final file list request is sent
     * once mUpPhotoList reaches this size, or at once when it is zero.
     */
    private var size_upphoto : Int = 0
    /**
     * Item view from the last photo-view click, kept so the photo-list observer can build the
     * popup when the result arrives later.
     */
    private var itemclickView: View?=null

    override fun initData() {
    }

    override fun initView() {
        // Scoped to this activity, so the same view model and its LiveData outlive configuration
        // changes.
        mViewModel = ViewModelProvider(this).get(DefectUploadModel::class.java)
        hiddenDefectHelper=HiddenDefectHelper.getInstance(this@DefectUploadActivity,2)
        hiddenDefectHelper?.openWriteLink()

        // Built before initEvent so that the date label click has a dialog to show.
        initbottomDialog1()

        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.equipment_recy).layoutManager=manager
        findViewById<RecyclerView>(R.id.equipment_recy).adapter=mAdapter

        mAdapter.setOnDefectItemClickListener(object :DefectUploadAdapter.OndefectItemClickListener{
            override fun ondefectItemClick(defect_id: String?, view: View?, type: String?, position: Int) {
                totalPosition=position
                val defectType=type
                val defectId=defect_id
                totalDefectId=defectId.toString()
                // Photo-view clicks store the item view before the request, because the popup is
                // built later in the defectphotoList observer.
                if("defectuploadpicsuc" .equals(defectType) || "defectuploadpicunsuc".equals(defectType) || "linelayoutUploaded".equals(defectType)){
                    itemclickView=view
                    getdefectphotoList(defectId.toString())
                }else if("defectUpload".equals(defectType)){
                    showLoading("正在上传，请等待！")
                    for (i in mList.indices) {
                        if (defectId.toString().equals(mList.get(i).get("defect_id"))){
                            val map=HashMap<String,  String?>()
                            map["id"]=mList.get(i).get("defect_id")
                            map["sbsj"]=mList.get(i).get("defect_createtime")
                            map["dydjBox"]=mList.get(i).get("defect_vol_id")
                            map["xlmc"]=mList.get(i).get("defect_line_id")
                            map["towerId"]=mList.get(i).get("defect_tower_id")
                            map["defectType"]=mList.get(i).get("defect_type")
                            map["defectExplain"]=mList.get(i).get("defect_content")
                            map["defectGradeId"]=mList.get(i).get("defectGradeId")
                            map["defectrGradeName"]=mList.get(i).get("defectrGradeName")
                            map["gbLongitude"]=mList.get(i).get("gbLongitude")
                            map["gbLatitude"]=mList.get(i).get("gbLatitude")
                            map["defectPartId"]=mList.get(i).get("defect_parts_id")
                            map["defectPartName"]=mList.get(i).get("defect_parts")
                            map["defectPlaceId"]=mList.get(i).get("defect_position_id")
                            map["defectPlaceName"]=mList.get(i).get("defect_position")
                            map["defectDescribeId"]=mList.get(i).get("defect_dec_id")
                            map["defectDescribeName"]=mList.get(i).get("defect_dec")
                            map["address"]=mList.get(i).get("signInAddress")
                            map["fileList"]= ""
                            mViewModel!!.defectupdata(map)
                        }
                    }
                }else if("defect_continue" == defectType){
                    showLoading("正在上传，请等待！")
                    mViewModel!!.finddefectphoto(defectId.toString())
                }else if("llDelete" == defectType){
                    showLoading("正在删除，请等待！")
                    mViewModel!!.defectdelete(defectId.toString())
                }
            }
        })
        // First load: page 1, type 0 and an empty date range.
        getDefectDate()
        findViewById<SmartRefreshLayout>(R.id.small_layout).setOnRefreshListener(object : OnRefreshListener {
            // Clearing before the fetch matters because the observer appends, so a refresh without
            // it would duplicate rows.
            override fun onRefresh(it: RefreshLayout) {
                pageNo=1
                mList.clear()
                getDefectDate()
            }
        })
        findViewById<SmartRefreshLayout>(R.id.small_layout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // The observer appends this page to the rows already shown.
                pageNo++
                getDefectDate()
            }
        })
        initEvent()
    }

    override fun onStop() {
        super.onStop()
        // Closes the link opened in initView.
        hiddenDefectHelper?.closeLink()
    }

    /**
     * A first press shows a toast and records the time, and a second press inside TIME_EXIT exits.
     * Example: first press at 10000 ms; a press at 11500 exits (12000 > 11500), while a press at
     * 12500 shows the toast again and resets the time.
     */
    override fun onBackPressed() {
        if (mBackPressed + TIME_EXIT > System.currentTimeMillis()) {
            super.onBackPressed()
        } else {
            val toast =Toast.makeText(applicationContext, "再点击一次返回退出程序", Toast.LENGTH_LONG)
            toast.setGravity(Gravity.CENTER, 0, 0)

            // The safe casts leave the text unstyled when the toast view is null or not a
            // LinearLayout, instead of throwing.
            val tempLinearLayout = toast.view as? LinearLayout
            val tempTextView = tempLinearLayout?.getChildAt(0) as? TextView
            tempTextView?.textSize = 20F
            tempTextView?.isSingleLine = true
            toast.show()
            mBackPressed = System.currentTimeMillis()
        }
    }

    //初始化日期范围选择弹窗
    private fun initbottomDialog1() {
        bottomDialog1 = Dialog(this, R.style.BottomDialog)
        val contentView = LayoutInflater.from(this).inflate(R.layout.item_datarangepicker_layout, null)
        bottomDialog1?.setContentView(contentView)
        val layoutParams = contentView.layoutParams
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
        // The picker takes half the screen height, e.g. 960 px on a 1920 px screen.
        layoutParams.height=baseContext.resources.displayMetrics.heightPixels/2
        contentView.layoutParams = layoutParams
        bottomDialog1?.setCanceledOnTouchOutside(true)

        var calendarList=contentView.findViewById<CalendarList>(R.id.calendarList)
        calendarList.setOnDateSelected(object : CalendarList.OnDateSelected{
            override fun selected(startDate: String?, endDate: String?) {
                // A range is applied only when both dates are non-empty: the label is updated,
                // paging restarts, the rows are cleared and page 1 is reloaded. The dialog hides
                // either way.
                if(!startDate.equals("")&&!endDate.equals("")){
                    findViewById<TextView>(R.id.text_time).setText("时间：" + startDate + "至" + endDate)
                    this@DefectUploadActivity.startDate = startDate!!
                    this@DefectUploadActivity.endDate =endDate!!
                    pageNo=1
                    mList.clear()
                    getDefectDate()
                }
                // hide keeps the dialog so the next label click can show it again.
                bottomDialog1?.hide()
            }

        })

        bottomDialog1?.window?.setGravity(Gravity.BOTTOM)
        //设置弹窗动画
        bottomDialog1?.window?.setWindowAnimations(R.style.BottomDialog_Animation)
    }

    /**
     * Builds and shows a new bottom dialog on each call, with the photo paths in a four-column
     * grid. Sizes use integer division before multiplying: on a 1000 px tall screen the button
     * gets 1000/3*2 = 666 px and the grid 333 px; both take the full screen width.
     */
    private fun initPopUpWindow(view: View, mPhotoDatas: ArrayList<String>) {
        val displayMetrics = view.context.resources.displayMetrics
        val mScreenWidth = displayMetrics.widthPixels
        val screenHeight =displayMetrics.heightPixels
        val defectpop = Dialog(this, R.style.BottomDialog)
        val contentView = LayoutInflater.from(this).inflate(R.layout.item_defectpop_layout, null)
        defectpop.setContentView(contentView)
        val layoutParams = contentView.layoutParams
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.height=WindowManager.LayoutParams.MATCH_PARENT
        contentView.layoutParams = layoutParams
        defectpop.setCanceledOnTouchOutside(true)

        var botton_up=contentView.findViewById<Button>(R.id.botton_up)
        val layoutPa=botton_up.layoutParams
        layoutPa.width=mScreenWidth
        layoutPa.height=screenHeight/3*2
        botton_up.layoutParams=layoutPa
        botton_up.setOnClickListener(HideDialogListener(defectpop))

        // Passed empty; no photo starts out selected.
        val selects = ArrayList<String>()
        val rvImageAdapter = HiddenDefectPhotoWallAdapter(this, mPhotoDatas, selects, 30)
        val rvImage_ry = contentView.findViewById<RecyclerView>(R.id.photoRec)
        val laPa=rvImage_ry.layoutParams
        laPa.width=mScreenWidth
        laPa.height=screenHeight/3*1
        rvImage_ry.layoutParams=laPa
        rvImage_ry.layoutManager = GridLayoutManager(this, 4)
        rvImage_ry.adapter = rvImageAdapter
        rvImageAdapter.setOnItemClickListner(PhotoPreviewListener(view, displayMetrics, defectpop))

        // Bottom gravity plus the slide animation style make this popup behave like the date
        // dialog.
        defectpop.window!!.setGravity(Gravity.BOTTOM)
        //设置弹窗动画
        defectpop.window!!.setWindowAnimations(R.style.BottomDialog_Animation)
        defectpop.show()
    }

    private fun initEvent() {
        // Each tab sets type, highlights itself, clears the rows, resets paging, tells the adapter
        // the type and reloads.
        findViewById<TextView>(R.id.normal_tab).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                type=0
                findViewById<TextView>(R.id.normal_tab).setTextColor(ContextCompat.getColor(this@DefectUploadActivity, R.color.color_1989fa))
                findViewById<TextView>(R.id.import_tab).setTextColor(ContextCompat.getColor(this@DefectUploadActivity,R.color.color_333))
                mList.clear()
                pageNo=1
                mAdapter.setDefectType(type)
                getDefectDate()
            }

        })
        findViewById<TextView>(R.id.import_tab).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                type=1
                findViewById<TextView>(R.id.normal_tab).setTextColor(ContextCompat.getColor(this@DefectUploadActivity,R.color.color_333))
                findViewById<TextView>(R.id.import_tab).setTextColor(ContextCompat.getColor(this@DefectUploadActivity,R.color.color_1989fa))
                pageNo=1
                mList.clear()
                mAdapter.setDefectType(type)
                getDefectDate()
            }
        })

        /**
         * 始末时间
         */
        findViewById<TextView>(R.id.text_time).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                bottomDialog1?.show()
            }
        })

        // A click anywhere on the title bar closes the screen.
        findViewById<ActivityTitleBar>(R.id.title_bar1).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    /**
     * Sends the current page, type and date range; rows arrive in the hiddenDefecList observer.
     */
    private fun getDefectDate(){
        mViewModel!!.defectUpload(pageNo,type,startDate,endDate)
    }

    /**
     * Paths arrive in the defectphotoList observer, which opens the popup.
     */
    private fun getdefectphotoList(defectId: String) {
        mViewModel!!.defectphoto(defectId)
    }

    /**
     * Observers use this activity as lifecycle owner, so they run only while it is started and are
     * removed when it is destroyed.
     */
    override fun initObservable() {
        mViewModel!!.hiddenDefecList.observe(this,object : Observer<ArrayList<Map<String, String>>>{
            override fun onChanged(resource: ArrayList<Map<String, String>>?) {
                // Appends rather than replaces, which is why callers clear mList before asking for
                // page 1.
                mList.addAll(resource!!)
                // An empty total shows the no-data view in place of the list.
                if(mList.size>0){
                    mAdapter.notifyDataSetChanged()
                    findViewById<View>(R.id.no_date).visibility = View.GONE
                    findViewById<SmartRefreshLayout>(R.id.small_layout).visibility=View.VISIBLE
                }else {
                    findViewById<View>(R.id.no_date).visibility = View.VISIBLE
                    findViewById<SmartRefreshLayout>(R.id.small_layout).visibility=View.GONE
                }
                // Both are finished because the same observer serves refresh and load-more.
                findViewById<SmartRefreshLayout>(R.id.small_layout).finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.small_layout).finishLoadMore()
            }

        })
        // Depends on itemclickView being set by a photo-view click before this result arrives.
        mViewModel!!.defectphotoList.observe(this,object : Observer<ArrayList<String>>{
            override fun onChanged(resource: ArrayList<String>?) {
                mPhotoList.clear()
                mPhotoList.addAll(resource!!)
                initPopUpWindow(itemclickView!!,mPhotoList)
            }

        })
        // On 200 the returned data is taken as the defect id: the helper marks it and the photo
        // lookup starts, while the loading dialog stays up because the chain continues. The
        // clicked row is marked with status "1" in place.
        mViewModel!!.defectupdataresult.observe(this,object :Observer<BaseBean<Any>>{
            override fun onChanged(resource: BaseBean<Any>?) {
                var resource:BaseBean<Any> =resource!!
                if(200 == resource.code){
                    hiddenDefectHelper?.updataDefectStatus(resource.data.toString())
                    mViewModel!!.finddefectphoto(resource.data.toString())
                    val map = mList.get(totalPosition) as MutableMap
                    map.put("defect_status", "1")
                }else if(resource.code == 501){
                    dismissLoading()
                    Toast.makeText(this@DefectUploadActivity, resource.msg,Toast.LENGTH_SHORT).show()
                }else {
                    dismissLoading()
                    Toast.makeText(this@DefectUploadActivity, "缺陷上报失败，请重新上传！！！",Toast.LENGTH_SHORT).show()
                }
            }
        })
        // On "1" the rows are cleared and page 1 is requested directly, so the list observer
        // redraws it.
        mViewModel!!.defectdeleteresult.observe(this,object :Observer<String>{
            override fun onChanged(resource: String?) {
                dismissLoading()
                if("1" .equals(resource)){
                    mList.clear()
                    Toast.makeText(this@DefectUploadActivity, "删除成功！！！",Toast.LENGTH_SHORT).show()
                    pageNo=1
                    mViewModel!!.defectUpload(1,type,startDate,endDate)
                }else {
                    Toast.makeText(this@DefectUploadActivity, "删除失败！！！",Toast.LENGTH_SHORT).show()
                }
            }
        })
        // Uploads only photos whose img_status is "" or "0". Example: statuses "1", "0" and ""
        // start two uploads and leave size_upphoto at 2. When nothing is pending, the final
        // request is sent with an empty list so the chain still ends.
        mViewModel!!.finddefectphotoList.observe(this,object :Observer<ArrayList<Map<String, String>>>{
            override fun onChanged(resource: ArrayList<Map<String, String>>?) {
                // Reset before the loop. Observers run on the main thread, so no upload result is
                // handled until the loop ends and size_upphoto is final.
                mUpPhotoList.clear()
                size_upphoto = 0
                var resource=resource!!
                for (i in resource.indices) {
                    if (resource.get(i).get("img_status") == "" || resource.get(i)
                                    .get("img_status") == "0"
                    ) {
                        val map = HashMap<String, String?>()
                        val imgFile = File(resource.get(i).get("img_position")!!)
                        map.put("module", "manual")
                        map.put("picContent", resource.get(i).get("picContent"))
                        map.put("suffixName", "jpg")
                        map.put("addWatermark", "true")
                        // Watermark texts: line name and location joined by "|" at bottom left,
                        // the user name at top right and the photo time at top left.
                        map.put(
                                "leftBottom",
                                resource.get(i).get("lineName") + "|" + resource.get(i).get("location")
                        )
                        map.put("rightTop", ShareUtils.getInstance().getUserInfo().userName)
                        map.put("leftTop", resource.get(i).get("picTime"))
                        map.put("id", resource.get(i).get("id"))
                        // A random 32-character name avoids clashes between uploaded files.
                        map.put("fileName", getCharAndNumr(32) + ".jpg")
                        map.put("scaled", "false")
                        mViewModel!!.updataphoto(map, imgFile)
                        ++size_upphoto
                    }
                }
                if (size_upphoto == 0) {
                    val map = HashMap<String, String>()
                    map["qxId"] = totalDefectId
                    map["fileLists"] = JSONArray.toJSONString(mUpPhotoList)
                    mViewModel!!.hiddenupdataphoto(map)
                }
            }

        })

        // Each successful photo adds one entry to mUpPhotoList. The final request fires when the
        // list size equals size_upphoto; e.g. with 2 pending, the first success reaches size 1 and
        // waits, the second reaches 2 and sends. Other codes stop the chain, redraw the list state
        // and dismiss loading.
        mViewModel!!.updataphotoresult.observe(this,object :Observer<BaseBean<Any>>{
            override fun onChanged(resource: BaseBean<Any>?) {
                var resource = resource!!
                if (200 == resource.code) {
                    val map = HashMap<String, String>()
                    map["file_type"] = "1"
                    map["file_diagaph_path"] = ""
                    val map_result: Map<String, String> =
                            resource.data as Map<String, String>
                    if (!map_result.isEmpty()) {
                        // The server path is prefix plus file name; it is left out when the map is
                        // empty.
                        map["file_path"] =
                                map_result["filePrefix"] +map_result["fileName"]
                    }
                    mUpPhotoList.add(map)
                    if (size_upphoto == mUpPhotoList.size) {
                        val map = HashMap<String, String>()
                        map["qxId"] = totalDefectId
                        map["fileLists"] = JSONArray.toJSONString(mUpPhotoList)
                        mViewModel!!.hiddenupdataphoto(map)
                    }
                } else if (resource.code == 501) {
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
                    Toast.makeText(this@DefectUploadActivity, resource.msg, Toast.LENGTH_SHORT).show()
                }else {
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
                    Toast.makeText(this@DefectUploadActivity,"图片上传服务器失败，请重新上传！！！",Toast.LENGTH_SHORT).show()
                }
            }

        })

        // On 200 the helper marks the defect's photos and the row at totalPosition is removed.
        // Every branch then redraws the list or the no-data view.
        mViewModel!!.hiddenupdataphotoresult.observe(this , object : Observer<BaseBean<Any>>{
            override fun onChanged(resource: BaseBean<Any>?) {
                var resource=resource
                if (200 == resource!!.code) {
                    hiddenDefectHelper?.updataDefectPhoto(totalDefectId)
                    mList.removeAt(totalPosition)
                    dismissLoading()
                    Toast.makeText(this@DefectUploadActivity,"上传成功！！！",Toast.LENGTH_SHORT).show()
                }else if (resource.code == 501) {
                    dismissLoading()
                    Toast.makeText(this@DefectUploadActivity,resource.msg,Toast.LENGTH_SHORT).show()
                }else {
                    dismissLoading()
                    Toast.makeText(this@DefectUploadActivity,"缺陷图片上报失败，请重新上传！！！",Toast.LENGTH_SHORT).show()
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
            }

        })
    }

    /**
     * Builds a string of the given length, each character drawn at random from the 62 letters and
     * digits in ALPHABET.
     */
    fun generateString(length: Int): String {
        val random = Random()
        val builder = StringBuilder(length)
        for (i in 0 until length) {
            builder.append(ALPHABET[random.nextInt(ALPHABET.length)])
        }
        return builder.toString()
    }

    /**
     * Same method as generateString with its own copy of the alphabet; a length of 32 gives the
     * 32-character photo file names.
     */
    fun getCharAndNumr(length: Int): String {
        val random = Random()
        val sb = StringBuilder(length)
        for (i in 0 until length) {
            val ALPHABET_NUMER =
                    "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
            sb.append(ALPHABET_NUMER[random.nextInt(ALPHABET_NUMER.length)])
        }
        return sb.toString()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_defect_upload
    }

}
