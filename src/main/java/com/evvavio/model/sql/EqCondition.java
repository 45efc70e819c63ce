/*
 * Equality test on one column of the main table, aliased t.
 */
package com.evvavio.model.sql;

import com.evvavio.mapper.SqlCommand;

public class EqCondition<T> extends WhereCondition {

    public EqCondition(String name, Object value) {
        super(name, value);
    }

    @Override
    public String toSql(SqlCommand command) {
        String column = "t." + SqlCommand.column(name);
        // A null value renders IS NULL, because = NULL never matches in SQL.
        return null == value ? column + " IS NULL" : column + " = " + command.bind(value);
    }
}
