/*
 * A variable defined on an approval category, linked by approvalCategoryId, with its name, code,
 * type, required flag, url, merge and value.
 */
package com.evvavio.cms.model;

import com.evvavio.model.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * 流程-审批类别变量
 */
@Getter
@Setter
public class ApprovalCategoryVariable extends BaseBean {
    private String approvalCategoryId;
    private String name;
    private Boolean isRequired;
    private String type;
    private String code;
    private String url;
    private Boolean merge;
    private String value;
}
