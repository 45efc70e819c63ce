/*
 * One ON predicate of a LEFT JOIN, rendered against the main alias t and the joined alias j.
 */
package com.evvavio.model.sql;

import com.evvavio.mapper.SqlCommand;

/**
 * LEFT JOIN的ON条件: Table时为 主表.name = 连接表.value, Variable时为 连接表.name = 值
 */
public class OnCondition {
    private final String name;
    private final Object value;
    private final ValueType type;

    public OnCondition(String name, Object value, ValueType type) {
        this.name = name;
        this.value = value;
        this.type = type;
    }

    public String toSql(SqlCommand command) {
        if (ValueType.Table == type) {
            // For Table the value is a column name rather than a bound value, e.g. name deptId
            // with value id gives t.`dept_id` = j.`id`.
            return "t." + SqlCommand.column(name) + " = j." + SqlCommand.column(value.toString());
        }
        return "j." + SqlCommand.column(name) + " = " + command.bind(value);
    }
}
