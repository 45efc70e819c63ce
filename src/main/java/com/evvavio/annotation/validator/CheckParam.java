/*
 * Method annotation kept at runtime that describes one parameter check, so reflection can read it
 * before the call.
 */
package com.evvavio.annotation.validator;

import com.evvavio.enums.Check;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 调用前检查参数: argName为 参数名.属性名
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CheckParam {
    String argName();

    /**
     * A fully qualified class name, String unless given.
     */
    String argType() default "java.lang.String";

    Check value();
}
