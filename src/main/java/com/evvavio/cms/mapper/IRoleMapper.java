/*
 * MyBatis mapper for Role that adds role-and-menu statements and a per-user role query to
 * IBaseMapper.
 */
package com.evvavio.cms.mapper;

import com.evvavio.cms.model.Role;
import com.evvavio.mapper.IBaseMapper;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface IRoleMapper extends IBaseMapper<Role> {

    /**
     * The whole Role is passed as the parameter object, and the HashSet keeps each returned id
     * once.
     */
    public HashSet<String> getRoleMenuIds(Role role);

    /**
     * The list is bound as menu_ids, alongside project and role_id.
     */
    public void deleteByMenuIds(@Param("project") String project,
                                @Param("role_id") String roleId,
                                @Param("menu_ids") List<String> menuIds);

    /**
     * The caller supplies the id together with role_id and menu_id.
     */
    public void addRoleMenu(@Param("project") String project,
                            @Param("id") String id,
                            @Param("role_id") String roleId,
                            @Param("menu_id") String menuId);

    List<Role> getUserRoles(@Param("project") String project, @Param("user_id") String userId);

    /**
     * A list of string-keyed maps is bound under the name list.
     */
    void addRoleMenuList(@Param("list") List<Map<String, String>> mapList);
}
