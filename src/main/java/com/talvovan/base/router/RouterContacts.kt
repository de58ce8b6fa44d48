/*
 * Route path strings for ARouter pages, grouped by module prefix: app, voice, login, mine, web and
 * page. Extra keys for the web page sit alongside them. By default ARouter takes the first path
 * segment as the route group. Some paths end with a slash and others do not, so each must be used
 * exactly as written.
 */
package com.talvovan.base.router

/**启动页*/
const val PAGE_APP_SPLASH = "/app/splash/"

/**主页面*/
const val PAGE_APP_MAIN = "/app/main"

/**
 * Edit, search and tools pages of the app module, each with a trailing slash.
 */
const val PAGE_APP_EDIT = "/app/edit/"
const val PAGE_APP_SEARCH = "/app/search/"
const val PAGE_APP_TOOLS = "/app/tools/"

//webview通用
const val ROUTER_KEY_URL = "url"
/**
 * Title extra key; toWebView(url) never sets it, so that call sends only the URL extra.
 */
const val ROUTER_KEY_TITLE = "title"

/**录音转文字*/
const val PAGE_VOICE_AUDIO_TO_TEXT = "/voice/audio_to_text"
/**录音*/
const val PAGE_VOICE_RECORDING = "/voice/recording"
/**新建录音*/
const val PAGE_VOICE_NEW_RECORDING = "/voice/new_recording"
/**音频裁剪*/
const val PAGE_AUDIO_CROP = "/voice/crop"
/**音频合并列表*/
const val PAGE_VOICE_AUDIO_MERGE_LIST = "/voice/audio_merge_list"

/**音频裁剪列表*/
const val PAGE_VOICE_AUDIO_CROP_LIST = "/voice/audio_crop_list"
/**音频分割*/
const val PAGE_VOICE_AUDIO_CUT_LIST = "/voice/audio_cut_list"

//登录
const val PAGE_LOGIN_MAIN = "/login/main/"

//mine
/**我的*/
const val PAGE_MINE_MAIN = "/mine/main/"
/**关于我们**/
const val PAGE_MINE_ABOUT = "/mine/about/"
/**用户反馈*/
const val PAGE_MINE_FEED_BACK = "/mine/feedback/"
/**vip*/
const val PAGE_VIP = "/mine/vip/"
/**设置*/
const val PAGE_MINE_SETTING = "/mine/setting/"
/**账户设置*/
const val PAGE_MINE_SETTING_ACCOUNT = "/mine/setting/account/"
/**隐私设置*/
const val PAGE_MINE_SETTING_SECRECY = "/mine/setting/secrecy/"
/**
 * Secrecy setting and description pages nest under the secrecy settings path.
 */
const val PAGE_MINE_SETTING_SECRECY_SETTING = "/mine/setting/secrecy/setting/"
const val PAGE_MINE_SETTING_SECRECY_DESC = "/mine/setting/secrecy/desc/"
/**换绑手机*/
const val PAGE_MINE_CHANGE_MOBILE = "/mine/changemobile/"

//webview
const val PAGE_WEB_MAIN = "/web/main"
/**快捷翻译*/
const val PAGE_TRANSLATE = "/page/translate"

/**处理文件*/
const val  PAGE_AUDIO_DEAL_WITH = "/voice/deal_with"
/**导入音频列表*/
const val PAGE_AUDIO_IMPORT = "/voice/import"
/**音频翻译*/
const val PAGE_AUDIO_TRANSLATE = "/voice/translate"
