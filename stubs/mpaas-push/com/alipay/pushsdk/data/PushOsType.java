/*
 * Stand-in for the mPaaS push SDK (com.alipay.pushsdk), which is not served: the vendor channels.
 */
package com.alipay.pushsdk.data;

public enum PushOsType {
    HUAWEI("huawei"), XIAOMI("xiaomi"), OPPO("oppo"), VIVO("vivo");

    private final String name;

    PushOsType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
