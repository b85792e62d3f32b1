/*
 * Stand-in for vivo push (com.vivo.push), which is not served.
 */
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
