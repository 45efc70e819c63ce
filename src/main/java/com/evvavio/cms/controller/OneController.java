package com.evvavio.cms.controller;

import com.evvavio.cms.model.One;
import com.evvavio.controller.BaseController;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * One 前端控制器
 * </p>
 *
 */
@CrossOrigin
@RestController
public class OneController extends BaseController<One> {
}
