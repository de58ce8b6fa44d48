// Stand-in for Umeng U-Verify UMTokenRet (com.umeng.umsdk:uverify): code, msg and token parsed from
// the JSON the listeners receive; null or malformed text gives empty fields.
package com.umeng.umverify.model;

import org.json.JSONObject;

public class UMTokenRet {
    private String code = "";
    private String msg = "";
    private String token = "";

    public static UMTokenRet fromJson(String json) {
        UMTokenRet ret = new UMTokenRet();
        if (json == null) return ret;
        try {
            JSONObject o = new JSONObject(json);
            ret.code = o.optString("code", "");
            ret.msg = o.optString("msg", "");
            ret.token = o.optString("token", "");
        } catch (Exception ignored) {
            // not JSON: empty result
        }
        return ret;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }
}
