package com.evvavio.cms.service;

import com.evvavio.cms.model.ApprovalRevokeRecord;
import com.evvavio.service.BaseService;

import org.springframework.stereotype.Service;

/**
 * 流程-撤销记录
 * 
 */
@Service
public class ApprovalRevokeRecordService extends BaseService<ApprovalRevokeRecord> {

}
