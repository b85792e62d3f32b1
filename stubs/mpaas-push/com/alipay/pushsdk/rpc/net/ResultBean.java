/*
 * Stand-in for the mPaaS push SDK (com.alipay.pushsdk), which is not served: the answer to a
 * vendor token report.
 */
package com.alipay.pushsdk.rpc.net;

public class ResultBean {
    public boolean success;
    public String code = "";

    public ResultBean(boolean success, String code) {
        this.success = success;
        this.code = code;
    }
}
