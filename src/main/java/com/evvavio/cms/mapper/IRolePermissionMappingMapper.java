/*
 * MyBatis mapper for RolePermissionMapping, declaring nothing beyond the inherited IBaseMapper
 * methods.
 */
package com.evvavio.cms.mapper;

import com.evvavio.cms.model.RolePermissionMapping;
import com.evvavio.mapper.IBaseMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface IRolePermissionMappingMapper extends IBaseMapper<RolePermissionMapping> {
}
