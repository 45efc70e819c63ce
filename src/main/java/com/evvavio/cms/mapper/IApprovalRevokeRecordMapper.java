/*
 * MyBatis mapper for ApprovalRevokeRecord, declaring nothing beyond the inherited IBaseMapper
 * methods.
 */
package com.evvavio.cms.mapper;

import com.evvavio.cms.model.ApprovalRevokeRecord;
import com.evvavio.mapper.IBaseMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface IApprovalRevokeRecordMapper extends IBaseMapper<ApprovalRevokeRecord> {
}
