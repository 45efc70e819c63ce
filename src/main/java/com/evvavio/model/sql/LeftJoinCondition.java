/*
 * Describes one LEFT JOIN for QueryWrapper: the joined entity's table aliased j, extra select
 * expressions with their aliases, and ON predicates joined with AND.
 */
package com.evvavio.model.sql;

import lombok.Getter;

/**
 * 主表(查询的实体)LEFT JOIN连接表; selects中的表达式以aliases中同位置的别名加入查询列
 */
@Getter
public class LeftJoinCondition {
    private final Class<?> joined;
    private final String[] selects;
    private final String[] aliases;
    private final OnCondition[] ons;

    public LeftJoinCondition(Class<?> main, Class<?> joined, String[] selects, String[] aliases, OnCondition... ons) {
        this.joined = joined;
        // selects and aliases must have the same length, because QueryWrapper reads the alias at
        // each select's index.
        this.selects = selects;
        this.aliases = aliases;
        this.ons = ons;
    }
}
