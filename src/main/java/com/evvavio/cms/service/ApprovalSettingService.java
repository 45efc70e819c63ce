package com.evvavio.cms.service;

import com.evvavio.cms.model.ApprovalSetting;
import com.evvavio.service.BaseService;

import org.springframework.stereotype.Service;

/**
 * 流程设置
 * 
 */
@Service
public class ApprovalSettingService extends BaseService<ApprovalSetting> {

}
