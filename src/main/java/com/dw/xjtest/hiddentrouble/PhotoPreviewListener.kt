/*
 * Shows a full-width popup pager of photos when an item in the photo wall is clicked. The pager
 * starts on the clicked position, and the popup takes two thirds of the screen height given by the
 * supplied DisplayMetrics. It is centered over the dialog's rootView, and a PopupDismissListener
 * is attached after it is shown.
 */
package com.dw.xjtest.hiddentrouble

import android.app.Dialog
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.viewpager.widget.ViewPager
import com.dw.xjtest.R
import com.dw.xjtest.adapter.HiddenDefectPhotoWallAdapter
import com.dw.xjtest.adapter.MyImageAdapter
import com.dw.xjtest.view.SquareRelativeLayout

class PhotoPreviewListener (private val view:View,private val dm :DisplayMetrics ,private val bottomDialog: Dialog): HiddenDefectPhotoWallAdapter.OnItemClickListner{
    override fun onitemclick(mData: List<String>, position: Int) {
        val  popuView  = LayoutInflater.from(view.context).inflate( R.layout.pop_image, null)
        val imageViewPager = popuView.findViewById<ViewPager>( R.id.popimageviewpager)
        imageViewPager.adapter= MyImageAdapter( mData,   view.context)
        imageViewPager.currentItem= position
        // Integer division runs first, so a height of 1920 gives 1920 / 3 * 2 = 1280px.
        val  popupWindow  = PopupWindow( popuView,ViewGroup.LayoutParams.MATCH_PARENT , dm.heightPixels /3 *2)
        popupWindow.isFocusable = true
        popupWindow.showAtLocation(bottomDialog.findViewById<SquareRelativeLayout>( R.id.rootView), Gravity.CENTER, 0, 0)
        popupWindow.setOnDismissListener( PopupDismissListener(popupWindow))
    }
}
