// Stand-in for Umeng U-Verify UMVerifyHelper (com.umeng.umsdk:uverify), one-key sign-in by the
// carrier's number: a plain sign-in stand-in with no carrier and no auth page. The environment
// check reports "600024" (supported), pre-login succeeds, and getLoginToken answers "600000" with a
// token made for this device ("umv-" + DeviceConfig.standInDeviceId). Results go to the current
// token listener on the main thread, as JSON {code, msg[, token]}. Page settings are only stored.
package com.umeng.umverify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.umeng.umverify.listener.UMAuthUIControlClickListener;
import com.umeng.umverify.listener.UMPreLoginResultListener;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.view.UMAuthRegisterXmlConfig;
import com.umeng.umverify.view.UMAuthUIConfig;
import org.json.JSONObject;

public class UMVerifyHelper {
    private static UMVerifyHelper instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private volatile UMTokenResultListener tokenListener;
    private UMAuthUIControlClickListener uiClickListener;
    private UMAuthUIConfig authUIConfig;
    private UMAuthRegisterXmlConfig xmlConfig;
    private String authSDKInfo;
    private boolean loggerEnable;

    private UMVerifyHelper() {
    }

    /** The one helper; each call (re)attaches the given token listener. */
    public static synchronized UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
        if (instance == null) instance = new UMVerifyHelper();
        instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        instance.tokenListener = listener;
        return instance;
    }

    public void setAuthSDKInfo(String info) { authSDKInfo = info; }

    public void setLoggerEnable(boolean enable) { loggerEnable = enable; }

    public void setAuthListener(UMTokenResultListener listener) { tokenListener = listener; }

    public void setUIClickListener(UMAuthUIControlClickListener listener) { uiClickListener = listener; }

    public void setAuthUIConfig(UMAuthUIConfig config) { authUIConfig = config; }

    public void addAuthRegisterXmlConfig(UMAuthRegisterXmlConfig config) { xmlConfig = config; }

    public void removeAuthRegisterXmlConfig() { xmlConfig = null; }

    public void removeAuthRegisterViewConfig() { }

    public void hideLoginLoading() { }

    public void quitLoginPage() { }

    public void checkEnvAvailable(int type) {
        deliver(result("600024", "终端支持认证", null));
    }

    public void accelerateLoginPage(int timeout, final UMPreLoginResultListener listener) {
        main.post(() -> {
            if (listener != null) listener.onTokenSuccess("stand-in");
        });
    }

    public void getLoginToken(Context context, int timeout) {
        String token = "umv-" + DeviceConfig.standInDeviceId(context != null ? context : this.context);
        deliver(result("600000", "获取token成功", token));
    }

    private void deliver(final String json) {
        main.post(() -> {
            UMTokenResultListener l = tokenListener;
            if (l != null) l.onTokenSuccess(json);
        });
    }

    private static String result(String code, String msg, String token) {
        try {
            JSONObject o = new JSONObject().put("code", code).put("msg", msg).put("vendorName", "stand-in");
            if (token != null) o.put("token", token);
            return o.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
