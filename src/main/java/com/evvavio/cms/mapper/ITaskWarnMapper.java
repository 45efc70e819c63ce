/*
 * MyBatis mapper for TaskWarn, declaring nothing beyond inherited IBaseMapper methods.
 */
package com.evvavio.cms.mapper;

import com.evvavio.cms.model.TaskWarn;
import com.evvavio.mapper.IBaseMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ITaskWarnMapper extends IBaseMapper<TaskWarn> {
}
