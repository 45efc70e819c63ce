package com.evvavio.cms.service;

import com.evvavio.cms.model.RolePermissionDataScope;
import com.evvavio.service.BaseService;

import org.springframework.stereotype.Service;

/**
 * 角色-权限数据范围
 * 
 */
@Service
public class RolePermissionDataScopeService extends BaseService<RolePermissionDataScope> {

}
