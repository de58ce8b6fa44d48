// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk:alipaysdk-android, a billing service): with
// no Alipay here every payment comes back unpaid, resultStatus "6001" (cancelled by the user).
// Only a test's own call to succeedNextPaymentForTest() makes the next payV2 answer "9000".
package com.alipay.sdk.app;

import android.app.Activity;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class PayTask {
    private static final AtomicBoolean nextSucceeds = new AtomicBoolean(false);

    public PayTask(Activity activity) {
    }

    /** For tests only: the next payV2 call (and only that one) reports a completed payment. */
    public static void succeedNextPaymentForTest() {
        nextSucceeds.set(true);
    }

    /**
     * Ignores both arguments and returns at once, unlike the real blocking call.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (nextSucceeds.getAndSet(false)) {
            result.put("resultStatus", "9000");
            result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\"}}");
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户中途取消");
        }
        return result;
    }
}
