/*
 * Wraps a payment result map, copying only resultStatus and memo; either one is null when its key
 * is absent from the map.
 */
package com.melmedor.study.module.course.entity;

import java.util.Map;

/**
 * The result map PayTask.payV2 hands back. resultStatus "9000" is paid, "6001" cancelled, "8000"
 * still being confirmed; memo says why otherwise.
 */
public class AliPayResult {

    private String resultStatus;
    private String memo;

    public AliPayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }
}
