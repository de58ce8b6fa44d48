package com.talvovan.base.common.entity;

import java.util.Map;

/**
 * 支付宝支付结果: the map PayTask.payV2 returns; resultStatus "9000" means paid.
 */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
