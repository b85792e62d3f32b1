/*
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which is not served.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
