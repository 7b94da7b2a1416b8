package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask: payV2 answers at once that the user cancelled
 * (resultStatus "6001", unpaid). Only a test may set another answer, through
 * {@link #setTestResultStatus(String)}.
 */
public class PayTask {

    private static volatile String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * For tests only: the resultStatus that later payments are answered with ("9000" = paid).
     * Defaults to "6001" (cancelled by the user).
     */
    public static void setTestResultStatus(String status) {
        resultStatus = status;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("memo", "6001".equals(resultStatus) ? "用户取消" : "");
        return result;
    }
}
