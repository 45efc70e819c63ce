/*
 * Fluent query contract: the condition and option methods return the wrapper for chaining, and
 * one, list, total, listValue and oneValue run it. In QueryWrapper, one and oneValue add LIMIT 1
 * and return null when no row matches, and listValue reads a single column cast to the given type.
 */
package com.evvavio.interfaces;

import com.evvavio.model.sql.ConditionGroup;
import com.evvavio.model.sql.LeftJoinCondition;

import java.util.List;

/**
 * 链式查询: 所有条件以AND连接
 */
public interface IQueryWrapper<T> {

    IQueryWrapper<T> eq(String name, Object value);

    /**
     * values为数组或集合
     */
    IQueryWrapper<T> in(String name, Object values);

    /**
     * 只查询这些列
     */
    IQueryWrapper<T> filters(String... names);

    /**
     * 使用filters时也总是查询这些列
     */
    IQueryWrapper<T> fixeds(String... names);

    /**
     * 加载这些延迟关联
     */
    IQueryWrapper<T> lazys(String... names);

    IQueryWrapper<T> leftJoin(LeftJoinCondition condition);

    IQueryWrapper<T> andConditionGroup(ConditionGroup group);

    /**
     * 只记录调用方的选择, 不改变结果
     */
    IQueryWrapper<T> ignorePermissions(Boolean ignore);

    T one();

    List<T> list();

    Integer total();

    <V> List<V> listValue(String name, Class<V> type);

    <V> V oneValue(String name, Class<V> type);
}
