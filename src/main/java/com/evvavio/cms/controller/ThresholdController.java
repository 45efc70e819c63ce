package com.evvavio.cms.controller;

import com.evvavio.cms.model.Threshold;
import com.evvavio.controller.BaseController;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 阈值设置 前端控制器
 * </p>
 *
 */
@CrossOrigin
@RestController
public class ThresholdController extends BaseController<Threshold> {

}
