package com.evvavio.cms.controller;

import com.evvavio.cms.model.Permission;
import com.evvavio.controller.BaseController;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 权限 前端控制器
 * </p>
 *
 */
@CrossOrigin
@RestController
public class PermissionController extends BaseController<Permission> {}
