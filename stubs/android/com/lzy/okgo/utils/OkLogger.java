// Stand-in for OkGo OkLogger (com.lzy.net:okgo 3.0.4): verbose log through android.util.Log.
package com.lzy.okgo.utils;

import android.util.Log;

public class OkLogger {
    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }
}
