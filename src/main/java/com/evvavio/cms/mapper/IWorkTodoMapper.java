/*
 * MyBatis mapper for WorkTodo, declaring nothing beyond the inherited IBaseMapper methods.
 */
package com.evvavio.cms.mapper;

import com.evvavio.cms.model.WorkTodo;
import com.evvavio.mapper.IBaseMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface IWorkTodoMapper extends IBaseMapper<WorkTodo> {
}
