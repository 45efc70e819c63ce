/*
 * Serves /role/{roleId}/menus. GET builds the role's menu tree from a left join of menus onto
 * role-menu mappings. PUT replaces the role's menu selection through RoleService and returns the
 * resulting tree. Both paths turn a flat menu list into nested JSON with TreeNodeUtil, constructed
 * with false. GET queries through a Menu service taken from the base controller, while PUT uses
 * the injected RoleService for both the write and the reread.
 */
package com.evvavio.cms.controller;

import com.alibaba.fastjson.JSONArray;
import com.evvavio.cms.model.Menu;
import com.evvavio.cms.model.Role;
import com.evvavio.cms.model.RoleMenuMapping;
import com.evvavio.cms.service.RoleService;
import com.evvavio.controller.BaseController;
import com.evvavio.interfaces.IService;
import com.evvavio.model.sql.LeftJoinCondition;
import com.evvavio.model.sql.OnCondition;
import com.evvavio.model.sql.ValueType;
import com.evvavio.model.web.Response;
import com.evvavio.model.web.ResponseFactory;
import com.evvavio.util.TreeNodeUtil;

import java.util.HashSet;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 角色 前端控制器
 * </p>
 *
 */
@CrossOrigin
@RestController
@RequestMapping("/role")
public class RoleController extends BaseController<Role> {
    @Autowired
    private RoleService service;

    @GetMapping("/{roleId}/menus")
    public Response<Object> getMenus(@PathVariable String roleId) throws Exception {
        IService<Menu> menuService = getService(Menu.class);

        // The first condition matches menu.id against the mapping table's menuId column as a
        // table-to-table link. The second binds the path's roleId as a value, so only this role's
        // mappings join.
        OnCondition on = new OnCondition("id","menuId", ValueType.Table);
        OnCondition on1 = new OnCondition("roleId", roleId, ValueType.Variable);
        LeftJoinCondition condition = new LeftJoinCondition(Menu.class,RoleMenuMapping.class
                ,new String[]{"role_id is not null "},new String[]{"checked"}, on, on1);

        List<Menu> list = menuService.getQuery().leftJoin(condition).list();


        // A null or empty join result leaves jsonArray null, so the success response carries null
        // data rather than an empty array.
        JSONArray jsonArray = null;
        if(null != list && list.size() > 0){
            TreeNodeUtil util = new TreeNodeUtil(list,false);
            jsonArray = util.getTree();
        }


        return ResponseFactory.makeSuccess(jsonArray);
    }

    @PutMapping("/{roleId}/menus")
    public Response<Object> updateMenus(@PathVariable String roleId,@RequestBody HashSet<String> checkedIds) throws Exception {
        Role role = new Role();
        role.setId(roleId);
        // The update runs before the reread, so the returned tree reflects what was saved rather
        // than echoing the request body.
        service.updateRoleMenus(role,checkedIds);
        List<Menu> updated = service.getRoleMenus(role);

        JSONArray jsonArray = new TreeNodeUtil(updated,false).getTree();

        return ResponseFactory.makeSuccess(jsonArray);
    }
}
