/*
 * Turns duplicate-key failures on add into a readable error and marks which menus a role holds. It
 * also synchronises a role's menu mappings with a set of checked menu ids. The sync deletes
 * mappings for unchecked menus in one conditional delete and inserts missing ones as column maps
 * in batches of 500 through the mapper, all within one transaction.
 */
package com.evvavio.cms.service;

import com.evvavio.cms.mapper.IRoleMapper;
import com.evvavio.cms.model.Menu;
import com.evvavio.cms.model.Role;
import com.evvavio.cms.model.RoleMenuMapping;
import com.evvavio.exception.AppErrorException;
import com.evvavio.model.sql.EqCondition;
import com.evvavio.model.sql.InCondition;
import com.evvavio.model.sql.WhereCondition;
import com.evvavio.service.BaseService;
import com.evvavio.util.SnowFlake;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 角色
 * 
 */
@Service
public class RoleService extends BaseService<Role> {

	@Autowired
	private IRoleMapper mapper;

	@Override
	public Role add(String id, Role bean) {
		try {
			bean = super.add(bean);
		} catch (DataIntegrityViolationException e) {
			// Any integrity violation on insert is reported as a duplicate role name.
			throw new AppErrorException("角色名称重复:[" + bean.getName() + "]");
		}
		return bean;
	}

	/**
	 * 获取所有菜单并勾选角色菜单
	 * 
	 * @return
	 * @throws Exception
	 */
	public List<Menu> getRoleMenus(Role role) throws Exception {
		List<Menu> allMenu = getService(Menu.class).getList();
		// The role's menu ids come back as a set, so marking each menu is a hash lookup rather
		// than a scan.
		HashSet<String> roleCheckedSet = mapper.getRoleMenuIds(role);
		for (Menu item : allMenu) {
			String id = item.getId();
			item.setChecked(roleCheckedSet.contains(id));
		}
		return allMenu;
	}

	/**
	 * 更新角色菜单
	 * 
	 * @throws Exception
	 */
	@Transactional
	public void updateRoleMenus(Role role, HashSet<String> checkedIds) throws Exception {
		String roleId = role.getId();
		// 获取所有菜单IDS
		List<String> allMenuIds = getService(Menu.class).getQuery().listValue("id", String.class);
		// 获取该角色当前菜单IDS
		HashSet<String> roleMenuIds = mapper.getRoleMenuIds(role);

		// 需删除的角色菜单IDS
		List<String> deleteIds = new ArrayList<>();
		// 需新增的角色菜单IDS
		List<Map<String, String>> adds = new ArrayList<>();

		// 计算需要删除的菜单集合
		for (String id : allMenuIds) {
			// Every menu absent from checkedIds is targeted, whether or not the role holds it;
			// rows that do not exist simply match nothing in the delete.
			if (!checkedIds.contains(id)) {
				deleteIds.add(id);
			}
		}
		// 删除角色菜单(角色菜单映射表)集合
		if (deleteIds.size() > 0) {
			List<WhereCondition> conditions = new ArrayList<>();
			conditions.add(new EqCondition("roleId", roleId));
			conditions.add(new InCondition("menuId", deleteIds));
			getService(RoleMenuMapping.class).deleteBy(conditions);
		}

		// 需要新增的菜单集合
		for (String menuId : checkedIds) {
			// Only menus the role does not yet hold are inserted, so existing mappings keep their
			// ids.
			if (!roleMenuIds.contains(menuId)) {
				String id = SnowFlake.getNextId();
				// Keys use column-style names for the mapper's batch insert, with a fresh
				// SnowFlake id per row.
				Map<String, String> item = new HashMap<>();
				item.put("project", getProject());
				item.put("id", id);
				item.put("role_id", roleId);
				item.put("menu_id", menuId);
				adds.add(item);
			}
		}

		// 批量新增新角色菜单映射集合
		if (adds.size() > 0) {
			// Batching keeps each insert statement to at most 500 rows.
			addLimitList(adds, 500);
		}

	}

	/**
	 * 流量控制 批量添加角色菜单
	 * 
	 * @param list
	 * @param limit
	 */
	private void addLimitList(List<Map<String, String>> list, Integer limit) {
		List<Map<String, String>> temp = new ArrayList<>();
		for (Map<String, String> menu : list) {
			temp.add(menu);
			// Example: 1,200 rows are sent as 500, 500 and then the remaining 200 after the loop.
			if (temp.size() == limit) {
				mapper.addRoleMenuList(temp);
				temp.clear();
			}

		}
		if (temp.size() > 0) {
			mapper.addRoleMenuList(temp);
		}
	}

	/**
	 * 通过用户ID查找角色
	 * 
	 * @param project
	 * @param userId
	 * @return
	 */
	public List<Role> getUserRoles(String project, String userId) {
		return mapper.getUserRoles(project, userId);
	}

}
