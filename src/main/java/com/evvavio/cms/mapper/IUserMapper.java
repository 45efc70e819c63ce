/*
 * MyBatis mapper for User, relying only on IBaseMapper methods.
 */
package com.evvavio.cms.mapper;

import com.evvavio.cms.model.User;
import com.evvavio.mapper.IBaseMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface IUserMapper extends IBaseMapper<User> {
}
