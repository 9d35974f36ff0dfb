/*
 * Schedules a Runnable on the view's next animation frame via postOnAnimation.
 */
package com.dw.xjtest.photo;

import android.view.View;

public class SDK16 {

  public static void postOnAnimation(View view, Runnable r){

    view.postOnAnimation(r);

  }

}
