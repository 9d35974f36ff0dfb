/*
 * Base activity that sets the content view and then calls the subclass hooks in a fixed order,
 * lets subclasses turn screen capture blocking on or off, asks for runtime permissions and reports
 * the outcome through the grande and denied callbacks, and shows or hides one loading dialog.
 */
package com.dw.xjtest.play.base

import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.zyao89.view.zloading.ZLoadingDialog
import com.zyao89.view.zloading.Z_TYPE

abstract class BaseMvvmActivity : AppCompatActivity() {
    companion object {
        const val Request_Code = 101
    }

    /**
     * Holds only the dialog from the latest showLoading call, so dismissLoading acts on that one
     * alone.
     */
    private var loading: ZLoadingDialog? = null
    open fun forbidden() {
        val win = this.window
        win.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    open fun unForbindden() {
        val win = this.window
        win.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // Runs after setContentView, so FLAG_SECURE starts cleared; a subclass can override
        // unForbindden or call forbidden to block screenshots.
        unForbindden()
        // Views are set up before data is loaded, and observers are registered last.
        initView()
        initData()
        initObservable()
    }

    /**
     * 获取布局ID
     */
    abstract fun getLayoutId(): Int

    /**
     * 初始化视图
     */
    abstract fun initView()

    /**
     * 初始化数据
     */
    abstract fun initData()

    /**
     * 订阅改变事件
     */
    abstract fun initObservable()

    /**
     * 设置权限
     */
    protected fun requestPermission(array: ArrayList<String>) {
        val requestList = ArrayList<String>()
        // Below API 23, permissions are granted at install time, so grande is called at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (item in array) {
                if (ContextCompat.checkSelfPermission(this, item) != PackageManager.PERMISSION_GRANTED) {
                    requestList.add(item)
                }
            }
            // Only permissions not yet granted are requested; for example, given CAMERA (already
            // granted) and storage, only storage goes to the system dialog, and with none missing
            // grande runs without a dialog.
            if (!requestList.isEmpty()) {
                ActivityCompat.requestPermissions(this, requestList.toTypedArray(), Request_Code)
            } else {
                grande()
            }
        } else {
            grande()
        }
    }

    /**
     * 权限请求通过的回调方法
     */
    protected open fun grande() {
    }

    /**
     * 权限请求拒绝的回调方法
     */
    protected open fun denied() {

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // If grantResults is empty, neither callback is called.
            Request_Code -> if (grantResults.isNotEmpty()) {
                val deniedList = ArrayList<Int>()
                for (result in grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) deniedList.add(result)
                }
                // One denied permission is enough to call denied, even when the others were
                // granted.
                if (deniedList.isNotEmpty()) {
                    denied()
                } else {
                    grande()
                }
            }
            else -> {

            }
        }
    }

    fun showLoading(msg:String){
        // A new dialog is built on each call and the field then points to it.
        loading= ZLoadingDialog(this)
        loading!!.setLoadingBuilder(Z_TYPE.CIRCLE_CLOCK)
        loading!!.setHintText(msg)
        loading!!.setLoadingColor(Color.BLACK)
        loading!!.show()
    }
    fun dismissLoading(){
        loading?.dismiss()
    }
}
