package com.evvavio.cms.controller;

import com.evvavio.cms.model.Operation;
import com.evvavio.controller.BaseController;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 操作接口 前端控制器
 * </p>
 *
 */
@CrossOrigin
@RestController
public class OperationController extends BaseController<Operation> {

}
