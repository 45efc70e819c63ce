/*
 * Deleting a role–operation mapping first removes each role–permission mapping with the same role
 * and operation, one at a time through that service's delete. It then deletes the mapping itself.
 */
package com.evvavio.cms.service;

import com.evvavio.cms.model.RoleOperationMapping;
import com.evvavio.cms.model.RolePermissionMapping;
import com.evvavio.interfaces.IService;
import com.evvavio.service.BaseService;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 角色-功能映射
 * 
 */
@Service
public class RoleOperationMappingService extends BaseService<RoleOperationMapping> {

	@Override
	public Integer delete(String id, RoleOperationMapping bean) {
		// The stored row replaces the passed bean; when no row matches the id, the cascade is
		// skipped and only the base delete runs.
		bean = getById(id);
		// 删除级联权限
		if (null != bean) {
			cascading(bean);
		}
		return super.delete(id, bean);
	}

	/**
	 * 删除级联角色中的权限
	 * 
	 * @param bean
	 */
	public void cascading(RoleOperationMapping bean) {
		String roleId = bean.getRoleId();
		String operationId = bean.getOperationId();
		// 查找当前功能关联权限
		IService<RolePermissionMapping> permissionService = getService(RolePermissionMapping.class);
		List<String> ids = permissionService.getQuery().eq("roleId", roleId).eq("operationId", operationId)
				.listValue("id", String.class);
		if (null != ids && ids.size() > 0) {
			for (String id : ids) {
				// Deleting by id through the permission mapping service lets any logic in its
				// delete apply to each row.
				permissionService.delete(id, null);
			}
		}
	}
}
