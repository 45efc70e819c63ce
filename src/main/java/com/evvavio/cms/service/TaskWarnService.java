package com.evvavio.cms.service;

import com.evvavio.cms.model.TaskWarn;
import com.evvavio.service.BaseService;

import org.springframework.stereotype.Service;

/**
 * 任务-警告
 * 
 */
@Service
public class TaskWarnService extends BaseService<TaskWarn> {

}
