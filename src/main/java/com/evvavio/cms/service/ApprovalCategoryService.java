package com.evvavio.cms.service;

import com.evvavio.cms.model.ApprovalCategory;
import com.evvavio.service.BaseService;

import org.springframework.stereotype.Service;

/**
 * 流程-类型
 * 
 */
@Service
public class ApprovalCategoryService extends BaseService<ApprovalCategory> {

}
