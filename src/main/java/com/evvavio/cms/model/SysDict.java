package com.evvavio.cms.model;

import com.evvavio.model.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * 系统字典
 */
@Getter
@Setter
public class SysDict extends BaseBean {
}
