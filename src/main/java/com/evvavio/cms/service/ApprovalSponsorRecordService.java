package com.evvavio.cms.service;

import com.evvavio.cms.model.ApprovalSponsorRecord;
import com.evvavio.service.BaseService;

import org.springframework.stereotype.Service;

/**
 * 流程-发起审核记录
 * 
 */
@Service
public class ApprovalSponsorRecordService extends BaseService<ApprovalSponsorRecord> {

}
