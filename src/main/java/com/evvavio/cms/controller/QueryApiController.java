package com.evvavio.cms.controller;

import com.evvavio.cms.model.QueryApi;
import com.evvavio.controller.BaseController;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 查询条件 前端控制器
 * </p>
 *
 */
@CrossOrigin
@RestController
public class QueryApiController extends BaseController<QueryApi> {

}
