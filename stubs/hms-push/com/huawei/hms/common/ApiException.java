/*
 * Stand-in for Huawei HMS (com.huawei.hms), which is not served.
 */
package com.huawei.hms.common;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
