package com.evvavio.model.sql;

/**
 * 组内条件以AND连接, 整组以AND加入查询
 */
public class AndAndConditionGroup extends ConditionGroup {
}
