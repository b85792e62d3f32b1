/*
 * Copies resultStatus and result out of the raw Alipay result map. A null map, missing key or null
 * value leaves the empty default, so neither getter ever returns null.
 */
package com.vellezo.cancheng.module.bean;

import java.util.Map;

/**
 * 支付宝支付结果
 */
public class PayResult_ZFB {
    private String resultStatus = "";
    private String result = "";

    public PayResult_ZFB(Map<String, String> rawResult) {
        if (rawResult != null) {
            if (rawResult.get("resultStatus") != null) {
                resultStatus = rawResult.get("resultStatus");
            }
            if (rawResult.get("result") != null) {
                result = rawResult.get("result");
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
