package com.evvavio.cms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

class RoleDeptWorkTest extends ApiTest {

    /**
     * 树中每个菜单id到checked
     */
    private static Map<String, Boolean> checked(JSONArray tree, Map<String, Boolean> result) {
        // Walks the tree depth first, recording each node's checked flag in the passed map and
        // returning that same map; a later node with the same id would overwrite an earlier one.
        for (Object o : tree) {
            JSONObject node = (JSONObject) o;
            result.put(node.getString("id"), node.getBoolean("checked"));
            // Nodes without a children array are leaves and end the recursion.
            if (null != node.getJSONArray("children")) {
                checked(node.getJSONArray("children"), result);
            }
        }
        return result;
    }

    @Test
    void roleMenusAreCheckedExactlyForTheRole() throws Exception {
        String role = id(post("/role", json("name", "菜单角色" + uid())));
        String parent = id(post("/menu", json("name", "父", "code", "p" + uid())));
        String child = id(post("/menu", json("name", "子", "code", "c" + uid(), "pid", parent)));
        String other = id(post("/menu", json("name", "另", "code", "o" + uid())));
        ok(post("/role_menu_mapping", json("roleId", role, "menuId", child)));
        // The other menu is mapped only to an unrelated random role, so it must stay unchecked for
        // this one.
        ok(post("/role_menu_mapping", json("roleId", uid(), "menuId", other)));

        Map<String, Boolean> before = checked(ok(get("/role/" + role + "/menus")), new HashMap<>());
        assertEquals(true, before.get(child));
        assertEquals(false, before.get(parent));
        assertEquals(false, before.get(other));

        // The PUT answers the new tree and replaces the role's menus, so child, no longer sent,
        // turns unchecked while parent and other turn checked.
        Map<String, Boolean> after = checked(ok(call(null, HttpMethod.PUT, "/role/" + role + "/menus",
                Arrays.asList(parent, other))), new HashMap<>());
        assertEquals(Arrays.asList(true, false, true), Arrays.asList(after.get(parent), after.get(child), after.get(other)));
        JSONArray rows = ok(get("/role_menu_mapping?roleId=" + role));
        // Sorted on both sides because the order of the mapping rows is not asserted.
        List<String> menuIds = rows.stream().map(o -> ((JSONObject) o).getString("menuId")).sorted().collect(Collectors.toList());
        assertEquals(Arrays.asList(parent, other).stream().sorted().collect(Collectors.toList()), menuIds);
        // project is never sent yet comes back as cms on the stored rows.
        assertEquals("cms", rows.getJSONObject(0).getString("project"));
    }

    @Test
    void duplicateRoleNameAndRoleUserAreRefused() throws Exception {
        String name = "重复" + uid();
        ok(post("/role", json("name", name)));
        assertError("角色名称重复:[" + name + "]", post("/role", json("name", name)));

        String role = uid();
        String userId = user("小明", "dp", role);
        // The user helper already puts the user in this role, so a second mapping is refused,
        // naming the user by nickname.
        assertError("用户[小明]已经当前角色中存在 请勿重复添加", post("/role_user_mapping", json("roleId", role, "userId", userId)));
    }

    @Test
    void deletingDirAndOperationMappingsCascades() throws Exception {
        String role = uid();
        String dir = uid();
        String operation = uid();
        String dirMapping = id(post("/role_dir_mapping", json("roleId", role, "dirId", dir)));
        String operationMapping = id(post("/role_operation_mapping", json("roleId", role, "dirId", dir, "operationId", operation)));
        // Holds a mapping id for a different role on the same dir and operation; the cascade must
        // leave it in place.
        String otherRole = id(post("/role_operation_mapping", json("roleId", uid(), "dirId", dir, "operationId", operation)));
        ok(post("/role_permission_mapping", json("roleId", role, "operationId", operation, "permissionId", "p")));

        // Deleting the dir mapping removes this role's operation mappings under that dir and the
        // permission rows on the operation.
        ok(call(null, HttpMethod.DELETE, "/role_dir_mapping/" + dirMapping, null));
        assertEquals(0, ApiTest.<JSONArray>ok(get("/role_operation_mapping?id=" + operationMapping)).size());
        assertEquals(1, ApiTest.<JSONArray>ok(get("/role_operation_mapping?id=" + otherRole)).size());
        assertEquals(0, ApiTest.<JSONArray>ok(get("/role_permission_mapping?operationId=" + operation)).size());

        // This mapping has no dirId; deleting it still clears the permission rows for its
        // operation.
        String second = id(post("/role_operation_mapping", json("roleId", role, "operationId", operation)));
        ok(post("/role_permission_mapping", json("roleId", role, "operationId", operation, "permissionId", "p")));
        ok(call(null, HttpMethod.DELETE, "/role_operation_mapping/" + second, null));
        assertEquals(0, ApiTest.<JSONArray>ok(get("/role_permission_mapping?operationId=" + operation)).size());
    }

    @Test
    void deptOwnsItselfAndDutyIsAlwaysMaster() throws Exception {
        JSONObject dept = ok(post("/dept", json("name", "研发部", "alias", "RD")));
        // A new dept is its own data owner, by id and by name.
        assertEquals(dept.getString("id"), dept.getString("dataOwnerDeptId"));
        assertEquals("研发部", dept.getString("dataOwnerDeptName"));

        String duty = id(post("/duty", json("isMaster", false, "remarks", "a")));
        // isMaster is sent false on create and on update, yet reads back true.
        assertEquals(1, (int) ok(call(null, HttpMethod.PUT, "/duty/" + duty, json("isMaster", false, "remarks", "b"))));
        JSONObject stored = ok(get("/duty/" + duty));
        assertEquals(Arrays.asList("b", true), Arrays.asList(stored.getString("remarks"), stored.getBoolean("isMaster")));
    }

    @Test
    void workTodoAndNoticeTakeSenderFromLoginAndOwnerFromReceiver() throws Exception {
        String sender = user("发送人", "d1", uid());
        String receiver = user("接收人", "d2", uid());
        String token = login("u" + sender, "pw");

        JSONObject todo = ok(call(token, HttpMethod.POST, "/work_todo", json("title", "待办", "receiverId", receiver)));
        // Sender id, name and dept come from the token's user (dept d1 as given to the user
        // helper); the data owner comes from the receiver.
        assertEquals(Arrays.asList(sender, "发送人", "d1", receiver, "接收人"), Arrays.asList(todo.getString("senderId"),
                todo.getString("senderName"), todo.getString("senderDeptId"), todo.getString("dataOwnerUserId"),
                todo.getString("dataOwnerUserName")));
        // An unknown receiver id is refused; the message starts with a space and quotes the given
        // name.
        assertError(" 待办接收人id:nobody name:某人 不存在。",
                call(token, HttpMethod.POST, "/work_todo", json("receiverId", "nobody", "receiverName", "某人")));
        assertEquals(1, (int) ok(call(token, HttpMethod.PUT, "/work_todo/" + todo.getString("id"), json("status", "已办理"))));
        assertEquals("已办理", ApiTest.<JSONObject>ok(get("/work_todo/" + todo.getString("id"))).getString("status"));

        JSONObject notice = ok(call(token, HttpMethod.POST, "/work_notice",
                json("title", "通知", "receiverId", receiver, "receiverDeptId", "d2", "receiverName", "接收人")));
        // A notice takes its owner dept from receiverDeptId.
        assertEquals(Arrays.asList(sender, receiver, "d2"), Arrays.asList(notice.getString("senderId"),
                notice.getString("dataOwnerUserId"), notice.getString("dataOwnerDeptId")));
        // A notice without a receiver dept is refused and stores nothing, so the receiver still
        // has exactly one notice.
        assertError("通知信息未添加接收部门和接收人", call(token, HttpMethod.POST, "/work_notice", json("receiverId", receiver)));
        assertTrue(ApiTest.<JSONArray>ok(get("/work_notice?receiverId=" + receiver)).size() == 1);
    }
}
