/*
 * A variable attached to one approval node. Besides approvalNodeId it carries the model id, node
 * level and category id, plus the same descriptive columns as ApprovalCategoryVariable: name,
 * code, type, required flag, url, merge and value.
 */
package com.evvavio.cms.model;

import com.evvavio.model.BaseBean;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * 流程-审批节点变量
 */
@Getter
@Setter
@NoArgsConstructor
public class ApprovalNodeVariable extends BaseBean {
    private String approvalModelId;
    private String approvalNodeId;
    private Integer approvalNodeLevel;
    private String approvalCategoryId;
    private String name;
    private Boolean isRequired;
    private String type;
    private String code;
    private String url;
    private Boolean merge;
    private String value;

    /**
     * Positional constructor with eleven arguments. Neighbouring String parameters such as type,
     * code and url accept any order without a compile error, so callers must match this order
     * exactly.
     */
    public ApprovalNodeVariable(String approvalModelId, String approvalNodeId, Integer approvalNodeLevel,
                                String approvalCategoryId, String name, Boolean isRequired, String type, String code,
                                String url, Boolean merge, String value) {
        this.approvalModelId = approvalModelId;
        this.approvalNodeId = approvalNodeId;
        this.approvalNodeLevel = approvalNodeLevel;
        this.approvalCategoryId = approvalCategoryId;
        this.name = name;
        this.isRequired = isRequired;
        this.type = type;
        this.code = code;
        this.url = url;
        this.merge = merge;
        this.value = value;
    }
}
