/*
 * Gathers device helpers in one object: identifiers, version code, keyboard control, and network
 * and SIM checks. Some calls read BaseApplication.context, while others use the Context passed in.
 * The identifier getter chains the others. It returns a saved deviceId if one exists; otherwise it
 * tries getImei, then getAndroidId, then a random UUID, and writes the result back to preferences.
 * isShouldHideKeyboard and hideKeyboard are separate steps: the first only tests a touch against
 * an EditText's bounds, and the second only closes the keyboard for a window token.
 */
package com.talvovan.network.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.os.IBinder
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import com.talvovan.base.BaseApplication
import com.talvovan.base.utils.EmptyUtil
import com.talvovan.base.utils.SpHelper

import java.util.UUID

/**
 * 关于设备一些常用信息
 *
 */
object DeviceUtils {
    /**
     * Holds the last computed identifier; the getter logs it but returns the saved value first.
     */
    private var sDeviceID = ""

    /**
     * 获取每台设备独一无二的android_id
     *
     * @return
     */
    fun getAndroidId(context: Context): String {
        var androidID = ""
        try {
            androidID = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            // getString can return null, so null and empty both end as an empty string, as does
            // any exception.
            if (androidID?.isNotEmpty() != true) {
                androidID = ""
            }
        } catch (e: Exception) {
        }

        return androidID
    }

    /**
     * 获取每台设备独一无二的deviceId
     *
     * @return
     */
    val deviceID: String?
        get() {
            Log.d("XNPushReceiver", "getDeviceID：" + sDeviceID)
            // Once an identifier is saved under deviceId, it is returned unchanged and no new one
            // is built.
            if (EmptyUtil.isNotEmpty(SpHelper.get("deviceId"))) {
                return SpHelper.get("deviceId")
            }
            try {
                sDeviceID = getImei()
                // Each later source runs only while the identifier is still empty.
                if (EmptyUtil.isEmpty(sDeviceID)) {
                    if (EmptyUtil.isEmpty(sDeviceID)) {
                        sDeviceID = getAndroidId(BaseApplication.context)
                    }
                    if (EmptyUtil.isEmpty(sDeviceID)) {
                        sDeviceID = UUID.randomUUID().toString()
                        // A 36-character UUID string loses its four dashes, leaving 32 hex
                        // characters.
                        sDeviceID = sDeviceID.replace("-", "")
                    }
                }
                if (EmptyUtil.isNotEmpty(sDeviceID)) {
                    // commit writes synchronously, so the value is stored before the getter
                    // returns.
                    BaseApplication.context
                            .getSharedPreferences(SpHelper.FILE_NAME, Context.MODE_PRIVATE)
                            .edit()
                            .putString("deviceId", sDeviceID)
                            .commit()
                }
                return sDeviceID
            } catch (e: Exception) {
                e.printStackTrace()
                // On failure, whatever was computed so far, possibly empty, is saved and returned.
                SpHelper.put("deviceId", sDeviceID)
                return sDeviceID
            }
        }

    fun getVersion(context: Context): Int {
        // Stays 1 when the package info lookup fails.
        var versionCode = 1
        try {
            val pi = context.packageManager.getPackageInfo(context.packageName, 0)
            versionCode = pi.versionCode
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return versionCode
    }

    @SuppressLint("MissingPermission")
    fun getImei(): String {
        // Any exception leaves this empty, which deviceID treats as no IMEI.
        var imei = ""
        try {
            val tm = BaseApplication.context
                .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            imei = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                tm.imei
            } else {
                tm.getDeviceId(0)
            }

        } catch (e: Exception) {
        }

        return imei
    }

    /**
     * 判断触摸点是否在输入框之外，是则应关闭键盘
     * @param v
     * @param event
     * @return
     */
    fun isShouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            val location = intArrayOf(0, 0)
            v.getLocationInWindow(location)
            val left = location[0]
            val top = location[1]
            val bottom = top + v.height
            val right = left + v.width
            // Bounds are strict: for an EditText at (10, 20) sized 100 by 40, a touch at (50, 30)
            // returns false, while a touch at (200, 30) or exactly on an edge returns true.
            if (event.x > left && event.x < right
                && event.y > top && event.y < bottom
            ) {
                return false
            } else {
                return true
            }
        }
        return false
    }

    /**
     * 隐藏键盘
     * @param token
     */
    fun hideKeyboard(token: IBinder?) {
        // A null token is ignored.
        if (token != null) {
            val im = BaseApplication.context
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * 主动打开输入法
     */
    fun softInputFromWiddow(act: Activity) {
        val imm = act.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // This toggles, so a keyboard that is already showing gets hidden.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * 判断网络是否有效
     * @return
     */
    fun isNetConnected(): Boolean {
        // 得到网络连接信息
        val manager = BaseApplication.context
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = manager.activeNetworkInfo
        return !(activeNetwork == null || !activeNetwork.isAvailable)
    }

    /**
     * 判断sim卡是否有效
     * @param context
     * @return
     */
    fun ishasSimCard(context: Context): Boolean {
        val telephonyManager = context
            .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val simState = telephonyManager.simState
        var result = true
        // Only absent and unknown states count as no card; every other state returns true.
        when (simState) {
            TelephonyManager.SIM_STATE_ABSENT -> result = false // 没有SIM卡
            TelephonyManager.SIM_STATE_UNKNOWN -> result = false // 未知状态
        }
        return result
    }
}
