/*
 * Shared constants for the Umeng verify code: app key, secret and log tag.
 */
package com.talvovan.login.third.umeng

internal const val appKey = "YOUR_UMENG_APP_KEY"

/**
 * 秘钥
 */
internal const val appSecret =
    "YOUR_UMENG_APP_SECRET"

internal const val TAG = "AuthVerifyManger"
