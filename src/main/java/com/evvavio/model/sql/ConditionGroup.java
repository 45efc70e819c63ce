/*
 * Mutable list of WhereConditions; QueryWrapper.andConditionGroup appends all of them joined with
 * AND, whatever the subclass.
 */
package com.evvavio.model.sql;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

/**
 * 一组查询条件
 */
@Getter
public abstract class ConditionGroup {
    private final List<WhereCondition> conditions = new ArrayList<>();

    public void addCondition(WhereCondition condition) {
        conditions.add(condition);
    }
}
