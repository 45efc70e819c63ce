/*
 * Work notice: a WorkMessage subtype that adds no fields. Its one constructor makes the full
 * twenty-two-argument form public.
 */
package com.evvavio.cms.model;

import java.util.Date;

import lombok.NoArgsConstructor;

/**
 * 工作通知
 */
@NoArgsConstructor
public class WorkNotice extends WorkMessage {

    /**
     * Forwards every argument to the protected WorkMessage constructor, unchanged and in the same
     * order, so a notice carries exactly the shared columns.
     */
    public WorkNotice(String title, String category, String type, String content, String status, String busiId,
            String pageUrl, Date userReceiveTime, String serviceModule, String senderId, String senderName,
            String senderDeptId, String senderDeptName, String senderRoleId, String senderRoleName,
            String receiverId, String receiverName, String receiverDeptId, String receiverDeptName,
            String auditId, String approvalProcessId, String approvalAuditId) {
        super(title, category, type, content, status, busiId, pageUrl, userReceiveTime, serviceModule, senderId,
                senderName, senderDeptId, senderDeptName, senderRoleId, senderRoleName, receiverId, receiverName,
                receiverDeptId, receiverDeptName, auditId, approvalProcessId, approvalAuditId);
    }
}
