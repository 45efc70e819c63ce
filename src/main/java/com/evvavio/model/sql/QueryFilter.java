package com.evvavio.model.sql;

/**
 * 查询过滤, 只作为BaseController.getById的参数类型
 */
public class QueryFilter {
}
