package com.evvavio.cms.controller;

import com.evvavio.cms.model.RolePermissionDataScope;
import com.evvavio.controller.BaseController;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 角色数据权限范围 前端控制器
 * </p>
 *
 */
@CrossOrigin
@RestController
public class RolePermissionDataScopeController extends BaseController<RolePermissionDataScope> {

}
