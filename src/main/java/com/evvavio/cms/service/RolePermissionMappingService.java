package com.evvavio.cms.service;

import com.evvavio.cms.model.RolePermissionMapping;
import com.evvavio.service.BaseService;

import org.springframework.stereotype.Service;

/**
 * 运营-- 角色-权限映射
 * 
 */
@Service
public class RolePermissionMappingService extends BaseService<RolePermissionMapping> {

}
