package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask: payV2 answers at once that the user cancelled
 * (resultStatus "6001", unpaid).
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Ignores both arguments; Alipay's own payV2 carries out the payment for orderInfo.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户取消");
        return result;
    }
}
