/*
 * Field annotation kept at runtime, so reflection can read key and lazy when filling a List of
 * associated entities.
 */
package com.evvavio.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * List属性: 元素实体中key属性等于本实体id的行. lazy为true时只在查询的lazys中指名时加载
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Association {
    String key();

    /**
     * Defaults to false, so the list loads with every query unless marked lazy.
     */
    boolean lazy() default false;
}
