/*
 * IN test on one column of the main table t, binding each element as its own parameter.
 */
package com.evvavio.model.sql;

import com.evvavio.mapper.SqlCommand;

import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

/**
 * value为数组或集合; 空集合不匹配任何行
 */
public class InCondition extends WhereCondition {

    public InCondition(String name, Object values) {
        super(name, values);
    }

    @Override
    public String toSql(SqlCommand command) {
        // Object arrays are wrapped as lists, e.g. {1, 2} on column x gives t.`x` IN (#{v0},
        // #{v1}).
        Collection<?> values = value instanceof Object[] ? Arrays.asList((Object[]) value) : (Collection<?>) value;
        if (null == values || values.isEmpty()) {
            // The always-false predicate keeps the statement valid, since an empty IN () list is a
            // SQL syntax error.
            return "1 = 0";
        }
        return "t." + SqlCommand.column(name) + " IN ("
                + values.stream().map(command::bind).collect(Collectors.joining(", ")) + ")";
    }
}
