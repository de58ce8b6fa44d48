// Stand-in for Umeng share-wx WXCallbackActivity (base of the app's wxapi.WXEntryActivity): with no
// WeChat client here there is no callback to hand on, so the screen closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
