/*
 * Join row granting a role one permission on one operation, through three ids.
 */
package com.evvavio.cms.model;

import com.evvavio.model.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * 角色-权限映射
 */
@Getter
@Setter
public class RolePermissionMapping extends BaseBean {
    private String roleId;
    private String operationId;
    private String permissionId;
}
