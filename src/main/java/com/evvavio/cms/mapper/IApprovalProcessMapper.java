/*
 * MyBatis mapper typed to ApprovalProcess; its body is empty, so all operations are inherited.
 */
package com.evvavio.cms.mapper;

import com.evvavio.cms.model.ApprovalProcess;
import com.evvavio.mapper.IBaseMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface IApprovalProcessMapper extends IBaseMapper<ApprovalProcess> {

}
