package com.evvavio.cms.controller;

import com.evvavio.cms.model.One2One;
import com.evvavio.controller.BaseController;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 一对一映射 前端控制器
 * </p>
 *
 */
@CrossOrigin
@RestController
public class One2OneController extends BaseController<One2One> {
}
