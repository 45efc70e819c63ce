/*
 * The value entered for one variable by a sponsor or node record, with the process, model, node
 * and node level copied alongside the owning record's id.
 */
package com.evvavio.cms.model;

import com.evvavio.model.BaseBean;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * 流程-变量记录: 审批节点记录(或发起人记录)填写的变量值
 */
@Getter
@Setter
@NoArgsConstructor
public class ApprovalVariableRecord extends BaseBean {
    private String approvalProcessId;
    /**
     * Owner id for the variableRecords associations of both ApprovalNodeRecord and
     * ApprovalSponsorRecord, which both key on this property.
     */
    private String approvalNodeRecordId;
    private String approvalModelId;
    private String approvalNodeId;
    private Integer nodeLevel;
    private String name;
    private String code;
    private String value;

    public ApprovalVariableRecord(String approvalProcessId, String approvalNodeRecordId, String approvalModelId,
                                  String approvalNodeId, Integer nodeLevel, String name, String code, String value) {
        this.approvalProcessId = approvalProcessId;
        this.approvalNodeRecordId = approvalNodeRecordId;
        this.approvalModelId = approvalModelId;
        this.approvalNodeId = approvalNodeId;
        this.nodeLevel = nodeLevel;
        this.name = name;
        this.code = code;
        this.value = value;
    }
}
