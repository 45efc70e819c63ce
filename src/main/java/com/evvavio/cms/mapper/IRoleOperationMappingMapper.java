/*
 * MyBatis mapper for RoleOperationMapping, declaring nothing beyond the inherited IBaseMapper
 * methods.
 */
package com.evvavio.cms.mapper;

import com.evvavio.cms.model.RoleOperationMapping;
import com.evvavio.mapper.IBaseMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface IRoleOperationMappingMapper extends IBaseMapper<RoleOperationMapping> {
}
