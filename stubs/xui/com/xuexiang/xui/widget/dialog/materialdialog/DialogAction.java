/*
 * Stand-in for XUI's material dialog (com.xuexiang.xui), which is not served: the button pressed.
 */
package com.xuexiang.xui.widget.dialog.materialdialog;

public enum DialogAction {
    POSITIVE,
    NEGATIVE
}
