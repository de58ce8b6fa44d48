/*
 * Turns a start string into navigation: links open in the web view, a fixed set of keys each open
 * one page, and anything else does nothing.
 */
package com.talvovan.base.common

import com.talvovan.base.router.PAGE_APP_TOOLS
import com.talvovan.base.router.PAGE_AUDIO_IMPORT
import com.talvovan.base.router.PAGE_TRANSLATE
import com.talvovan.base.router.PAGE_VIP
import com.talvovan.base.router.PAGE_VOICE_AUDIO_CROP_LIST
import com.talvovan.base.router.PAGE_VOICE_AUDIO_MERGE_LIST
import com.talvovan.base.router.PAGE_VOICE_AUDIO_TO_TEXT
import com.talvovan.base.router.PAGE_VOICE_NEW_RECORDING
import com.talvovan.base.router.Router

object AppRouter {

    fun appStart(url: String) {
        // This is only a prefix test, so https links and any other string starting with these four
        // letters also go to the web view.
        if (url.startsWith("http")) {
            Router.toWebView(url)
        } else {
            // The match is exact and case-sensitive; an unknown or empty key falls into the empty
            // else branch.
            when (url) {
                "shishiluyin" -> Router.toPage(PAGE_VOICE_AUDIO_TO_TEXT)
                "luyinzhushou" -> Router.toPage(PAGE_VOICE_NEW_RECORDING)
                "luyindaoru" -> Router.toPage(PAGE_AUDIO_IMPORT)
                "yinpinhebing" -> Router.toPage(PAGE_VOICE_AUDIO_MERGE_LIST)
                "yinpincaijian" -> Router.toPage(PAGE_VOICE_AUDIO_CROP_LIST)
                "yuyinfanyi" -> Router.toPage(PAGE_TRANSLATE)
                "zhifuye" -> Router.toPage(PAGE_VIP)
                "yingyong" -> Router.toPage(PAGE_APP_TOOLS)
                else -> {
                }
            }
        }
    }

}
