package com.evvavio.cms.service;

import com.evvavio.cms.model.RoleMenuMapping;
import com.evvavio.service.BaseService;

import org.springframework.stereotype.Service;

/**
 * 角色-菜单映射
 * 
 */
@Service
public class RoleMenuMappingService extends BaseService<RoleMenuMapping> {

}
