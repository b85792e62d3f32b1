/*
 * Stand-in for the mPaaS push SDK (alipay.yunpushcore), which is not served: the answer to a bind.
 */
package alipay.yunpushcore.rpc;

public class ResultPbPB {
    public boolean success;
    public String message = "";

    public ResultPbPB(boolean success, String message) {
        this.success = success;
        this.message = message;
    }
}
