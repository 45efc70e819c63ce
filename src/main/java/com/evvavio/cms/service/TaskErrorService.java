package com.evvavio.cms.service;

import com.evvavio.cms.model.TaskError;
import com.evvavio.service.BaseService;

import org.springframework.stereotype.Service;

/**
 * 任务-异常
 * 
 */
@Service
public class TaskErrorService extends BaseService<TaskError> {

}
