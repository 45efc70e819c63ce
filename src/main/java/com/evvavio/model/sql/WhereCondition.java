/*
 * Base for predicates that render themselves as SQL text, binding their values into the SqlCommand
 * they are given.
 */
package com.evvavio.model.sql;

import com.evvavio.mapper.SqlCommand;

/**
 * 查询条件: name可以是属性名或列名
 */
public abstract class WhereCondition {
    protected final String name;
    protected final Object value;

    protected WhereCondition(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    /**
     * 条件的SQL, 列取自别名t的主表
     */
    public abstract String toSql(SqlCommand command);
}
