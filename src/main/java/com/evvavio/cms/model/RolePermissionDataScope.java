package com.evvavio.cms.model;

import com.evvavio.model.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * 角色-权限数据范围
 */
@Getter
@Setter
public class RolePermissionDataScope extends BaseBean {
}
