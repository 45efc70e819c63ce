/*
 * User entity with login fields, status flags, tenant, key material, department and role.
 */
package com.evvavio.cms.model;

import com.alibaba.fastjson.JSONObject;
import com.evvavio.model.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * 用户; token和page不是列
 */
@Getter
@Setter
public class User extends BaseBean {
    private String username;
    private String password;
    private String nickname;
    private Boolean active;
    private Boolean isSuperAdmin;
    private Boolean systemBan;
    private String tenantCode;
    private String privateKey;
    private String auxiliary;
    private String deptId;
    private String deptName;
    private String roleId;
    private String roleName;
    private String fullDeptIds;
    private String fullDeptName;
    /**
     * WebConfig finds users by the token header or cookie of the request, not by this field.
     */
    private String token;
    /**
     * 用户的菜单、目录和功能
     */
    private JSONObject page;
}
