package com.evvavio.cms.model;

import com.evvavio.model.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * 一对一
 */
@Getter
@Setter
public class One2One extends BaseBean {
}
