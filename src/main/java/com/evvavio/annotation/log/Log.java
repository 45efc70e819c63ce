/*
 * Method annotation kept at runtime; its required value supplies the text of each call's INFO log
 * line.
 */
package com.evvavio.annotation.log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 每次调用记录一行INFO日志: 文本、用户和结果
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Log {
    String value();
}
