/*
 * Before saving, makes each department its own data owner by copying its id and name into the
 * owner fields, then runs the base pre-save step. It also returns related departments through the
 * mapper's findDeptLikeParentIds query for the given id.
 */
package com.evvavio.cms.service;

import com.evvavio.cms.mapper.IDeptMapper;
import com.evvavio.cms.model.Dept;
import com.evvavio.cms.model.User;
import com.evvavio.service.BaseService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 部门Service
 * 
 */
@Service
public class DeptService extends BaseService<Dept> {

	@Resource
	private IDeptMapper iDeptMapper;

	@Override
	protected void addBeforeCall(User user, Dept bean) {
		// 添加前赋予dataOwnerDeptId
		bean.setDataOwnerDeptId(bean.getId());
		bean.setDataOwnerDeptName(bean.getName());

		super.addBeforeCall(user, bean);
	}

	/**
	 * 查找关联的部门
	 * 
	 * @param id
	 * @return
	 */
	public List<Dept> findLinkDept(String id) {
		return iDeptMapper.findDeptLikeParentIds(id);
	}

}
