package com.talvovan.base.common

import com.talvovan.base.router.Router

object AppRouter {

    /**
     * Any url beginning with "http" opens in the web view; other values are matched against fixed
     * keys.
     */
    fun appStart(url: String) {
        if (url.startsWith("http")) {
            Router.toWebView(url)
        } else {
            when (url) {
                "shishiluyin" -> Router.toPage("/voice/audio_to_text")
                "luyinzhushou" -> Router.toPage("/voice/new_recording")
                "luyindaoru" -> Router.toPage("/voice/import")
                "yinpinhebing" -> Router.toPage("/voice/audio_merge_list")
                "yinpincaijian" -> Router.toPage("/voice/audio_crop_list")
                "yuyinfanyi" -> Router.toPage("/page/translate")
                "zhifuye" -> Router.toPage("/mine/vip/")
                "yingyong" -> Router.toPage("/app/tools/")
                else -> {
                }
            }
        }
    }

}
