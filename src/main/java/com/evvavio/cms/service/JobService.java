package com.evvavio.cms.service;

import com.evvavio.cms.model.Job;
import com.evvavio.service.BaseService;

import org.springframework.stereotype.Service;

/**
 * 任务
 * 
 */
@Service
public class JobService extends BaseService<Job> {

}
