/*
 * MyBatis mapper typed to ApprovalCategoryVariable; its body is empty, so all operations are
 * inherited.
 */
package com.evvavio.cms.mapper;

import com.evvavio.cms.model.ApprovalCategoryVariable;
import com.evvavio.mapper.IBaseMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface IApprovalCategoryVariableMapper extends IBaseMapper<ApprovalCategoryVariable> {

}
