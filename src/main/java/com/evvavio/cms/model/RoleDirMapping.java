/*
 * Join row linking one role to one directory by their ids.
 */
package com.evvavio.cms.model;

import com.evvavio.model.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * 角色-目录映射
 */
@Getter
@Setter
public class RoleDirMapping extends BaseBean {
    private String roleId;
    private String dirId;
}
