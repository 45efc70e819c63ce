/*
 * Keeps the nodes of one approval model numbered by level from 0 upward. Adding a node gives it a
 * level equal to the model's current node count, then creates a default text variable for it.
 * Deleting a node shifts each later node of the same model down by one, removes the node's
 * variables, and then removes the node itself. New nodes are saved as public.
 */
package com.evvavio.cms.service;

import com.evvavio.cms.model.ApprovalNode;
import com.evvavio.cms.model.ApprovalNodeVariable;
import com.evvavio.cms.model.User;
import com.evvavio.model.sql.EqCondition;
import com.evvavio.service.BaseService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 流程-审批节点
 * 
 */
@Service
public class ApprovalNodeService extends BaseService<ApprovalNode> {

	@Autowired
	private ApprovalNodeVariableService approvalNodeVariableService;

	/**
	 * 自动生成节点level
	 */
	@Override
	public ApprovalNode add(String id, ApprovalNode bean) {
		// The count is taken before saving, so with three existing nodes (levels 0 to 2) the new
		// node gets level 3.
		bean.setLevel(getNextLevel(bean.getApprovalModelId()));
		bean = super.add(bean);
		// 自动创建`申请备注`变量 ,`审批意见`变量
		addDefaultVariable(bean);
		return bean;
	}

	/**
	 * 新增节点时 默认 全局
	 * 
	 * @param user
	 * @param bean
	 */
	@Override
	protected void addBeforeCall(User user, ApprovalNode bean) {

		bean.setIsPublic(true);
	}

	/**
	 * 获取下一个Level
	 * 
	 * @param approvalModelId
	 * @return
	 */
	private Integer getNextLevel(String approvalModelId) {
		Integer level = 0;
		// A null total is treated as no nodes, giving level 0.
		Integer total = getTotal(new EqCondition("approvalModelId", approvalModelId));
		if (null != total) {
			level = total;
		}
		return level;
	}

	/**
	 * 创建节点的默认变量
	 * 
	 * @param bean
	 */
	private void addDefaultVariable(ApprovalNode bean) {
		// 查询节点是否存在同名的变量
		List<ApprovalNodeVariable> variables = bean.getVariables();
		// 创建变量
		String approvalCategoryId = "-1";
		Integer approvalNodeLevel = bean.getLevel();
		String name = null;
		Boolean isRequired = false;
		String type = "文本";
		String code = null;
		String url = null;
		Boolean merge = null;
		// 第一个节点变量名称 是申请备注 其余为审核意见
		if (approvalNodeLevel > 0) {
			name = "审批意见";
			isRequired = false;
			type = "文本";
			code = "opinions";
		} else {
			name = "申请备注";
			isRequired = false;
			type = "文本";
			code = "";
		}

		// 如果没有包含相同变量则创建
		if (!hasSameVariable(name, variables)) {
			String approvalModelId = bean.getApprovalModelId();
			String approvalNodeId = bean.getId();
			String value = null;
			approvalNodeVariableService.add(new ApprovalNodeVariable(approvalModelId, approvalNodeId, approvalNodeLevel,
					approvalCategoryId, name, isRequired, type, code, url, merge, value));
		}
	}

	/**
	 * 查询节点变量是否包含重复名称
	 * 
	 * @param name
	 * @param variables
	 * @return
	 */
	private Boolean hasSameVariable(String name, List<ApprovalNodeVariable> variables) {
		if (null != variables) {
			for (ApprovalNodeVariable variable : variables) {
				if (name.equals(variable.getName())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 删除节点时重置节点level
	 */
	@Override
	public Integer delete(String id, ApprovalNode bean) {
		// 获取当前节点level
		ApprovalNode node = getById(id);
		Integer nodeLevel = node.getLevel();

		// 查询模型下所有节点
		String approvalModelId = node.getApprovalModelId();
		List<ApprovalNode> all = getList(new EqCondition("approvalModelId", approvalModelId));
		for (ApprovalNode i : all) {
			String nid = i.getId();
			Integer level = i.getLevel();
			if (!nid.equals(id)) {
				// Example: deleting level 1 from levels 0 to 3 moves 2 to 1 and 3 to 2, closing
				// the gap. The node being deleted is skipped by the id check above.
				if (level > nodeLevel) {
					i.setLevel(level - 1);
					super.update(i);
				}
			}
		}
		// 删除节点关联的变量
		approvalNodeVariableService.deleteBy(new EqCondition("approvalNodeId", id), new ApprovalNodeVariable());
		// 执行删除
		return super.delete(id, bean);
	}

}
