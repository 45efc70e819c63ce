/*
 * Shared columns of work to-dos and notices: the message text, category, type and status, the
 * business record and page, the receive time and module, and the full identity of sender and
 * receiver with their departments. It also holds the sender's role and links to an audit, an
 * approval process and an approval audit form. The class is abstract; WorkTodo and WorkNotice pass
 * all twenty-two values to the protected constructor unchanged and in the same order.
 */
package com.evvavio.cms.model;

import com.evvavio.model.BaseBean;

import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * 工作待办和工作通知共有的列
 */
@Getter
@Setter
@NoArgsConstructor
public abstract class WorkMessage extends BaseBean {
    private String title;
    private String category;
    private String type;
    private String content;
    private String status;
    private String busiId;
    private String pageUrl;
    private Date userReceiveTime;
    private String serviceModule;
    private String senderId;
    private String senderName;
    private String senderDeptId;
    private String senderDeptName;
    private String senderRoleId;
    private String senderRoleName;
    /**
     * The receiver has no role fields, unlike the sender.
     */
    private String receiverId;
    private String receiverName;
    private String receiverDeptId;
    private String receiverDeptName;
    private String auditId;
    private String approvalProcessId;
    private String approvalAuditId;

    /**
     * Twenty-one Strings and one Date by position. Swapping neighbouring String arguments such as
     * senderId and senderName compiles without error, so follow this order exactly.
     */
    protected WorkMessage(String title, String category, String type, String content, String status, String busiId,
                          String pageUrl, Date userReceiveTime, String serviceModule, String senderId,
                          String senderName, String senderDeptId, String senderDeptName, String senderRoleId,
                          String senderRoleName, String receiverId, String receiverName, String receiverDeptId,
                          String receiverDeptName, String auditId, String approvalProcessId, String approvalAuditId) {
        this.title = title;
        this.category = category;
        this.type = type;
        this.content = content;
        this.status = status;
        this.busiId = busiId;
        this.pageUrl = pageUrl;
        this.userReceiveTime = userReceiveTime;
        this.serviceModule = serviceModule;
        this.senderId = senderId;
        this.senderName = senderName;
        this.senderDeptId = senderDeptId;
        this.senderDeptName = senderDeptName;
        this.senderRoleId = senderRoleId;
        this.senderRoleName = senderRoleName;
        this.receiverId = receiverId;
        this.receiverName = receiverName;
        this.receiverDeptId = receiverDeptId;
        this.receiverDeptName = receiverDeptName;
        this.auditId = auditId;
        this.approvalProcessId = approvalProcessId;
        this.approvalAuditId = approvalAuditId;
    }
}
