package com.talvovan.superspeech.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.talvovan.base.event.EventBusManager
import com.talvovan.base.event.EventMessage
import com.talvovan.base.event.WX_PAY_CANCLE
import com.talvovan.base.event.WX_PAY_ERROR
import com.talvovan.base.event.WX_PAY_SUCCESSED
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信支付回调: WeChat opens this page with the pay result; it tells the VIP page (1013 paid, 1015
 * cancelled, 1014 failed) and closes. An intent that does not come from WeChat closes it at once.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        if (!api.handleIntent(intent, this)) {
            finish()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        if (!api.handleIntent(intent, this)) {
            finish()
        }
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            val code = when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> WX_PAY_SUCCESSED
                BaseResp.ErrCode.ERR_USER_CANCEL -> WX_PAY_CANCLE
                else -> WX_PAY_ERROR
            }
            EventBusManager.post(EventMessage<Any?>(code))
        }
        finish()
    }
}
