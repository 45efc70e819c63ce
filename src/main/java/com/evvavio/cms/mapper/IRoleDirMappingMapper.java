/*
 * MyBatis mapper for RoleDirMapping, relying only on the methods of IBaseMapper.
 */
package com.evvavio.cms.mapper;

import com.evvavio.cms.model.RoleDirMapping;
import com.evvavio.mapper.IBaseMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface IRoleDirMappingMapper extends IBaseMapper<RoleDirMapping> {
}
