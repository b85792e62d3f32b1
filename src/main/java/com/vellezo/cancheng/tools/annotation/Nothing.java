/*
 * Member-less marker annotation used as ContentAs's contentType when none is given.
 */
package com.vellezo.cancheng.tools.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Nothing {
}
