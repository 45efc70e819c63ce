/*
 * MyBatis mapper for ApprovalNode, relying only on the methods of IBaseMapper.
 */
package com.evvavio.cms.mapper;

import com.evvavio.cms.model.ApprovalNode;
import com.evvavio.mapper.IBaseMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface IApprovalNodeMapper extends IBaseMapper<ApprovalNode> {
}
