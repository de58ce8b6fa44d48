// Stand-in for Umeng U-Verify UMAuthUIControlClickListener (com.umeng.umsdk:uverify): clicks on the
// auth page, with a code such as "700003" (checkbox) and a JSON payload.
package com.umeng.umverify.listener;

import android.content.Context;

public interface UMAuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}
