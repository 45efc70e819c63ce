/*
 * Stores user passwords as bcrypt of their MD5 hex, and accepts either the plain text or that MD5
 * at login. It also builds the navigation page attached to a logged-in user. encodePassword runs
 * on both add and update. initAdminPage and initUserPage both produce a menu tree in which,
 * through initMenu, initDir, getDirOperations and getMenuDirs, each menu gets its matching
 * directories and each directory gets its operations. The admin path uses every menu, directory
 * and operation, while the user path narrows them by the user's roles and adds one permission code
 * per operation, read through a cache held by this service instance.
 */
package com.evvavio.cms.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvavio.cms.model.Dir;
import com.evvavio.cms.model.Menu;
import com.evvavio.cms.model.Operation;
import com.evvavio.cms.model.Permission;
import com.evvavio.cms.model.RoleDirMapping;
import com.evvavio.cms.model.RoleMenuMapping;
import com.evvavio.cms.model.RoleOperationMapping;
import com.evvavio.cms.model.RolePermissionMapping;
import com.evvavio.cms.model.RoleUserMapping;
import com.evvavio.cms.model.User;
import com.evvavio.exception.AppErrorException;
import com.evvavio.model.sql.InCondition;
import com.evvavio.service.BaseService;
import com.evvavio.util.TreeNodeUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.util.DigestUtils;

@Service
public class UserService extends BaseService<User> {

    private static final Logger log = LoggerFactory.getLogger(UserService.class);

    /**
     * Supplies the role-permission rows that initUserPage reduces to one permission code per
     * operation.
     */
    @Autowired
    private RolePermissionMappingService rolePermissionMappingService;

    /**
     * Shared by encodePassword and passwordMatches; each encode call draws a new random salt, so
     * the same input gives a different stored string every time and checks must go through
     * matches, not string equality.
     */
    private static final BCryptPasswordEncoder PASSWORD_ENCODER = new BCryptPasswordEncoder();

    /**
     * 密码保存为bcrypt(md5(密码)), 登录时可传明文或MD5; 空密码和已加密的值原样保存
     */
    private void encodePassword(User bean) {
        String password = bean.getPassword();
        // The bcrypt test is what lets update resend a loaded user unchanged: hashing an existing
        // hash would store bcrypt(md5(hash)), and the old password would stop matching.
        if (null != password && !password.isEmpty() && !isEncodedPassword(password)) {
            bean.setPassword(PASSWORD_ENCODER.encode(DigestUtils.md5DigestAsHex(password.getBytes())));
        }
    }

    /**
     * Expects a non-null value; it matches when the whole string is $2, $2a, $2b or $2y, then $, a
     * two-digit cost, another $, and 53 characters from bcrypt's alphabet (22 of salt plus 31 of
     * hash), so a typical stored value such as one starting $2a$10$ is 60 characters long.
     */
    public boolean isEncodedPassword(String password) {
        return password.matches("\\$2[aby]?\\$\\d\\d\\$[./0-9A-Za-z]{53}");
    }

    /**
     * password为明文或其MD5, encoded为保存的bcrypt值
     */
    public boolean passwordMatches(String password, String encoded) {
        // Because the stored value is bcrypt(md5(plain)), a client that sends the MD5 hex succeeds
        // on the first check, and one that sends the plain text fails it but succeeds on the
        // second once hashed here; password must not be null.
        return PASSWORD_ENCODER.matches(password, encoded)
                || PASSWORD_ENCODER.matches(DigestUtils.md5DigestAsHex(password.getBytes()), encoded);
    }

    @Override
    protected void addBeforeCall(User user, User bean) {
        // The base hook runs first, then the password on the bean is hashed.
        super.addBeforeCall(user, bean);
        encodePassword(bean);
    }

    @Override
    public Integer update(User bean) {
        // Hashing before delegating stores a new plain or MD5 password sent in an update the same
        // way as one sent on add.
        encodePassword(bean);
        return super.update(bean);
    }


    /**
     * Builds an unsaved User for a system login, always active and super admin; nothing is read
     * from or written to the store, and a null tenantCode becomes the tenant code "-1".
     */
    public User autoLoginSystemUser(String userId, String username, String nickname, String tenantCode) {
        User user = new User();
        user.setId(userId);
        user.setActive(true);
        user.setNickname(nickname);
        user.setUsername(username);
        user.setIsSuperAdmin(true);
        if (null != tenantCode) {
            user.setTenantCode(tenantCode);
        } else {
            user.setTenantCode("-1");
        }
        return user;
    }

    /**
     * Gives the super admin everything: every operation id goes into operationIds and into
     * operationPermissionMap with code 1, so getDirOperations marks all operations "display". The
     * page is set only when at least one menu exists; otherwise logined comes back unchanged.
     * Exceptions are printed and then rethrown.
     */
    public User initAdminPage(User logined) {
        try {
        /* 系统最高管理员: 输出所有菜单 */
            List<Menu> menuList = getService(Menu.class).getList();
            if (null != menuList && menuList.size() > 0) {
                // Each filter lists the fields kept per tree node; the directory filter adds
                // menuId, which getMenuDirs matches against menu ids.
                String[] filters = {"id", "name", "code", "page", "url", "pos", "productCode"};
                JSONArray menus = new TreeNodeUtil(menuList, filters).getTree();
                filters = new String[]{"id", "menuId", "name", "code", "page", "url", "pos"};
                List<Dir> dirList = getService(Dir.class).getList();
                JSONArray dirs = null;
                if (null != dirList && dirList.size() > 0) {
                    dirs = new TreeNodeUtil(dirList, filters).getTree();
                }
                List<Operation> operations = getService(Operation.class).getList();
                String[] operationIds = null;
                if (null != operations && operations.size() > 0) {
                    operationIds = getAllId(operations);
                }
                Map<String, Integer> operationPermissionMap = new HashMap<>();
                if (null != operationIds && operationIds.length > 0) {
                    for (String id : operationIds) {
                        operationPermissionMap.put(id, 1);
                    }
                }
                if (null != menus && menus.size() > 0) {
                    if (null != dirs && dirs.size() > 0) {
                        for (int i = 0; i < dirs.size(); i++) {
                            // getMenuDirs attaches these same JSONObject instances to the menus,
                            // so the operations added here show up under the menus.
                            initDir(dirs.getJSONObject(i), operations, operationIds, operationPermissionMap);
                        }
                        for (int i = 0; i < menus.size(); i++) {
                            initMenu(menus.getJSONObject(i), dirs);
                        }
                        JSONObject page = new JSONObject();
                        page.put("menus", menus);
                        logined.setPage(page);
                    } else {
                        // With no directories, dirs is null and getMenuDirs returns null, so each
                        // menu's "dirs" entry is null.
                        for (int i = 0; i < menus.size(); i++) {
                            initMenu(menus.getJSONObject(i), dirs);
                        }
                        JSONObject page = new JSONObject();
                        page.put("menus", menus);
                        logined.setPage(page);
                    }
                }

            }
            return logined;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    public User initUserPage(User logined) {
        // Both an empty role set and an empty menu set stop the load with an AppErrorException
        // instead of returning an empty page.
        String[] roleIds = this.getService(RoleUserMapping.class).getQuery().eq("userId", logined.getId())
                .filters("roleId").listValue("roleId", String.class).toArray(new String[0]);
        if (null == roleIds || 0 == roleIds.length) {
            throw new AppErrorException("当前用户未配置任何角色，请先配置角色信息");
        }
        String[] menuIds = getRoleMenuIds(roleIds);
        if (null == menuIds || 0 == menuIds.length) {
            throw new AppErrorException("当前用户所在的角色没有任何可访问菜单，请先配置对应角色信息");
        }
        // If the menu tree is empty, or no directory tree is built below, logined is returned
        // without a page.
        JSONArray menus = getRoleMenus(menuIds);
        if (null != menus && menus.size() > 0) {
            String[] dirIds = getRoleDirIds(roleIds);
            JSONArray dirs = getRoleDirs(dirIds);
            if (null != dirs && dirs.size() > 0) {
                // Null when the roles grant no operations; operationPermissionMap then stays empty
                // and getDirOperations gives each directory a null "operations" entry.
                String[] operationIds = getRoleOperationIds(roleIds);
                Map<String, Integer> operationPermissionMap = new HashMap<>();
                //找到了权限相关的操作id
                if (null != operationIds && operationIds.length > 0) {
                    // Reduces the rows to one code per operation, keeping the numerically smallest
                    // code across all the user's roles; e.g. rows for operation A with permission
                    // codes "3" and "1" leave A mapped to 1.
                    List<RolePermissionMapping> rolePermissionMapping =
                            rolePermissionMappingService.getQuery().in("roleId", roleIds)
                                    .in("operationId", operationIds).list();
                    log.debug( " roleid 的权限未来配置完整"+JSONObject.toJSONString(roleIds));
                    if (null != rolePermissionMapping && rolePermissionMapping.size() > 0) {
                        for (RolePermissionMapping rpm : rolePermissionMapping) {
                            String oid = rpm.getOperationId();
                            // Rows whose permission id resolves to nothing are skipped; a code
                            // that is not an integer makes parseInt throw NumberFormatException,
                            // which ends the load.
                            Permission permission = getPermission(rpm.getPermissionId());
                            if (null == permission) {
                                continue;
                            }
                            String code = permission.getCode();
                            Integer old = operationPermissionMap.get(oid);
                            if (null == old) {
                                old = Integer.parseInt(code);
                            } else {
                                Integer newCode = Integer.parseInt(code);
                                if (newCode < old) {
                                    old = newCode;
                                }
                            }

                            operationPermissionMap.put(oid, old);
                        }
                    }

                }
                // All operations are loaded, not only the granted ones, so operations outside
                // operationIds still appear in their directories marked "disabled".
                List<Operation> operations =this.getService(Operation.class).getList();
                for (int i = 0; i < dirs.size(); i++) {
                    initDir(dirs.getJSONObject(i), operations, operationIds, operationPermissionMap);
                }
                for (int i = 0; i < menus.size(); i++) {
                    initMenu(menus.getJSONObject(i), dirs);
                }
                JSONObject page = new JSONObject();
                page.put("menus", menus);
                logined.setPage(page);
            }
        }
        return logined;
    }

    /**
     * Keys are permission ids and values are kept for the life of this service instance; nothing
     * in this class removes an entry, so later changes to a cached permission are not seen here.
     * Wrapped synchronized so concurrent logins can share it.
     */
    private Map<String, Permission> permissionCache = Collections.synchronizedMap(new HashMap<>());

    private Permission getPermission(String permissionId) {
        Permission p = permissionCache.get(permissionId);
        // A permission id that loads as null is not cached, so every lookup of it queries the
        // store again.
        if (null == p) {
            p = getService(Permission.class).getById(permissionId);
            if (null != p) {
                permissionCache.put(permissionId, p);
            }
        }
        return p;
    }

    /**
     * Keeps the order of operations; called only by initAdminPage, to grant every operation.
     */
    private String[] getAllId(List<Operation> operations) {
        String[] operationIds = new String[operations.size()];
        for (int i = 0; i < operations.size(); i++) {
            operationIds[i] = operations.get(i).getId();
        }
        return operationIds;
    }

    /**
     * Recurses through "children" so directories at every depth get an "operations" entry, each
     * built from the same full operation list.
     */
    private void initDir(JSONObject dir, List<Operation> operations, String[] operationIds, Map<String, Integer> operationPermissionMap) {
        String dirId = dir.getString("id");
        dir.put("operations", getDirOperations(dirId, operations, operationIds, operationPermissionMap));
        JSONArray children = dir.getJSONArray("children");
        if (null != children && children.size() > 0) {
            for (int i = 0; i < children.size(); i++) {
                initDir(children.getJSONObject(i), operations, operationIds, operationPermissionMap);
            }
        }
    }

    /**
     * Recurses like initDir, so menus at every depth get a "dirs" entry searched from the same
     * dirs array.
     */
    private void initMenu(JSONObject menu, JSONArray dirs) {
        String menuId = menu.getString("id");
        menu.put("dirs", getMenuDirs(menuId, dirs));
        JSONArray children = menu.getJSONArray("children");
        if (null != children && children.size() > 0) {
            for (int i = 0; i < children.size(); i++) {
                initMenu(children.getJSONObject(i), dirs);
            }
        }
    }

    /**
     * Returns null when operations or operationIds is null; otherwise an array, possibly empty, of
     * the operations whose dirId equals dirId. The id set is rebuilt on every call, once per
     * directory. permissionCode is null for an operation with no map entry, e.g. one the roles
     * grant without any role-permission row.
     */
    private JSONArray getDirOperations(String dirId, List<Operation> operations, String[] operationIds, Map<String, Integer> operationPermissionMap) {
        JSONArray result = null;
        if (null != operations && null != operationIds) {
            result = new JSONArray();
            Set<String> ids = new HashSet<>(Arrays.asList(operationIds));
            for (Operation o : operations) {
                if (dirId.equals(o.getDirId())) {
                    JSONObject json = new JSONObject();
                    json.put("code", o.getKey());
                    json.put("name", o.getName());
                    json.put("dataTable", o.getDataTable());
                    json.put("dataScopeColumn", o.getDataScopeColumn());
                    json.put("type", o.getType());
                    if (null != operationPermissionMap) {
                        json.put("permissionCode", operationPermissionMap.get(o.getId()));
                    }
                    if (ids.contains(o.getId())) {
                        json.put("permission", "display");
                    } else {
                        json.put("permission", "disabled");//不可见 或者  禁用
                    }
                    result.add(json);
                }
            }
        }
        return result;
    }

    /**
     * Only top-level entries of dirs are compared with menuId; nested directories are not checked
     * themselves and come along inside their parent's children. Matches are added by reference,
     * not copied, and a null or empty dirs gives null.
     */
    private JSONArray getMenuDirs(String menuId, JSONArray dirs) {
        JSONArray result = null;
        if (null != dirs && dirs.size() > 0) {
            result = new JSONArray();
            JSONObject dir;
            for (int i = 0; i < dirs.size(); i++) {
                dir = dirs.getJSONObject(i);
                if (menuId.equals(dir.getString("menuId"))) {
                    result.add(dir);
                }
            }
        }
        return result;
    }

    /**
     * This and the next two lookups return null, not an empty array, when no rows match, which is
     * what their callers test for.
     */
    private String[] getRoleMenuIds(String[] roleIds) {
        String[] result = null;
        List<String> list = this.getService(RoleMenuMapping.class).getQuery()
                .in("roleId", roleIds).listValue("menuId", String.class);
        if (null != list && list.size() > 0) {
            result = list.toArray(new String[list.size()]);
        }
        return result;
    }

    private String[] getRoleDirIds(String[] roleIds) {
        String[] result = null;
        List<String> list = this.getService(RoleDirMapping.class).getQuery()
                .in("roleId", roleIds).listValue("dirId", String.class);
        if (null != list && list.size() > 0) {
            result = list.toArray(new String[list.size()]);
        }
        return result;
    }

    private String[] getRoleOperationIds(String[] roleIds) {
        String[] result = null;
        List<String> list = this.getService(RoleOperationMapping.class).getQuery()
                .in("roleId", roleIds).listValue("operationId", String.class);
        if (null != list && list.size() > 0) {
            result = list.toArray(new String[list.size()]);
        }
        return result;
    }

    /**
     * Loads only menus whose id is in menuIds, then passes the same ids to getMinTree; returns
     * null when nothing is loaded.
     */
    private JSONArray getRoleMenus(String[] menuIds) {
        JSONArray menus = null;
        if (null != menuIds && menuIds.length > 0) {
            List<Menu> menuList = this.getService(Menu.class).getList(new InCondition("id", menuIds));
            if (null != menuList && menuList.size() > 0) {
                String[] filters = new String[]{"id", "name", "code", "page", "url", "pos", "productCode"};
                menus = new TreeNodeUtil(menuList, filters).getMinTree(menuIds);
            }
        }
        return menus;
    }

    /**
     * Unlike getRoleMenus, this reads every directory and leaves the narrowing to getMinTree with
     * dirIds; returns null for null or empty dirIds or an empty table.
     */
    private JSONArray getRoleDirs(String[] dirIds) {
        JSONArray dirs = null;
        if (null != dirIds && dirIds.length > 0) {
            List<Dir> dirList = this.getService(Dir.class).getList();
            if (null != dirList && dirList.size() > 0) {
                String[] filters = new String[]{"id", "menuId", "name", "code", "page", "url", "pos"};
                dirs = new TreeNodeUtil(dirList, filters).getMinTree(dirIds);
            }
        }
        return dirs;
    }
}
