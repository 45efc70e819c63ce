/*
 * MyBatis mapper for UserResume; all of its operations come from IBaseMapper.
 */
package com.evvavio.cms.mapper;

import com.evvavio.cms.model.UserResume;
import com.evvavio.mapper.IBaseMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface IResumeMapper extends IBaseMapper<UserResume> {
}
