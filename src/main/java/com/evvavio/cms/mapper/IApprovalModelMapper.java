/*
 * MyBatis mapper for ApprovalModel; every operation it offers comes from IBaseMapper.
 */
package com.evvavio.cms.mapper;

import com.evvavio.cms.model.ApprovalModel;
import com.evvavio.mapper.IBaseMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface IApprovalModelMapper extends IBaseMapper<ApprovalModel> {
}
