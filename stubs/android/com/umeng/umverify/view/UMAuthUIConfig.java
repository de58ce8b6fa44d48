// Stand-in for Umeng U-Verify UMAuthUIConfig (com.umeng.umsdk:uverify): the auth page settings the
// app makes, stored by setter name; the stand-in's auth page (AuthPageActivity) reads them.
package com.umeng.umverify.view;

import android.widget.ImageView;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class UMAuthUIConfig {
    public final Map<String, Object> values;

    private UMAuthUIConfig(Map<String, Object> values) {
        this.values = Collections.unmodifiableMap(new HashMap<>(values));
    }

    public static class Builder {
        private final Map<String, Object> v = new HashMap<>();

        /**
         * The SDK's UMAuthUIConfig keeps each setting as a typed property with its own getter.
         * This stub only records each setter's argument in a map under the setter's name. Setters
         * that take two arguments store them as a two-element list in call order.
         */
        private Builder put(String name, Object... value) {
            v.put(name, value.length == 1 ? value[0] : Arrays.asList(value));
            return this;
        }

        public Builder setStatusBarColor(int c) { return put("statusBarColor", c); }
        public Builder setLightColor(boolean b) { return put("lightColor", b); }
        public Builder setStatusBarHidden(boolean b) { return put("statusBarHidden", b); }
        public Builder setWebViewStatusBarColor(int c) { return put("webViewStatusBarColor", c); }
        public Builder setScreenOrientation(int o) { return put("screenOrientation", o); }
        public Builder setPageBackgroundPath(String p) { return put("pageBackgroundPath", p); }
        public Builder setNavColor(int c) { return put("navColor", c); }
        public Builder setNavText(String t) { return put("navText", t); }
        public Builder setNavReturnHidden(boolean b) { return put("navReturnHidden", b); }
        public Builder setNavReturnImgPath(String p) { return put("navReturnImgPath", p); }
        public Builder setNavReturnImgWidth(int w) { return put("navReturnImgWidth", w); }
        public Builder setNavReturnImgHeight(int h) { return put("navReturnImgHeight", h); }
        public Builder setNavReturnScaleType(ImageView.ScaleType t) { return put("navReturnScaleType", t); }
        public Builder setWebNavReturnImgPath(String p) { return put("webNavReturnImgPath", p); }
        public Builder setWebSupportedJavascript(boolean b) { return put("webSupportedJavascript", b); }
        public Builder setLogoHidden(boolean b) { return put("logoHidden", b); }
        public Builder setNumberColor(int c) { return put("numberColor", c); }
        public Builder setNumberSize(int s) { return put("numberSize", s); }
        public Builder setNumberLayoutGravity(int g) { return put("numberLayoutGravity", g); }
        public Builder setNumFieldOffsetY(int y) { return put("numFieldOffsetY", y); }
        public Builder setSloganHidden(boolean b) { return put("sloganHidden", b); }
        public Builder setSloganTextSize(int s) { return put("sloganTextSize", s); }
        public Builder setSloganTextColor(int c) { return put("sloganTextColor", c); }
        public Builder setSloganOffsetY(int y) { return put("sloganOffsetY", y); }
        public Builder setAppPrivacyOne(String name, String url) { return put("appPrivacyOne", name, url); }
        public Builder setAppPrivacyTwo(String name, String url) { return put("appPrivacyTwo", name, url); }
        public Builder setAppPrivacyColor(int base, int link) { return put("appPrivacyColor", base, link); }
        public Builder setPrivacyTextSize(int s) { return put("privacyTextSize", s); }
        public Builder setPrivacyMargin(int m) { return put("privacyMargin", m); }
        public Builder setPrivacyBefore(String t) { return put("privacyBefore", t); }
        public Builder setPrivacyOffsetY(int y) { return put("privacyOffsetY", y); }
        public Builder setVendorPrivacyPrefix(String t) { return put("vendorPrivacyPrefix", t); }
        public Builder setVendorPrivacySuffix(String t) { return put("vendorPrivacySuffix", t); }
        public Builder setProtocolLayoutGravity(int g) { return put("protocolLayoutGravity", g); }
        public Builder setCheckboxHidden(boolean b) { return put("checkboxHidden", b); }
        public Builder setCheckedImgPath(String p) { return put("checkedImgPath", p); }
        public Builder setUncheckedImgPath(String p) { return put("uncheckedImgPath", p); }
        public Builder setCheckBoxWidth(int w) { return put("checkBoxWidth", w); }
        public Builder setCheckBoxHeight(int h) { return put("checkBoxHeight", h); }
        public Builder setPrivacyState(boolean b) { return put("privacyState", b); }
        public Builder setProtocolGravity(int g) { return put("protocolGravity", g); }
        public Builder setLogBtnText(String t) { return put("logBtnText", t); }
        public Builder setLogBtnTextColor(int c) { return put("logBtnTextColor", c); }
        public Builder setLogBtnTextSize(int s) { return put("logBtnTextSize", s); }
        public Builder setLogBtnHeight(int h) { return put("logBtnHeight", h); }
        public Builder setLogBtnWidth(int w) { return put("logBtnWidth", w); }
        public Builder setLogBtnMarginLeftAndRight(int m) { return put("logBtnMarginLeftAndRight", m); }
        public Builder setLogBtnLayoutGravity(int g) { return put("logBtnLayoutGravity", g); }
        public Builder setLogBtnBackgroundPath(String p) { return put("logBtnBackgroundPath", p); }
        public Builder setLogBtnOffsetY(int y) { return put("logBtnOffsetY", y); }
        public Builder setLogBtnToastHidden(boolean b) { return put("logBtnToastHidden", b); }
        public Builder setSwitchAccHidden(boolean b) { return put("switchAccHidden", b); }

        public UMAuthUIConfig create() {
            return new UMAuthUIConfig(v);
        }
    }
}
