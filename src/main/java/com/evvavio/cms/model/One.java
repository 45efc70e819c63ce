package com.evvavio.cms.model;

import com.evvavio.model.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * 一对一示例
 */
@Getter
@Setter
public class One extends BaseBean {
}
