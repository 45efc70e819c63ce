/*
 * MyBatis mapper for Operation, declaring nothing beyond the inherited IBaseMapper methods.
 */
package com.evvavio.cms.mapper;

import com.evvavio.cms.model.Operation;
import com.evvavio.mapper.IBaseMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface IOperationMapper extends IBaseMapper<Operation> {
}
