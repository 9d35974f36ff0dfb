/*
 * Title bar view that inflates its own layout, reads its look from XML attributes and applies
 * them, then adds the inflated layout as its child at the configured height. The back icon, title,
 * background and operation text can be changed later through setters. Click handlers are set
 * through the two listener interfaces, whose methods run when the back icon or the operation text
 * is tapped.
 */
package com.dw.xjtest.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.dw.xjtest.R

/**
 * Only the two-argument constructor exists, so the view is created from layout XML or with an
 * explicit AttributeSet.
 */
class ActivityTitleBar(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    private var activityOpera: TextView? = null
    private var backImgView: ImageView? = null
    private var titleNameView: TextView? = null
    private var operaListener: OperaListener? = null
    private var onBackListener: BackListener? = null
    private var titleBackView: RelativeLayout? = null
    interface OperaListener {
        fun submit()
    }

    interface BackListener {
        fun onBack()
    }
    init {
        // Inflated with a null parent, so the layout is not attached yet and gets its layout
        // params only later, from addView in initView.
        val title = LayoutInflater.from(context).inflate(R.layout.activity_title_layout, null)
        // The array is read and recycled inside initView.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ActivityTitleBar)
        initView(title, typedArray)
    }

    @SuppressLint("ResourceType")
    fun initView(titileView: View, typedArray: TypedArray) {
        //返回键对应的资源id
        val back = typedArray.getResourceId(R.styleable.ActivityTitleBar_title_back_icon, R.mipmap.arrow_left_icon)
        //标题文本内容
        val title = typedArray.getString(R.styleable.ActivityTitleBar_title_text)
        //标题背景
        val titileBg = typedArray.getResourceId(R.styleable.ActivityTitleBar_title_background, R.drawable.title_border)

        //Activity_title_bar 的高度
        val titleHeight = typedArray.getDimension(R.styleable.ActivityTitleBar_title_height, 44.0f)
        //标题字体颜色
        val titleColor = typedArray.getColor(R.styleable.ActivityTitleBar_title_text_color, Color.parseColor("#ffffff"))

        //返回键显示状态
        val backVisible = typedArray.getInt(R.styleable.ActivityTitleBar_title_back_visible, View.VISIBLE)
        //操作键显示状态
        val operaVisble = typedArray.getInt(R.styleable.ActivityTitleBar_title_opera_visible, View.GONE)
        //操作键显示内容
        val operaName = typedArray.getString(R.styleable.ActivityTitleBar_title_opera_text)
        //操作键字体大小
        val operaSize = typedArray.getDimension(R.styleable.ActivityTitleBar_title_opera_text_size, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15.0f, resources.displayMetrics))
        //操作键字体颜色
        val operaColor = typedArray.getColor(R.styleable.ActivityTitleBar_title_opera_text_color, Color.parseColor("#ffffff"))


        //返回键
        backImgView = titileView.findViewById(R.id.title_back) as ImageView
        //标题
        titleNameView = titileView.findViewById(R.id.activity_title) as TextView
        //标题背景区域
        titleBackView = titileView.findViewById(R.id.activity_back) as RelativeLayout

        //操作键
        activityOpera = titileView.findViewById(R.id.activity_opera) as TextView
        // The visibility attributes are passed unchanged to setVisibility, so they must hold
        // View.VISIBLE, INVISIBLE or GONE.
        activityOpera!!.setVisibility(operaVisble)
        activityOpera!!.setText(operaName)
        // getDimension already returns pixels, so the PX unit stops the size being scaled a second
        // time; the 15sp default is converted once, e.g. to 45px when the scaled density is 3.
        activityOpera!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, operaSize)
        activityOpera!!.setTextColor(operaColor)

        //设置返回键图片
        backImgView!!.setImageResource(back)
        //设置返回键显示状态
        backImgView!!.setVisibility(backVisible)

        //设置标题内容
        titleNameView!!.setText(title)
        //设置标题样式
        titleNameView!!.setTextColor(titleColor)

        //设置标题背景
        titleBackView!!.setBackgroundResource(titileBg)

        // Recycled after the last attribute read; the array must not be used after this.
        typedArray.recycle()

        // The 44.0f default goes through no unit conversion, so it means 44 pixels; toInt cuts off
        // any fraction, so 132.6 becomes 132.
        val titileParam = LayoutParams(LayoutParams.MATCH_PARENT, titleHeight.toInt())
        addView(titileView, titileParam)

    }

    /**
     * The setters depend on initView, called from init, having already assigned the views.
     */
    fun setBackImg(res: Int) {
        backImgView!!.setImageResource(res)
    }

    fun setTitleName(name: String) {
        titleNameView!!.setText(name)
    }

    fun setTitleBackGround(resId: Int) {
        titleBackView!!.setBackgroundResource(resId)
    }

    fun setOperaName(name: String) {
        activityOpera!!.setText(name)
    }

    fun setOperaListener(operaListener: OperaListener) {
        this.operaListener = operaListener
        // The click reads the field when the tap happens, so a later call replaces the target.
        activityOpera!!.setOnClickListener { this.operaListener!!.submit() }

    }

    fun setBackListener(onBackListener: BackListener) {
        this.onBackListener = onBackListener
        backImgView!!.setOnClickListener { this.onBackListener!!.onBack() }
    }

    /**
     * 设置 opera 的显示模式
     * @param type
     */
    fun setOperaVisible(type: Int) {
        // Takes View.VISIBLE, INVISIBLE or GONE, like the XML attribute.
        activityOpera!!.setVisibility(type)
    }

}
