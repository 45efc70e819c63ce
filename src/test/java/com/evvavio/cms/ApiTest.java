/*
 * Base for tests that call the CMS HTTP API through MockMvc inside a full Spring Boot test
 * context. call builds each request under /cms/v1/cms with JSON content and fixed menuCode and
 * dirCode headers, then parses the reply. ok, id and assertError check the reply's code field.
 * user and login chain several POSTs to make a user who can sign in. uid gives SnowFlake ids so
 * that tests do not collide.
 */
package com.evvavio.cms;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvavio.util.SnowFlake;

import java.nio.charset.StandardCharsets;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * 通过HTTP调用启动的应用(数据库cms_test); 每个测试用自己的id, 互不影响
 */
@SpringBootTest(properties = {"spring.datasource.url=jdbc:mariadb://localhost:3306/cms_test", "zllogin=true"})
@AutoConfigureMockMvc
public abstract class ApiTest {

    @Autowired
    protected MockMvc mvc;

    /**
     * token可为null; 带menuCode/dirCode头; 返回Response的JSON
     */
    protected JSONObject call(String token, HttpMethod method, String path, Object body) throws Exception {
        MockHttpServletRequestBuilder request = MockMvcRequestBuilders.request(method, "/cms/v1/cms" + path)
                .contentType(MediaType.APPLICATION_JSON).header("menuCode", "sys").header("dirCode", "bx");
        if (null != token) {
            request.header("token", token);
        }
        if (null != body) {
            request.content(JSON.toJSONString(body));
        }
        // UTF-8 is used when the response names no charset, so Chinese messages decode for
        // assertError comparisons.
        return JSON.parseObject(mvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    protected JSONObject get(String path) throws Exception {
        return call(null, HttpMethod.GET, path, null);
    }

    protected JSONObject post(String path, Object body) throws Exception {
        return call(null, HttpMethod.POST, path, body);
    }

    /**
     * 断言成功并返回result
     */
    @SuppressWarnings("unchecked")
    protected static <T> T ok(JSONObject response) {
        // Code 0 means success. The whole response text becomes the failure message, so the
        // server's error shows in the report.
        assertEquals(0, response.getIntValue("code"), response.toJSONString());
        // The unchecked cast lets the caller choose the result type, as in
        // ApiTest.<JSONArray>ok(...). A wrong choice fails with ClassCastException at the caller,
        // not here.
        return (T) response.get("result");
    }

    /**
     * 断言成功并返回result的id
     */
    protected static String id(JSONObject response) {
        return ApiTest.<JSONObject>ok(response).getString("id");
    }

    protected static void assertError(String message, JSONObject response) {
        assertEquals(message, response.getString("message"), response.toJSONString());
        // Only requires a non-zero code; the exact failure code is not checked.
        assertEquals(false, 0 == response.getIntValue("code"));
    }

    protected static String uid() {
        return SnowFlake.getNextId();
    }

    protected static JSONObject json(Object... keyValues) {
        // true makes the JSONObject keep keys in insertion order, so the body serialises in the
        // order given.
        JSONObject json = new JSONObject(true);
        // Arguments alternate key, value. An odd count throws ArrayIndexOutOfBoundsException on
        // the last key, and a non-String key throws ClassCastException.
        for (int i = 0; i < keyValues.length; i += 2) {
            json.put((String) keyValues[i], keyValues[i + 1]);
        }
        return json;
    }

    /**
     * 新建用户(密码pw, 用户名u+id), 其角色有菜单m+id和它的一个目录, 所以能登录
     */
    protected String user(String nickname, String deptId, String roleId) throws Exception {
        // One id serves as the user id and as the suffix of username u+id, menu code m+id and
        // directory code d+id, which is why tests log in with "u" + id.
        String id = uid();
        ok(post("/user", json("id", id, "username", "u" + id, "password", "pw", "nickname", nickname, "active", true,
                "deptId", deptId, "deptName", "部门" + deptId, "roleId", roleId, "roleName", "角色" + roleId)));
        String menuId = id(post("/menu", json("name", "菜单", "code", "m" + id)));
        String dirId = id(post("/dir", json("menuId", menuId, "name", "目录", "code", "d" + id)));
        // The mappings link the given role to this user's new menu and directory. Users created
        // with the same role each add their own menu and directory to it.
        ok(post("/role_menu_mapping", json("roleId", roleId, "menuId", menuId)));
        ok(post("/role_dir_mapping", json("roleId", roleId, "dirId", dirId)));
        ok(post("/role_user_mapping", json("roleId", roleId, "userId", id)));
        return id;
    }

    protected String login(String username, String password) throws Exception {
        JSONObject user = ok(post("/user/login", json("username", username, "password", password)));
        // Returns only the token, ready for call's token header.
        return user.getString("token");
    }
}
