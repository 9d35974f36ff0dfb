/*
 * Gives the absolute path of the external storage root, or an empty string when that storage is
 * not mounted.
 */
package com.evtevia.epri.iscp.util;

import android.os.Environment;

/**
 * 路径相关方法.
 *
 */
public class PathUtil {

    /**
     * 获取SD卡路径.
     * @return SD卡路径, 没有时为 ""
     */
    public static String getSdcardPath() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return "";
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
