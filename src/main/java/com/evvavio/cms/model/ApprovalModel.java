/*
 * Approval model entity: a named, coded flow within a category, with release state and, when
 * loaded, its approval nodes.
 */
package com.evvavio.cms.model;

import com.evvavio.model.BaseBean;

import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 流程-模型; approvalNodes不是列
 */
@Getter
@Setter
public class ApprovalModel extends BaseBean {

    /**
     * type的取值
     */
    public static class Type {
        /**
         * The stored text values themselves, single-person and multi-person approval, not codes.
         */
        public static final String singlePerson = "单人审批";
        public static final String multiPerson = "多人审批";
    }

    private String name;
    private String code;
    /**
     * Expected to hold one of the Type constants.
     */
    private String type;
    private String approvalCategoryId;
    private String approvalCategoryName;
    private Boolean released;
    private Date releasedDate;
    private Date unreleasedDate;
    private List<ApprovalNode> approvalNodes;
}
