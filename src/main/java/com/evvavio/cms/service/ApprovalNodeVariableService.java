package com.evvavio.cms.service;

import com.evvavio.cms.model.ApprovalNodeVariable;
import com.evvavio.service.BaseService;

import org.springframework.stereotype.Service;

/**
 * 流程-审批节点变量
 * 
 */
@Service
public class ApprovalNodeVariableService extends BaseService<ApprovalNodeVariable> {

}
