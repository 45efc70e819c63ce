/*
 * An approval model started for one business record (busiId and pageUrl). It tracks status,
 * result, totalNode and currentNode. The constructor fills only the persisted header. The node
 * list, the next node, and the sponsor, node and revoke records are set separately on the same
 * object.
 */
package com.evvavio.cms.model;

import com.evvavio.model.BaseBean;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * 流程-审批流程; nextNode、approvalNodes和各记录不是列
 */
@Getter
@Setter
@NoArgsConstructor
public class ApprovalProcess extends BaseBean {
    private String name;
    private String approvalModelId;
    private String approvalModelCode;
    private String approvalCategoryName;
    private String approvalModelType;
    private String status;
    private String result;
    private Integer totalNode;
    /**
     * ApprovalAudit copies this value in afterStart and afterNext, so the form shows the same step
     * as the process.
     */
    private Integer currentNode;
    private String busiId;
    private String pageUrl;
    private String sponsorId;
    private ApprovalNode nextNode;
    private List<ApprovalNode> approvalNodes;
    private ApprovalSponsorRecord approvalSponsorRecord;
    private List<ApprovalNodeRecord> approvalNodeRecords;
    private ApprovalRevokeRecord approvalRevokeRecord;

    /**
     * sponsorId is not a parameter and stays null here until set through its setter.
     */
    public ApprovalProcess(String name, String approvalModelId, String approvalModelCode, String approvalCategoryName,
                           String approvalModelType, String status, String result, Integer totalNode,
                           Integer currentNode, String busiId, String pageUrl) {
        this.name = name;
        this.approvalModelId = approvalModelId;
        this.approvalModelCode = approvalModelCode;
        this.approvalCategoryName = approvalCategoryName;
        this.approvalModelType = approvalModelType;
        this.status = status;
        this.result = result;
        this.totalNode = totalNode;
        this.currentNode = currentNode;
        this.busiId = busiId;
        this.pageUrl = pageUrl;
    }
}
