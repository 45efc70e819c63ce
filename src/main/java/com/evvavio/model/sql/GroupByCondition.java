package com.evvavio.model.sql;

/**
 * 分组条件, 只作为BaseController.getById的参数类型
 */
public class GroupByCondition {
}
