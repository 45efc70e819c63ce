package com.evvavio.cms.service;

import com.evvavio.cms.model.ApprovalAudit;
import com.evvavio.service.BaseService;

import org.springframework.stereotype.Service;

/**
 * 流程-审计
 * 
 */
@Service
public class ApprovalAuditService extends BaseService<ApprovalAudit> {

}
