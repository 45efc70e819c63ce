/*
 * Role entity; beyond the BaseBean columns it stores only a name.
 */
package com.evvavio.cms.model;

import com.evvavio.model.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * 角色
 */
@Getter
@Setter
public class Role extends BaseBean {
    private String name;
}
