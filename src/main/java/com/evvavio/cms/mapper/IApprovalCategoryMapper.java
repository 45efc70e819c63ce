/*
 * MyBatis mapper for ApprovalCategory, declaring nothing beyond the inherited IBaseMapper methods.
 */
package com.evvavio.cms.mapper;

import com.evvavio.cms.model.ApprovalCategory;
import com.evvavio.mapper.IBaseMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface IApprovalCategoryMapper extends IBaseMapper<ApprovalCategory> {
}
