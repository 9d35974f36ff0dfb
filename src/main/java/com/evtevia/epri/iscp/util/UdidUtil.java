/*
 * Returns a device identifier that is kept on shared storage so repeated calls give the same
 * value. It first reuses the value stored in .emmid. Otherwise it rebuilds the value through
 * DeviceIdUtils.getUDID from the four factors saved in .sgri/udidcfg. Failing that, it computes
 * the value from the current Build fields and ANDROID_ID and rewrites both files.
 * DeviceIdUtils.createUDID is the fallback whenever these steps leave the result empty.
 */
package com.evtevia.epri.iscp.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.evtevia.epri.iscp.DeviceIdUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 唯一标识相关方法.
 *
 */
public class UdidUtil {

    /**
     * 获取UDID.
     * @param context
     *        context
     * @return udid
     */
    public static String getStableUdid(final Context context) {
        String sdcardPath = PathUtil.getSdcardPath();
        String udid = "";
        String emmidPath = sdcardPath + "/.emmid";
        String sgriPath = sdcardPath + "/.sgri";
        String udidCfgPath = sgriPath + "/udidcfg";

        File emmFile = new File(emmidPath);
        File sgriFile = new File(sgriPath);
        File udidCfgFile = new File(udidCfgPath);

        Log.i("UdidUtil", "sdcardPath : " + sdcardPath);
        // An empty sdcard path skips all file work, so udid stays empty and the createUDID
        // fallback at the end supplies the value.
        if (!"".equals(sdcardPath)) {
            if (emmFile.exists()) {

                // emmid存在:返回emmid
                udid = FileOperate.readFileExclusive(emmidPath);

            } else if (udidCfgFile.exists()) {

                // udidcfg存在，通过cfg生成UDID，写入.emmid
                String udidCfg = FileOperate.readFileExclusive(udidCfgPath);
                // A malformed config or a missing key throws JSONException before .emmid is
                // created, so udid stays empty and the regeneration block below rewrites both
                // files.
                try {
                    JSONObject udidCfgJson = new JSONObject(udidCfg);
                    udid =
                            DeviceIdUtils.getUDID(context,
                                    udidCfgJson.getString("model"),
                                    udidCfgJson.getString("brand"),
                                    udidCfgJson.getString("serial"),
                                    udidCfgJson.getString("android_id"));
                    emmFile.createNewFile();
                    FileOperate.appandFile(emmidPath, udid);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else {

                // .emmid和udidcfg均不存在，生成UDID，并写入.emmid和udidcfg
                udid = "";
            }

            // Also reached when .emmid exists but reads back as an empty string; that file is then
            // deleted and rewritten with a freshly computed value.
            if ("".equals(udid)) {

                // 生成通用因子生成UDID并写入缓存
                String model = Build.MODEL;
                String brand = Build.BRAND;
                String serial = Build.SERIAL;
                String android_id =
                        Settings.Secure.getString(context.getContentResolver(),
                                Settings.Secure.ANDROID_ID);
                udid =
                        DeviceIdUtils.getUDID(context, model, brand, serial,
                                android_id);

                // 删除.emmid,udidcfg,重新创建并写入文件
                if (emmFile.exists()) {
                    // Both files are removed before they are recreated, so earlier contents do not
                    // remain alongside the values written here.
                    emmFile.delete();
                }
                if (udidCfgFile.exists()) {
                    udidCfgFile.delete();
                }

                try {
                    emmFile.createNewFile();
                    FileOperate.appandFile(emmidPath, udid);

                    // The .sgri directory must exist before udidcfg can be created inside it,
                    // because File.createNewFile throws IOException when the parent directory is
                    // missing.
                    if (!sgriFile.exists()) {
                        sgriFile.mkdir();
                    }
                    udidCfgFile.createNewFile();
                    // Saving the factors lets a later call reproduce the same udid through the
                    // udidcfg branch if .emmid is lost.
                    JSONObject udidJson = new JSONObject();
                    udidJson.put("model", model);
                    udidJson.put("brand", brand);
                    udidJson.put("serial", serial);
                    udidJson.put("android_id", android_id);
                    FileOperate.appandFile(udidCfgPath, udidJson.toString());

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }

        // Covers a null or empty result, for example when sdcardPath is empty or factor-based
        // generation produced nothing.
        if (TextUtils.isEmpty(udid)) {
            udid = DeviceIdUtils.createUDID(context);
        }
        return udid;
    }
}
