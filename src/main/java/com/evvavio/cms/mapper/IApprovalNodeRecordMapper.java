/*
 * MyBatis mapper for ApprovalNodeRecord, declaring nothing beyond the inherited IBaseMapper
 * methods.
 */
package com.evvavio.cms.mapper;

import com.evvavio.cms.model.ApprovalNodeRecord;
import com.evvavio.mapper.IBaseMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface IApprovalNodeRecordMapper extends IBaseMapper<ApprovalNodeRecord> {
}
