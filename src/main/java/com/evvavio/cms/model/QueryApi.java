package com.evvavio.cms.model;

import com.evvavio.model.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * 查询接口
 */
@Getter
@Setter
public class QueryApi extends BaseBean {
}
