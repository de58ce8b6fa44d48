// Stand-in for Umeng U-Verify UMPreLoginResultListener (com.umeng.umsdk:uverify): result of
// accelerateLoginPage.
package com.umeng.umverify.listener;

public interface UMPreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}
