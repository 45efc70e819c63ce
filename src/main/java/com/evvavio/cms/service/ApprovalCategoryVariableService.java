package com.evvavio.cms.service;

import com.evvavio.cms.model.ApprovalCategoryVariable;
import com.evvavio.service.BaseService;

import org.springframework.stereotype.Service;

/**
 * 流程-类型变量定义
 * 
 */
@Service
public class ApprovalCategoryVariableService extends BaseService<ApprovalCategoryVariable> {

}
