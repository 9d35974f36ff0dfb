/*
 * Loads an image file scaled down so its longer side is at most 1280 pixels, compresses it as PNG
 * or JPEG, and returns the bytes as one line of Base64 text. It returns "" when the file can't be
 * decoded.
 */
package com.dw.xjtest.inspection;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class PhotoToBase {
    private static final int MAX_SIDE = 1280;

    /**
     * 压缩图片并转为 Base64 文本
     *
     * @param path 图片路径
     * @param type 图片格式，"png" 之外按 jpg 压缩
     */
    public static String compressImage(String path, String type) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A file that can't be read leaves the bounds at -1, so the loop below doesn't run and the
        // second decode returns null.
        int side = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        // The sample size doubles until the longer side fits. For 4000x3000 the loop tries 4000,
        // then 2000, then 1000 ≤ 1280, giving 4 and a bitmap of about 1000x750.
        while (side / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.CompressFormat format = "png".equalsIgnoreCase(type) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        // Quality 80 applies to JPEG; PNG is lossless and ignores it.
        bitmap.compress(format, 80, out);
        bitmap.recycle();
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
