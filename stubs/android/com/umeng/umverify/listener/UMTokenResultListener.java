// Stand-in for Umeng U-Verify UMTokenResultListener (com.umeng.umsdk:uverify): JSON results of
// checkEnvAvailable and getLoginToken.
package com.umeng.umverify.listener;

public interface UMTokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
