/*
 * MyBatis mapper for RoleUserMapping; all of its operations come from IBaseMapper.
 */
package com.evvavio.cms.mapper;

import com.evvavio.cms.model.RoleUserMapping;
import com.evvavio.mapper.IBaseMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface IRoleUserMappingMapper extends IBaseMapper<RoleUserMapping> {
}
