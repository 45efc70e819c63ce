/*
 * Before a node record is saved, copies its department and approver fields into the data-owner
 * fields and marks the record public. Ownership therefore follows the approver named on the
 * record; the user argument is not read.
 */
package com.evvavio.cms.service;

import com.evvavio.cms.model.ApprovalNodeRecord;
import com.evvavio.cms.model.User;
import com.evvavio.service.BaseService;

import org.springframework.stereotype.Service;

/**
 * 流程-审批记录
 * 
 */
@Service
public class ApprovalNodeRecordService extends BaseService<ApprovalNodeRecord> {

	@Override
	protected void addBeforeCall(User user, ApprovalNodeRecord bean) {

		// 保存创建人信息
		String dataOwnerDeptId = bean.getDeptId();
		String dataOwnerDeptName = bean.getDeptName();
		String dataOwnerUserId = bean.getApprovalId();
		String dataOwnerUserName = bean.getApprovalName();
		bean.setDataOwnerDeptId(dataOwnerDeptId);
		bean.setDataOwnerDeptName(dataOwnerDeptName);
		bean.setDataOwnerUserId(dataOwnerUserId);
		bean.setDataOwnerUserName(dataOwnerUserName);
		bean.setIsPublic(true);

	}
}
