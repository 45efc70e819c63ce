/*
 * Permission entity with a single code column, held as a String.
 */
package com.evvavio.cms.model;

import com.evvavio.model.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * 权限; code为数字
 */
@Getter
@Setter
public class Permission extends BaseBean {
    private String code;
}
