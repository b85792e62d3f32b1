/*
 * Stand-in for vivo push (com.vivo.push), which is not served.
 */
package com.vivo.push.util;

public class VivoPushException extends Exception {
    public VivoPushException(String message) {
        super(message);
    }
}
