/*
 * Stand-in for the mPaaS framework (com.alipay.mobile.framework), which is not served: the
 * marker the mPaaS plug-ins carry.
 */
package com.alipay.mobile.framework;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface MpaasClassInfo {
    String ExportJarName();

    String Level();

    String Product();
}
