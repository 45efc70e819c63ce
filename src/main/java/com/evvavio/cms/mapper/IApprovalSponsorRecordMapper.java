/*
 * MyBatis mapper for ApprovalSponsorRecord, declaring nothing beyond the inherited IBaseMapper
 * methods.
 */
package com.evvavio.cms.mapper;

import com.evvavio.cms.model.ApprovalSponsorRecord;
import com.evvavio.mapper.IBaseMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface IApprovalSponsorRecordMapper extends IBaseMapper<ApprovalSponsorRecord> {
}
