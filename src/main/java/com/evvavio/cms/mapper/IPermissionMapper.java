/*
 * MyBatis mapper for Permission; all of its operations come from IBaseMapper.
 */
package com.evvavio.cms.mapper;

import com.evvavio.cms.model.Permission;
import com.evvavio.mapper.IBaseMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface IPermissionMapper extends IBaseMapper<Permission> {
}
