// Stand-in for Umeng common SDK DeviceConfig (com.umeng.umsdk:common). getOaid answers "" (no
// OAID service here, as the MSA stand-in reports). standInDeviceId is this stand-in's own helper
// for the other Umeng stand-ins: a stable id of this device from ANDROID_ID, else a stored UUID.
package com.umeng.commonsdk.statistics.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.UUID;

public class DeviceConfig {
    public static String getOaid(Context context) {
        return "";
    }

    /** 16 hex characters that identify this device (this app install when ANDROID_ID is unset). */
    public static String standInDeviceId(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String id = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null || id.isEmpty()) {
            SharedPreferences sp = app.getSharedPreferences("umeng_stand_in", Context.MODE_PRIVATE);
            id = sp.getString("device_uuid", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                sp.edit().putString("device_uuid", id).commit();
            }
        }
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(("umeng:" + id).getBytes("UTF-8"));
            return String.format("%064x", new BigInteger(1, d)).substring(0, 16);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
