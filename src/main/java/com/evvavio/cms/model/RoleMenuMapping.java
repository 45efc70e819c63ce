/*
 * Join row linking one role to one menu by their ids.
 */
package com.evvavio.cms.model;

import com.evvavio.model.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * 角色-菜单映射
 */
@Getter
@Setter
public class RoleMenuMapping extends BaseBean {
    private String roleId;
    private String menuId;
}
