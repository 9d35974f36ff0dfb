/*
 * Keeps a process-wide singleton that stores certificate serial numbers, a token and a UserInfo
 * serialized as JSON in one private SharedPreferences file. initShare must run first, because the
 * saves and reads dereference sPre and sEditor with !!. Each save commits synchronously.
 */
package com.dw.xjtest.utils

import android.content.Context
import android.content.SharedPreferences
import com.dw.xjtest.bean.UserInfo
import com.google.gson.Gson

class ShareUtils {
    private var sPre: SharedPreferences?= null
    private var sEditor:SharedPreferences.Editor ?= null
    /**
     * A later call switches all following reads and writes to the new file.
     */
    fun initShare(context: Context, fileName: String) {
        sPre = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
        sEditor = sPre!!.edit()
    }


    fun saveSignCertSn(signCertSn: String) {
        sEditor!!.putString("signCertSn", signCertSn)
        sEditor!!.commit()
    }
    fun saveEnCertSn(enCertSn: String) {
        sEditor!!.putString("enCertSn", enCertSn)
        sEditor!!.commit()
    }

    fun saveToken(token:String){
        sEditor!!.putString("token", token)
        sEditor!!.commit()
    }
    fun saveUserInfo(userInfo: UserInfo) {
        val gson = Gson()
        sEditor!!.putString("userInfo", gson.toJson(userInfo))
        sEditor!!.commit()
    }

    fun getUserInfo(): UserInfo {
        val gson = Gson()
        // If Gson returns null, a default UserInfo() is returned instead.
        return gson.fromJson(sPre!!.getString("userInfo", ""), UserInfo::class.java) ?: UserInfo()
    }

    fun getToken(): String? {
        return sPre!!.getString("token", "")
    }

    /**
     * Does nothing if initShare was never called.
     */
    fun clearAll() {
        if (sEditor != null) {
            sEditor!!.clear()
            sEditor!!.commit()
        }
    }

    companion object {
        @Volatile
        private var instance: ShareUtils? = null

        //单例模式
        fun getInstance(): ShareUtils {
            // Double-checked locking: the unlocked check skips synchronization once the instance
            // exists, and the second check inside the lock stops two racing threads from each
            // creating one.
            if (instance == null) {
                synchronized(ShareUtils::class.java) {
                    if (instance == null) {
                        instance = ShareUtils()
                    }
                }
            }
            return instance!!
        }
    }
}
