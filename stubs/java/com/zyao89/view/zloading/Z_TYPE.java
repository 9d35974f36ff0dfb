// Stand-in for com.zyao89.view.zloading.Z_TYPE of the ZLoading library (com.zyao89:zloading), which is not served.
// Written from the callers: only the style they pick.
package com.zyao89.view.zloading;

public enum Z_TYPE {
    CIRCLE_CLOCK
}
