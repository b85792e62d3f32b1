/*
 * Runtime field annotation naming the JSON key that CommonParser copies into the field; fields
 * without it are left alone.
 */
package com.vellezo.cancheng.tools.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface JsonProperty {
    String key() default "";
    String defaultValue() default "";
}
