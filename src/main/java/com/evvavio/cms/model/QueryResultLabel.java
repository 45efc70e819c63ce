package com.evvavio.cms.model;

import com.evvavio.model.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * 查询结果标签
 */
@Getter
@Setter
public class QueryResultLabel extends BaseBean {
}
