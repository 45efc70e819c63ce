package com.evvavio.cms.service;

import com.evvavio.cms.model.ApprovalVariableRecord;
import com.evvavio.service.BaseService;

import org.springframework.stereotype.Service;

/**
 * 流程-变量记录
 * 
 */
@Service
public class ApprovalVariableRecordService extends BaseService<ApprovalVariableRecord> {

}
