/*
 * MyBatis mapper typed to ApprovalNodeVariable; all of its operations come from IBaseMapper.
 */
package com.evvavio.cms.mapper;

import com.evvavio.cms.model.ApprovalNodeVariable;
import com.evvavio.mapper.IBaseMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface IApprovalNodeVariableMapper extends IBaseMapper<ApprovalNodeVariable> {
}
