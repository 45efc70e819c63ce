package com.evvavio.cms.service;

import com.evvavio.cms.model.Permission;
import com.evvavio.service.BaseService;

import org.springframework.stereotype.Service;

/**
 * 安全---权限(角色接口) Service
 * 
 */
@Service
public class PermissionService extends BaseService<Permission> {

}
