package com.evvavio.cms.model;

import com.evvavio.model.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * 查询参数
 */
@Getter
@Setter
public class QueryParam extends BaseBean {
}
