/*
 * MyBatis mapper typed to ApprovalVariableRecord; all of its operations come from IBaseMapper.
 */
package com.evvavio.cms.mapper;

import com.evvavio.cms.model.ApprovalVariableRecord;
import com.evvavio.mapper.IBaseMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface IApprovalVariableRecordMapper extends IBaseMapper<ApprovalVariableRecord> {
}
