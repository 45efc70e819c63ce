/*
 * Base for node, sponsor and revoke records. It holds the process, model, node and level acted on,
 * the actor's department and role, the actor, and the status and result at that point. It is
 * abstract, so records are built through subclasses, whose constructors forward these twelve
 * values to the protected constructor.
 */
package com.evvavio.cms.model;

import com.evvavio.model.BaseBean;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * 审批节点记录、发起人记录和撤销记录共有的列: 谁(approvalId)在哪个流程节点做了什么
 */
@Getter
@Setter
@NoArgsConstructor
public abstract class ApprovalRecord extends BaseBean {
    private String approvalProcessId;
    private String approvalModelId;
    private String approvalNodeId;
    private Integer level;
    private String deptId;
    private String deptName;
    private String roleId;
    private String roleName;
    private String approvalId;
    private String approvalName;
    private String status;
    private String result;

    /**
     * Argument order is process, model, node, level, department, role, actor, status and result;
     * subclasses pass them through unchanged.
     */
    protected ApprovalRecord(String approvalProcessId, String approvalModelId, String approvalNodeId, Integer level,
                             String deptId, String deptName, String roleId, String roleName, String approvalId,
                             String approvalName, String status, String result) {
        this.approvalProcessId = approvalProcessId;
        this.approvalModelId = approvalModelId;
        this.approvalNodeId = approvalNodeId;
        this.level = level;
        this.deptId = deptId;
        this.deptName = deptName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.approvalId = approvalId;
        this.approvalName = approvalName;
        this.status = status;
        this.result = result;
    }
}
