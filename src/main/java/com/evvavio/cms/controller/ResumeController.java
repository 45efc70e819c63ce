package com.evvavio.cms.controller;

import com.evvavio.cms.model.UserResume;
import com.evvavio.controller.BaseController;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 用户简历 前端控制器
 * </p>
 *
 */
@CrossOrigin
@RestController
public class ResumeController extends BaseController<UserResume> {
}
