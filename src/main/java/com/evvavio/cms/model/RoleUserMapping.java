/*
 * Join row assigning one user to one role by their ids.
 */
package com.evvavio.cms.model;

import com.evvavio.model.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * 角色-用户映射
 */
@Getter
@Setter
public class RoleUserMapping extends BaseBean {
    private String roleId;
    private String userId;
}
