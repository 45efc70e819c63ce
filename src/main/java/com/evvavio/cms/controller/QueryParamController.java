package com.evvavio.cms.controller;

import com.evvavio.cms.model.QueryParam;
import com.evvavio.controller.BaseController;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 查询API的条件 前端控制器
 * </p>
 *
 */
@CrossOrigin
@RestController
public class QueryParamController extends BaseController<QueryParam> {

}
