/*
 * Derives a device identifier string from device properties. createUDID joins model, brand,
 * serial, an empty slot and the Android ID with dashes, then hashes that text into a name-based
 * UUID. The five-argument getUDID does the same with values the caller supplies. The one-argument
 * getUDID first asks UdidUtil for a stable id when storage permissions allow, and falls back to
 * createUDID when that yields nothing.
 */
package com.evtevia.epri.iscp;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.evtevia.epri.iscp.util.UdidUtil;

import java.util.UUID;

public class DeviceIdUtils {

    /***
     * 根据设备信息创建UDID
     * @param mContext
     * @return
     */
    public static String createUDID(Context mContext) {
        // A null context yields an empty string rather than an exception.
        if (null == mContext) {
            return "";
        }
        String m_szAndroidID = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        // For example, model M, brand B, serial S and Android ID A give "M-B-S--A"; the empty
        // fourth slot produces the double dash.
        final String m_szDevIDShort = String.format(
                "%s-%s-%s-%s-%s",
                Build.MODEL,
                Build.BRAND,
                Build.SERIAL,
                "",
                m_szAndroidID);

        // 使用MD5算法获取UDID
        final UUID deviceUuid = UUID.nameUUIDFromBytes(m_szDevIDShort.getBytes());
        // nameUUIDFromBytes is deterministic, so the same inputs always give the same UUID text in
        // 8-4-4-4-12 form.
        String udidValue = deviceUuid.toString();
        return udidValue;
    }

    /***
     * 根据设备信息创建UDID
     * @param mContext
     * @return
     */
    public static String getUDID(Context mContext, String modelField, String brandField, String serialField, String androidId) {
        // The context is only null-checked here; the hash depends only on the four string
        // arguments.
        if (null == mContext) {
            return "";
        }
        try {
            final String m_szDevIDShort = String.format(
                    "%s-%s-%s-%s-%s",
                    modelField,
                    brandField,
                    serialField,
                    "",
                    androidId);

            // 使用MD5算法获取UDID
            final UUID deviceUuid = UUID.nameUUIDFromBytes(m_szDevIDShort.getBytes());
            String udidValue = deviceUuid.toString();
            return udidValue;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /***
     * 获取设备唯一标识
     * @param mContext
     * @return
     */
    public static String getUDID(Context mContext) {
        String udid = "";
        try {
            // Below Android M, permissions are granted at install, so no check is made. Otherwise
            // both external-storage read and write must be granted before UdidUtil is consulted.
            boolean permission = (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                    || (mContext.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && mContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

            if (permission) {
                udid = UdidUtil.getStableUdid(mContext);
            }
            // This covers both a denied permission and UdidUtil returning null or empty; either
            // way the hash-based id is used.
            if (TextUtils.isEmpty(udid)) {
                udid = createUDID(mContext);
            }
        } catch (Exception e) {
            // Any exception returns whatever udid held at that point, which is empty if nothing
            // was assigned yet.
            e.printStackTrace();
        }
        return udid;
    }
}
