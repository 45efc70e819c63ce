package com.evvavio.cms.controller;

import com.evvavio.cms.model.QueryResultLabel;
import com.evvavio.controller.BaseController;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 查询结果字段标签 前端控制器
 * </p>
 *
 */
@CrossOrigin
@RestController
public class QueryResultLabelController extends BaseController<QueryResultLabel> {

}
