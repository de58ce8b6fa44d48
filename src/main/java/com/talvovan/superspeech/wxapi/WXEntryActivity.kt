/*
 * An entry activity that takes all of its behaviour from the Umeng WeChat callback activity.
 */
package com.talvovan.superspeech.wxapi

import com.umeng.socialize.weixin.view.WXCallbackActivity

class WXEntryActivity : WXCallbackActivity()
