/*
 * Approval form entity tied to a process by approvalProcessId, mirroring its status, result and
 * current node. Call init on request data first, which also drops the id. Then call afterStart
 * when the process starts and afterNext after each approval; both copy the same fields from the
 * process and user.
 */
package com.evvavio.cms.model;

import com.evvavio.model.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * 流程-审批表单: 以流程id保存, 跟随流程的状态、结果、当前节点和最后操作人
 */
@Getter
@Setter
public class ApprovalAudit extends BaseBean {
    private String approvalProcessId;
    private String status;
    private String result;
    private Integer currentNode;
    private String approvalId;
    private String approvalName;

    /**
     * 清除请求带来的流程状态
     */
    public void init() {
        setId(null);
        approvalProcessId = null;
        status = null;
        result = null;
        currentNode = null;
        approvalId = null;
        approvalName = null;
    }

    /**
     * 跟随流程的状态、结果和当前节点, 记下操作人
     */
    public void afterStart(ApprovalProcess process, User user) {
        status = process.getStatus();
        result = process.getResult();
        currentNode = process.getCurrentNode();
        // These are overwritten on every call, so they hold whoever acted last.
        approvalId = user.getId();
        approvalName = user.getNickname();
    }

    /**
     * 审批后与发起后一样跟随流程
     */
    public void afterNext(ApprovalProcess process, User user) {
        afterStart(process, user);
    }
}
