/*
 * Columns that every entity inherits; BaseService fills id, project, creator and createTime on
 * insert, fills the owner fields when unset, and uses id as the key for update, delete and
 * associations.
 */
package com.evvavio.model;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * 实体基类: 每张表都有的公共列
 */
@Getter
@Setter
public class BaseBean {
    private String id;
    private String project;
    private String createBy;
    private String createByName;
    private Date createTime;
    private String dataOwnerDeptId;
    private String dataOwnerDeptName;
    private String dataOwnerUserId;
    private String dataOwnerUserName;
    private Boolean isPublic;
    private String remarks;
}
