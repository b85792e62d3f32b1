/*
 * Runtime field annotation telling CommonParser which class to parse a nested object, or each List
 * element, into.
 */
package com.vellezo.cancheng.tools.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface ContentAs {
    Class<?> contentType() default Nothing.class;
}
