/*
 * Department entity linked to its parent by pid, carrying level, parentIds and fullName, an admin,
 * contact fields, uscc and a classification pair.
 */
package com.evvavio.cms.model;

import com.evvavio.model.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * 部门; childrenTotal不是列
 */
@Getter
@Setter
public class Dept extends BaseBean {
    private String name;
    private String code;
    private String description;
    private Integer level;
    private String adminId;
    private String adminName;
    private String pid;
    private String parentIds;
    private String fullName;
    private String alias;
    private String telephone;
    private String email;
    private String uscc;
    private String classification;
    private String subClassification;
    private Integer childrenTotal;
}
