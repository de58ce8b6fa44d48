// Stand-in for Tencent MMKV (com.tencent:mmkv, Android-only native library): the members the app
// calls, kept in the app's SharedPreferences (one file per MMKV id, "mmkv_<id>"), so values persist.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import java.io.File;

public class MMKV {
    private static final String DEFAULT_ID = "default";
    // The context of the latest initialize(); each instance looks its file up through it at every
    // call, so an instance kept in a static field follows a newly created Application.
    private static volatile Context appContext;

    private final String mmapId;

    private MMKV(String mmapId) {
        this.mmapId = mmapId;
    }

    /** Records the application context; returns the root directory, as MMKV does. */
    public static String initialize(Context context) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
        File root = new File(appContext.getFilesDir(), "mmkv");
        root.mkdirs();
        return root.getAbsolutePath();
    }

    /** The default instance, or null while initialize() has not run. */
    public static MMKV defaultMMKV() {
        // MMKV itself throws IllegalStateException here instead of answering null.
        return appContext == null ? null : new MMKV(DEFAULT_ID);
    }

    private SharedPreferences prefs() {
        return appContext.getSharedPreferences("mmkv_" + mmapId, Context.MODE_PRIVATE);
    }

    public String decodeString(String key) {
        return prefs().getString(key, null);
    }

    public boolean encode(String key, String value) {
        return prefs().edit().putString(key, value).commit();
    }
}
