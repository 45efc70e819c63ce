/*
 * MyBatis mapper for ApprovalProcessAuditor, declaring nothing beyond the inherited IBaseMapper
 * methods.
 */
package com.evvavio.cms.mapper;

import com.evvavio.cms.model.ApprovalProcessAuditor;
import com.evvavio.mapper.IBaseMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface IApprovalProcessAuditorMapper extends IBaseMapper<ApprovalProcessAuditor> {
}
