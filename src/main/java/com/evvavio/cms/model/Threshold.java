package com.evvavio.cms.model;

import com.evvavio.model.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * 阈值
 */
@Getter
@Setter
public class Threshold extends BaseBean {
}
