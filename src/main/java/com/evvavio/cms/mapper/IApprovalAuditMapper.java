/*
 * MyBatis mapper for ApprovalAudit; every operation it offers comes from IBaseMapper.
 */
package com.evvavio.cms.mapper;

import com.evvavio.cms.model.ApprovalAudit;
import com.evvavio.mapper.IBaseMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface IApprovalAuditMapper extends IBaseMapper<ApprovalAudit> {
}
