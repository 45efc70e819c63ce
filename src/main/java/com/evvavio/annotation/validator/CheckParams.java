/*
 * Runtime container holding several CheckParam entries, so one method can declare more than one
 * parameter check.
 */
package com.evvavio.annotation.validator;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 多个CheckParam
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CheckParams {
    CheckParam[] value();
}
