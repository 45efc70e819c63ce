/*
 * Record of a process being revoked. It adds no fields of its own and stores the given remarks
 * text through BaseBean's setter.
 */
package com.evvavio.cms.model;

import lombok.NoArgsConstructor;

/**
 * 流程-撤销记录
 */
@NoArgsConstructor
public class ApprovalRevokeRecord extends ApprovalRecord {

    public ApprovalRevokeRecord(String approvalProcessId, String approvalModelId, String approvalNodeId, Integer level,
                                String deptId, String deptName, String roleId, String roleName, String approvalId,
                                String approvalName, String status, String result, String remarks) {
        super(approvalProcessId, approvalModelId, approvalNodeId, level, deptId, deptName, roleId, roleName,
                approvalId, approvalName, status, result);
        // remarks belongs to BaseBean, so it is set through the setter rather than the super call.
        setRemarks(remarks);
    }
}
