/*
 * MyBatis mapper typed to RolePermissionDataScope; its body is empty, so all operations are
 * inherited.
 */
package com.evvavio.cms.mapper;

import com.evvavio.cms.model.RolePermissionDataScope;
import com.evvavio.mapper.IBaseMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface IRolePermissionDataScopeMapper extends IBaseMapper<RolePermissionDataScope> {
}
