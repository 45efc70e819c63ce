/*
 * Deleting a role–directory mapping first removes each role–operation mapping with the same role
 * and directory, one at a time through that service's delete. It then deletes the mapping itself.
 */
package com.evvavio.cms.service;

import com.evvavio.cms.model.RoleDirMapping;
import com.evvavio.cms.model.RoleOperationMapping;
import com.evvavio.interfaces.IService;
import com.evvavio.service.BaseService;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 角色-目录映射
 * 
 */
@Service
public class RoleDirMappingService extends BaseService<RoleDirMapping> {

	@Override
	public Integer delete(String id, RoleDirMapping bean) {
		// The passed bean is replaced by the stored row; if none exists, no cascade runs but the
		// base delete is still called.
		bean = getById(id);
		// 删除级联功能
		if (null != bean) {
			cascading(bean);
		}
		return super.delete(id, bean);
	}

	/**
	 * 删除级联角色中的功能
	 * 
	 * @param bean
	 */
	public void cascading(RoleDirMapping bean) {
		String roleId = bean.getRoleId();
		String dirId = bean.getDirId();
		// 查找当前菜单关联功能
		IService<RoleOperationMapping> operationService = getService(RoleOperationMapping.class);
		List<String> ids = operationService.getQuery().eq("roleId", roleId).eq("dirId", dirId)
				.listValue("id", String.class);
		if (null != ids && ids.size() > 0) {
			for (String id : ids) {
				// Each delete goes through the operation mapping service, so any cascade defined
				// in its delete runs as well.
				operationService.delete(id, null);
			}
		}
	}

}
