package com.evvavio.cms.service;

import com.evvavio.cms.model.ApprovalProcessAuditor;
import com.evvavio.service.BaseService;

import org.springframework.stereotype.Service;

/**
 * 流程审核人员
 * 
 */
@Service
public class ApprovalProcessAuditorService extends BaseService<ApprovalProcessAuditor> {

}
