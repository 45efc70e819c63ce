/*
 * Creates an approval model together with its first node. After the model row is saved, a node is
 * added under the new model id. When the model names a category, each variable defined for that
 * category is copied onto the node as a node variable. The node and its variables are then
 * attached to the returned bean, and the whole sequence runs in one transaction.
 */
package com.evvavio.cms.service;

import com.evvavio.cms.model.ApprovalCategoryVariable;
import com.evvavio.cms.model.ApprovalModel;
import com.evvavio.cms.model.ApprovalNode;
import com.evvavio.cms.model.ApprovalNodeVariable;
import com.evvavio.interfaces.IService;
import com.evvavio.model.sql.EqCondition;
import com.evvavio.service.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 流程-模型
 * 
 */
@Service
public class ApprovalModelService extends BaseService<ApprovalModel> {

	@Override
	@Transactional
	public ApprovalModel add(String id, ApprovalModel bean) {
		String approvalModelId = super.add(bean).getId();
		// 增加一个审核节点
		IService<ApprovalNode> approvalNodeService = getService(ApprovalNode.class);
		ApprovalNode node = new ApprovalNode(approvalModelId, 0);
		String approvalNodeId = approvalNodeService.add(null, node).getId();
		// 获取初始变量
		String approvalCategoryId = bean.getApprovalCategoryId();
		if (null != approvalCategoryId) {

			List<ApprovalCategoryVariable> variables = getService(ApprovalCategoryVariable.class)
					.getList(new EqCondition("approvalCategoryId", approvalCategoryId));
			// The level is read from the node object after it was added, so the copied variables
			// carry whatever level the add step left on it.
			Integer approvalNodeLevel = node.getLevel();
			// A null list skips copying, but the node is still attached to the model below without
			// variables set here.
			if (null != variables) {
				// 创建节点变量
				List<ApprovalNodeVariable> approvalNodeVariables = new ArrayList<>();
				for (ApprovalCategoryVariable acv : variables) {
					// 节点变量参数
					String name = acv.getName();
					Boolean isRequired = acv.getIsRequired();
					String type = acv.getType();
					String code = acv.getCode();
					String url = acv.getUrl();
					Boolean merge = acv.getMerge();
					String value = acv.getValue();
					// 创建节点变量
					ApprovalNodeVariable var = getService(ApprovalNodeVariable.class)
							.add(new ApprovalNodeVariable(approvalModelId, approvalNodeId, approvalNodeLevel,
									approvalCategoryId, name, isRequired, type, code, url, merge, value));
					approvalNodeVariables.add(var);

				}
				node.setVariables(approvalNodeVariables);
			}
		}
		// Only this single new node is attached, not any other nodes the model may already hold.
		List<ApprovalNode> approvalNodes = new ArrayList<>();
		approvalNodes.add(node);
		bean.setApprovalNodes(approvalNodes);

		// 返回模型
		return bean;
	}
}
