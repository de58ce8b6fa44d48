// Stand-in for Umeng U-Verify UMVerifyHelper (com.umeng.umsdk:uverify), one-key sign-in by the
// carrier's number: a plain sign-in stand-in with no carrier. The environment check needs a ready
// SIM card (TelephonyManager), as the SDK does: "600024" (supported), else "600007" through
// onTokenFailed. getLoginToken shows the auth page (AuthPageActivity, the SDK's own page) built
// from the stored UI config and custom layout, and reports "600001" (page shown); the page's login
// button, with the privacy box ticked, answers "600000" with a token made for this device ("umv-"
// [+ the line-1 number when the SIM reports one] + DeviceConfig.standInDeviceId); its back/close
// answers "700000" (user cancel). Page clicks go to the UI click listener ("700002" login button,
// "700003" privacy box, with {"isChecked": ...}). Results go to the current token listener on the
// main thread, as JSON {code, msg[, token]}. quitLoginPage closes the page.
package com.umeng.umverify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.umeng.umverify.listener.UMAuthUIControlClickListener;
import com.umeng.umverify.listener.UMPreLoginResultListener;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.view.UMAuthRegisterXmlConfig;
import com.umeng.umverify.view.UMAuthUIConfig;
import java.lang.ref.WeakReference;
import org.json.JSONObject;

public class UMVerifyHelper {
    static UMVerifyHelper instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private volatile UMTokenResultListener tokenListener;
    UMAuthUIControlClickListener uiClickListener;
    UMAuthUIConfig authUIConfig;
    UMAuthRegisterXmlConfig xmlConfig;
    private WeakReference<Activity> page = new WeakReference<>(null);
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

    /**
     * The key is only stored, so no call here fails over it. The SDK itself rejects requests when
     * this key fails its check.
     */
    public void setAuthSDKInfo(String info) { authSDKInfo = info; }

    public void setLoggerEnable(boolean enable) { loggerEnable = enable; }

    public void setAuthListener(UMTokenResultListener listener) { tokenListener = listener; }

    public void setUIClickListener(UMAuthUIControlClickListener listener) { uiClickListener = listener; }

    public void setAuthUIConfig(UMAuthUIConfig config) { authUIConfig = config; }

    public void addAuthRegisterXmlConfig(UMAuthRegisterXmlConfig config) { xmlConfig = config; }

    public void removeAuthRegisterXmlConfig() { xmlConfig = null; }

    /**
     * Empty, since no views are added from code here. The SDK removes the custom views registered
     * in code.
     */
    public void removeAuthRegisterViewConfig() { }

    /**
     * Empty, since this page shows no loading indicator after the login click. The SDK hides its
     * own indicator here.
     */
    public void hideLoginLoading() { }

    public void quitLoginPage() {
        Activity p = page.get();
        page = new WeakReference<>(null);
        if (p != null && !p.isFinishing()) p.finish();
    }

    public void checkEnvAvailable(int type) {
        if (simReady()) deliver(result("600024", "终端支持认证", null));
        else deliverFailure(result("600007", "未检测到sim卡", null));
    }

    public void accelerateLoginPage(int timeout, final UMPreLoginResultListener listener) {
        final boolean ready = simReady();
        main.post(() -> {
            if (listener == null) return;
            if (ready) listener.onTokenSuccess("stand-in");
            else listener.onTokenFailed("600007", "未检测到sim卡");
        });
    }

    public void getLoginToken(Context context, int timeout) {
        if (!simReady()) {
            deliverFailure(result("600007", "未检测到sim卡", null));
            return;
        }
        Context from = context != null ? context : this.context;
        Intent intent = new Intent(from, AuthPageActivity.class);
        if (!(from instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        from.startActivity(intent);
        deliver(result("600001", "唤起授权页成功", null));
    }

    // ------------------------------------------------------------------ for the auth page
    void pageShown(Activity activity) { page = new WeakReference<>(activity); }

    /** Masked line-1 number of the SIM, or null when the SIM does not report one. */
    String maskedNumber() {
        String n = lineNumber();
        return n == null ? null : n.substring(0, 3) + "****" + n.substring(7);
    }

    void loginClicked() {
        String n = lineNumber();
        String token = "umv-" + (n == null ? "" : n + "-") + DeviceConfig.standInDeviceId(context);
        deliver(result("600000", "获取token成功", token));
    }

    void userCancelled() {
        deliverFailure(result("700000", "用户取消登录", null));
    }

    void uiClick(String code, Context pageContext, boolean checked) {
        UMAuthUIControlClickListener l = uiClickListener;
        if (l == null) return;
        try {
            l.onClick(code, pageContext, new JSONObject().put("isChecked", checked).toString());
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ internals
    private TelephonyManager telephony() {
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private boolean simReady() {
        TelephonyManager tm = telephony();
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    @SuppressWarnings("MissingPermission")
    private String lineNumber() {
        try {
            TelephonyManager tm = telephony();
            String n = tm == null ? null : tm.getLine1Number();
            if (n == null) return null;
            n = n.replaceAll("\\D", "");
            if (n.startsWith("86") && n.length() == 13) n = n.substring(2);
            return n.matches("1\\d{10}") ? n : null;
        } catch (SecurityException e) {
            return null;
        }
    }

    private void deliver(final String json) {
        main.post(() -> {
            UMTokenResultListener l = tokenListener;
            if (l != null) l.onTokenSuccess(json);
        });
    }

    private void deliverFailure(final String json) {
        main.post(() -> {
            UMTokenResultListener l = tokenListener;
            if (l != null) l.onTokenFailed(json);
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
