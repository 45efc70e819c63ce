package com.evvavio.cms.controller;

import com.evvavio.cms.model.RoleOperationMapping;
import com.evvavio.controller.BaseController;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 角色与操作接口映射（权限） 前端控制器
 * </p>
 *
 */
@CrossOrigin
@RestController
public class RoleOperationMappingController extends BaseController<RoleOperationMapping> {

}
