package com.evvavio.cms.controller;

import com.evvavio.cms.model.TaskError;
import com.evvavio.controller.BaseController;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 任务执行故障 前端控制器
 * </p>
 *
 */
@CrossOrigin
@RestController
public class TaskErrorController extends BaseController<TaskError> {

}
