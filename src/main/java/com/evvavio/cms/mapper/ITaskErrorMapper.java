/*
 * MyBatis mapper for TaskError; every operation it offers comes from IBaseMapper.
 */
package com.evvavio.cms.mapper;

import com.evvavio.cms.model.TaskError;
import com.evvavio.mapper.IBaseMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ITaskErrorMapper extends IBaseMapper<TaskError> {
}
