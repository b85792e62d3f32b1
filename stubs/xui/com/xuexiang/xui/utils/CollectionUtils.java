/*
 * Stand-in for XUI's CollectionUtils (com.xuexiang.xui), which is not served.
 */
package com.xuexiang.xui.utils;

import java.util.Collection;

public class CollectionUtils {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
