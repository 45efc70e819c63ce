package com.evvavio.cms.controller;

import com.evvavio.cms.model.RoleDirMapping;
import com.evvavio.controller.BaseController;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 角色目录的映射 前端控制器
 * </p>
 *
 */
@CrossOrigin
@RestController
public class RoleDirMappingController extends BaseController<RoleDirMapping> {

}
