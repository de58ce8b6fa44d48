package com.talvovan.base.event

/**登录成功*/
const val EVENT_CODE_LOGIN_SUCCESS = 1000


//event类型key
const val EVENT_KEY_MY = 10001
/**首页底部弹框关闭*/
const val KEY_HOME_BOTTON_DIALOG_CLOSE = 1004
/**文档底部弹框关闭*/
const val KEY_DOC_BOTTON_DIALOG_CLOSE = 1005
/**工具页底部弹框关闭*/
const val KEY_TOOL_BOTTON_DIALOG_CLOSE = 1006



/**首页中部弹框关闭*/
const val KEY_HOME_CENTER_DIALOG_CLOSE = 1007
/**文档页中部弹框关闭*/
const val KEY_DOC_CENTER_DIALOG_CLOSE = 1008
/**工具页中部弹框关闭*/
const val KEY_TOOL_CENTER_DIALOG_CLOSE = 1009
/**登出*/
const val KEY_LOGIN_OUT = 1010
/**我的页中部弹框关闭*/
const val KEY_MY_CENTER_DIALOG_CLOSE = 1011


/**
 * Codes from here on continue after the dialog keys; a code has to stay unique because subscribers
 * tell events apart only by it.
 */
const val WX_PAY_SUCCESSED = 1013   //微信支付成功
const val WX_PAY_ERROR = 1014       //微信支付失败
const val WX_PAY_CANCLE = 1015      //微信支付取消
const val VIP_BUY_EVENT = 1016      //购买成功返回
