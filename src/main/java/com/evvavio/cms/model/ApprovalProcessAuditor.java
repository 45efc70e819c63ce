/*
 * Auditors assigned to one node of one process, stored per process, model, node and level as
 * arrays of ids and names.
 */
package com.evvavio.cms.model;

import com.evvavio.model.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * 流程-审批人: 某流程某节点的审批人
 */
@Getter
@Setter
public class ApprovalProcessAuditor extends BaseBean {
    private String approvalProcessId;
    private String approvalModelId;
    private String approvalNodeId;
    private Integer level;
    private String[] auditorIds;
    private String[] auditorNames;
}
