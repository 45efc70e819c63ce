/*
 * MyBatis mapper for RoleMenuMapping; every operation it offers comes from IBaseMapper.
 */
package com.evvavio.cms.mapper;

import com.evvavio.cms.model.RoleMenuMapping;
import com.evvavio.mapper.IBaseMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface IRoleMenuMappingMapper extends IBaseMapper<RoleMenuMapping> {
}
