/*
 * One approval step of a model, identified by approvalModelId and level. It names its auditors,
 * department and role, and its variables are an association keyed by approvalNodeId on
 * ApprovalNodeVariable.
 */
package com.evvavio.cms.model;

import com.evvavio.annotation.Association;
import com.evvavio.model.BaseBean;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * 流程-审批节点; auditorIds/auditorNames以逗号连接保存, variables、auditorTimes、auditorResults不是列
 */
@Getter
@Setter
@NoArgsConstructor
public class ApprovalNode extends BaseBean {
    private String approvalModelId;
    private Integer level;
    private String[] auditorIds;
    private String[] auditorNames;
    private String deptId;
    private String deptName;
    private String roleId;
    private String roleName;
    @Association(key = "approvalNodeId")
    private List<ApprovalNodeVariable> variables;
    private Long[] auditorTimes;
    private String[] auditorResults;

    /**
     * Sets only the model link and level; every other field stays null until set.
     */
    public ApprovalNode(String approvalModelId, Integer level) {
        this.approvalModelId = approvalModelId;
        this.level = level;
    }
}
