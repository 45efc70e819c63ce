/*
 * Record of an auditor acting on a process node. The shared columns come from ApprovalRecord, and
 * the variable values it filled are attached lazily through approvalNodeRecordId.
 */
package com.evvavio.cms.model;

import com.evvavio.annotation.Association;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * 流程-审批记录; variableRecords在查询的lazys中指名时加载
 */
@Getter
@Setter
@NoArgsConstructor
public class ApprovalNodeRecord extends ApprovalRecord {
    @Association(key = "approvalNodeRecordId", lazy = true)
    private List<ApprovalVariableRecord> variableRecords;

    /**
     * Builds the whole record in one call; variableRecords keeps the given list reference, and the
     * twelve shared values pass straight to ApprovalRecord.
     */
    public ApprovalNodeRecord(String approvalProcessId, String approvalModelId, String approvalNodeId, Integer level,
            String deptId, String deptName, String roleId, String roleName, String approvalId,
            String approvalName, String status, String result, List<ApprovalVariableRecord> variableRecords) {
        super(approvalProcessId, approvalModelId, approvalNodeId, level, deptId, deptName, roleId, roleName,
                approvalId, approvalName, status, result);
        this.variableRecords = variableRecords;
    }
}
