package com.evvavio.cms.service;

import com.evvavio.cms.model.UserResume;
import com.evvavio.service.BaseService;

import org.springframework.stereotype.Service;

/**
 * 组织-用户简历 Service
 * 
 */
@Service
public class ResumeService extends BaseService<UserResume> {

}
