/*
 * Holds the app id and key strings, including keys for first install, agreement version and
 * consent, VIP and login flags, last show time, scan prompt and scanned list, and file source.
 */
package com.talvovan.base.common

object Constant {

    const val APP_ID = "YOUR_APP_ID"

    const val KEY_DEAL_WITH = "data"

    /**
     * 是否是第一次安装
     */
    const val SP_KEY_IS_FIRST_INSTALL = "first_install"

    /**
     * 协议版本号
     */
    const val SP_KEY_AGREEMENT_VERSION = "sp_key_agreement_version"

    /**
     * 是否已经同意协议
     */
    const val SP_KEY_AGREEMENT_AGREE = "sp_key_agreement_agree"

    /**
     * 账户是否VIP
     */
    const val SP_KEY_IS_VIP = "is_vip"

    /**
     * 账户是否登录
     */
    const val SP_KEY_IS_LOGIN = "sp_key_is_login"

    /**
     * 上次展示时间
     */
    const val SP_KEY_SHOW_TIME = "sp_key_show_time"

    /**
     * 扫描提示语
     */
    const val SP_KEY_IS_FIRST_SCANING = "sp_key_is_first_scaning"

    /**
     * 扫描的音乐列表
     */
    const val SP_KEY_SCANING_LIST = "sp_key_scaning_list"

    /**
     * 文件来源
     */
    const val KEY_FROM_TYPE = "from_type"
}
