/*
 * Converts dp to pixels and creates the empty file a camera photo is written to.
 */
package com.dw.xjtest.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class OtherUtils {

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, int dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 拍照时相机写入的图片文件
     */
    public static File createFile(Context context) {
        // getExternalFilesDir returns null when shared storage isn't available, so the internal
        // files directory is used instead.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        try {
            // createTempFile puts random digits between the prefix and suffix and creates the
            // file, so names don't clash.
            return File.createTempFile("IMG_", ".jpg", dir);
        } catch (IOException e) {
            e.printStackTrace();
            return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        }
    }
}
