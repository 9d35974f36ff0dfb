/*
 * Opens a popup over the bottom dialog when a photo-wall item is tapped. A ViewPager in the popup
 * pages through the tapped list and starts at the tapped index.
 */
package com.dw.xjtest.defect

import android.app.Dialog
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow

import androidx.viewpager.widget.ViewPager

import com.dw.xjtest.R
import com.dw.xjtest.adapter.HiddenDefectPhotoWallAdapter
import com.dw.xjtest.adapter.MyImageAdapter
import com.dw.xjtest.view.SquareRelativeLayout

internal class PhotoPreviewListener(
    private val view: View,
    private val dm: DisplayMetrics,
    private val bottomDialog: Dialog
) : HiddenDefectPhotoWallAdapter.OnItemClickListner {
    override fun onitemclick(list: MutableList<String>, i: Int) {
        val popuView = LayoutInflater.from(view.context).inflate(R.layout.pop_image, null)
        //        加载viewpager适配器
        val imageViewPager = popuView.findViewById<ViewPager>(R.id.popimageviewpager)
        val myImageAdapter = MyImageAdapter(list, view.context)
        imageViewPager.adapter = myImageAdapter
        // Set after the adapter is attached, because the pager can only move to an index its
        // adapter provides.
        imageViewPager.currentItem = i

        // The height is computed with integer division first: for 1920 px, 1920 / 3 = 640, then
        // times 2 = 1280 px.
        val popupWindow = PopupWindow(
            popuView,
            WindowManager.LayoutParams.MATCH_PARENT,
            dm.heightPixels / 3 * 2
        )
        // Focusable so the popup receives key input, such as back, ahead of the dialog below it.
        popupWindow.isFocusable = true
        //在指定位置显示popuwindow
        popupWindow.showAtLocation(
            bottomDialog.findViewById<SquareRelativeLayout>(R.id.rootView),
            Gravity.CENTER,
            0, 0
        )
        popupWindow.setOnDismissListener { popupWindow.dismiss() }
    }
}
