package com.evvavio.model.sql;

/**
 * OnCondition的值: Table为主表的列, Variable为绑定的值
 */
public enum ValueType {
    Table, Variable
}
