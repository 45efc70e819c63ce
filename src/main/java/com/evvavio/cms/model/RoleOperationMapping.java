/*
 * Join row linking a role to an operation, and also carrying the directory id.
 */
package com.evvavio.cms.model;

import com.evvavio.model.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * 角色-功能映射
 */
@Getter
@Setter
public class RoleOperationMapping extends BaseBean {
    private String roleId;
    private String dirId;
    private String operationId;
}
