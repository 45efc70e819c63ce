/*
 * Exercises login and session handling over HTTP: password and captcha checks, the lockout after
 * repeated failures, the per-role page of menus, directories and operations returned on login,
 * token-based endpoints, auto login and logging. Tests set up roles, menus and mappings through
 * the CRUD endpoints, log in, then assert on the page or on the error text. One test flips the
 * controller's checkKaptcha field on the live bean and must reset it, since the Spring context and
 * its beans are shared with the other tests.
 */
package com.evvavio.cms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvavio.cms.controller.UserController;
import com.evvavio.cms.interceptors.UserLoginInterceptor;
import com.evvavio.cms.service.UserService;
import com.evvavio.exception.AppErrorException;
import com.evvavio.util.CacheUtil;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.http.HttpMethod;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.util.AopTestUtils;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;
import org.springframework.util.DigestUtils;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerMapping;
import org.springframework.web.util.ServletRequestPathUtils;

class LoginTest extends ApiTest {

    /**
     * Used only to check which interceptors the mapping attaches to the logged-user path.
     */
    @Autowired
    private RequestMappingHandlerMapping handlerMapping;

    /**
     * May be a proxy, so it is unwrapped with AopTestUtils before its private field is set.
     */
    @Autowired
    private UserController userController;

    /**
     * Read directly to see the password as stored, bypassing the endpoints that leave it out.
     */
    @Autowired
    private UserService userService;

    /**
     * Hex MD5 of the text's bytes in the platform charset; several /user/login calls below send
     * this digest as the password.
     */
    private static String md5(String text) {
        return DigestUtils.md5DigestAsHex(text.getBytes());
    }

    @Test
    void adminLoginSeesEveryMenuAndItsCookieLogsIn() throws Exception {
        String menuId = id(post("/menu", json("name", "全部", "code", "all" + uid())));
        String dirId = id(post("/dir", json("menuId", menuId, "name", "目录", "code", "d" + uid())));
        ok(post("/operation", json("dirId", dirId, "key", "add", "name", "新增")));

        // Goes through MockMvc on the full path rather than the helpers so the response's token
        // cookie can be read; that cookie alone then identifies the user on /logged.
        MvcResult login = mvc.perform(MockMvcRequestBuilders.post("/cms/v1/cms/user/login")
                .contentType("application/json").content(json("username", "sysadmin", "password", "CHANGE_ME").toJSONString()))
                .andReturn();
        Cookie cookie = login.getResponse().getCookie("token");
        assertNotNull(cookie);
        String logged = mvc.perform(MockMvcRequestBuilders.get("/cms/v1/cms/user/logged").cookie(cookie))
                .andReturn().getResponse().getContentAsString();
        assertTrue(logged.contains("\"isSuperAdmin\":true"), logged);

        // The admin's page lists the menu created above although no role maps it, and its
        // operation reports permission display with code 1.
        JSONObject admin = ok(post("/user/login", json("username", "sysadmin", "password", md5("CHANGE_ME"))));
        JSONObject menu = admin.getJSONObject("page").getJSONArray("menus").stream().map(o -> (JSONObject) o)
                .filter(m -> menuId.equals(m.getString("id"))).findFirst().orElseThrow(AssertionError::new);
        JSONObject operation = menu.getJSONArray("dirs").getJSONObject(0).getJSONArray("operations").getJSONObject(0);
        assertEquals("display", operation.getString("permission"));
        assertEquals(1, operation.getIntValue("permissionCode"));
    }

    @Test
    void userPageHoldsOnlyItsRolesMenusWithLowestPermission() throws Exception {
        String role = uid();
        String userId = user("页面", "dp", role);
        String menuId = id(post("/menu", json("name", "业务", "code", "biz" + uid(), "page", "/biz")));
        String otherMenu = id(post("/menu", json("name", "其他", "code", "o" + uid())));
        String dirId = id(post("/dir", json("menuId", menuId, "name", "目录", "code", "d" + uid(), "page", "/biz/dir")));
        String granted = id(post("/operation", json("dirId", dirId, "key", "add", "name", "新增")));
        ok(post("/operation", json("dirId", dirId, "key", "del", "name", "删除")));
        // Two permission rows on one operation, codes 3 and 1; the page must report the lowest, 1,
        // as display.
        String high = id(post("/permission", json("code", "3")));
        String low = id(post("/permission", json("code", "1")));
        ok(post("/role_menu_mapping", json("roleId", role, "menuId", menuId)));
        ok(post("/role_dir_mapping", json("roleId", role, "dirId", dirId)));
        ok(post("/role_operation_mapping", json("roleId", role, "dirId", dirId, "operationId", granted)));
        ok(post("/role_permission_mapping", json("roleId", role, "operationId", granted, "permissionId", high)));
        ok(post("/role_permission_mapping", json("roleId", role, "operationId", granted, "permissionId", low)));

        JSONObject user = ok(post("/user/login", json("username", "u" + userId, "password", md5("pw"))));
        assertNull(user.get("password"));
        JSONArray menus = user.getJSONObject("page").getJSONArray("menus");
        // Two menus: the one mapped above and the one the user helper's role already reaches;
        // otherMenu is never mapped, so its id must appear nowhere.
        assertEquals(2, menus.size());
        assertFalse(menus.toJSONString().contains(otherMenu));
        JSONObject menu = menus.stream().map(o -> (JSONObject) o).filter(m -> menuId.equals(m.getString("id")))
                .findFirst().orElseThrow(AssertionError::new);
        assertEquals("/biz", menu.getString("page"));
        assertEquals("/biz/dir", menu.getJSONArray("dirs").getJSONObject(0).getString("page"));
        JSONArray operations = menu.getJSONArray("dirs").getJSONObject(0).getJSONArray("operations");
        assertEquals(json("code", "add", "name", "新增", "permissionCode", 1, "permission", "display"), operations.get(0));
        // The del operation has no role mapping, so it shows permission disabled and no
        // permissionCode key at all, as the exact JSON comparison requires.
        assertEquals(json("code", "del", "name", "删除", "permission", "disabled"), operations.get(1));
    }

    @Test
    void loginErrors() throws Exception {
        // A username of only a space counts as empty.
        assertError("参数[json.username]不能为空", post("/user/login", json("username", " ", "password", "x")));
        assertError("参数[json.password]不能为空", post("/user/login", json("username", "x")));

        String noRole = uid();
        ok(post("/user", json("id", noRole, "username", "n" + noRole, "password", "pw", "active", true)));
        assertError("当前用户未配置任何角色，请先配置角色信息", post("/user/login", json("username", "n" + noRole, "password", "pw")));
        String inactive = uid();
        ok(post("/user", json("id", inactive, "username", "i" + inactive, "password", "pw", "active", false)));
        assertError("账号未激活", post("/user/login", json("username", "i" + inactive, "password", "pw")));
        String banned = uid();
        ok(post("/user", json("id", banned, "username", "b" + banned, "password", "pw", "systemBan", true)));
        assertError("您的租户账号已经过期，请联系管理员", post("/user/login", json("username", "b" + banned, "password", "pw")));
        // Even with the captcha check off, a sent code is compared against the cache and fails
        // here, since no code is cached yet for session s.
        assertError("验证码错误", post("/user/login", json("username", "sysadmin", "password", "CHANGE_ME", "code", "1", "sessionId", "s")));
        // The field is set on the bean's target object; the finally block turns the check off
        // again because later tests share this bean.
        Object controller = AopTestUtils.getTargetObject(userController);
        ReflectionTestUtils.setField(controller, "checkKaptcha", true);
        try {
            // With the check on, a login without a code fails; after caching code 1 under session
            // s, the same login with that pair succeeds.
            assertError("验证码错误", post("/user/login", json("username", "sysadmin", "password", "CHANGE_ME")));
            CacheUtil.put("KAPTCHA_SESSION_KEY", "s", "1");
            ok(post("/user/login", json("username", "sysadmin", "password", "CHANGE_ME", "code", "1", "sessionId", "s")));
        } finally {
            ReflectionTestUtils.setField(controller, "checkKaptcha", false);
        }

        String userId = user("错误", "dp", uid());
        // Four wrong passwords (i = 1 to 4) each give the plain error; the fifth gives the lockout
        // message and leaves active false on the user.
        for (int i = 1; i < 5; i++) {
            assertError("用户名或密码错误", post("/user/login", json("username", "u" + userId, "password", "bad")));
        }
        assertError("账号或密码连续错误5次，账号已被禁用，请联系管理员。", post("/user/login", json("username", "u" + userId, "password", "bad")));
        assertEquals(false, ApiTest.<JSONObject>ok(get("/user/" + userId)).getBoolean("active"));
    }

    @Test
    void loggedInUserEndpoints() throws Exception {
        String userId = user("会话", "dp", uid());
        String token = login("u" + userId, "pw");
        MockHttpServletRequest logged = new MockHttpServletRequest("GET", "/cms/v1/cms/user/logged");
        // The handler mapping resolves against the pre-parsed request path, so it must be cached
        // on the mock request before getHandler.
        ServletRequestPathUtils.parseAndCache(logged);
        assertTrue(handlerMapping.getHandler(logged).getInterceptorList().stream().anyMatch(i -> i instanceof UserLoginInterceptor));
        // A fresh interceptor on a request carrying no token throws instead of returning false.
        assertThrows(AppErrorException.class, () -> new UserLoginInterceptor().preHandle(logged, new MockHttpServletResponse(), null));
        assertEquals(userId, ApiTest.<JSONObject>ok(call(token, HttpMethod.GET, "/user/logged", null)).getString("id"));
        assertEquals(true, ok(call(token, HttpMethod.POST, "/user/verify", json("password", "pw"))));
        assertEquals(false, ok(call(token, HttpMethod.POST, "/user/verify", json("password", "no"))));
        JSONArray menus = ok(call(token, HttpMethod.GET, "/user/menus", null));
        assertEquals("m" + userId, menus.getJSONObject(0).getString("code"));
        // The menus list carries no nested dirs; directories come from the separate eq/menuCode
        // query.
        assertNull(menus.getJSONObject(0).get("dirs"));
        JSONArray dirs = ok(call(token, HttpMethod.GET, "/user/dirs/eq/menuCode/m" + userId, null));
        assertEquals("d" + userId, dirs.getJSONObject(0).getString("code"));

        JSONArray users = ok(get("/user?id=" + userId));
        // Every read path, list, single and tree, must leave out the password field.
        assertFalse(users.getJSONObject(0).containsKey("password"));
        assertFalse(ApiTest.<JSONObject>ok(get("/user/" + userId)).containsKey("password"));
        assertFalse(ApiTest.<JSONArray>ok(get("/user/tree")).toJSONString().contains("password"));
        assertNull(ok(get("/user/user/test")));

        assertError("您的密码错误", call(token, HttpMethod.PUT, "/user/" + userId + "/password",
                json("id", userId, "oldPassword", "bad", "newPassword", "pw2")));
        ok(call(token, HttpMethod.PUT, "/user/" + userId + "/password", json("id", userId, "oldPassword", "pw", "newPassword", "pw2")));
        assertNotNull(login("u" + userId, "pw2"));
        // The stored value differs from the plain new password, and sending that stored value as
        // the password is refused.
        String stored = userService.getById(userId).getPassword();
        assertNotEquals("pw2", stored);
        assertError("用户名或密码错误", post("/user/login", json("username", "u" + userId, "password", stored)));
        // Reset runs without a token and sets the password without asking for the old one.
        ok(call(null, HttpMethod.PUT, "/user/" + userId + "/reset", json("id", userId, "password", "pw3")));
        assertNotNull(login("u" + userId, "pw3"));

        ok(call(token, HttpMethod.POST, "/user/logout", json("id", userId, "username", "u" + userId)));
        // The same token stops working once logout has run.
        assertError("用户未登录", call(token, HttpMethod.GET, "/user/logged", null));
    }

    @Test
    void autoLoginAnswersTheUserWithPageAndLogsIn() throws Exception {
        String userId = user("自动", "dp", uid());
        // System auto login builds the user from query parameters and answers a super admin with
        // tenant, page and a token that then works on /logged.
        JSONObject system = ok(get("/autolonin/system?userId=s1&username=sys&nickname=系统&tenantCode=t1"));
        assertEquals(true, system.getBoolean("isSuperAdmin"));
        assertEquals("t1", system.getString("tenantCode"));
        assertNotNull(system.getJSONObject("page").getJSONArray("menus"));
        assertEquals("s1", ApiTest.<JSONObject>ok(call(system.getString("token"), HttpMethod.GET, "/user/logged", null)).getString("id"));

        JSONObject user = ok(get("/autolonin/user?userId=" + userId));
        assertEquals("m" + userId, user.getJSONObject("page").getJSONArray("menus").getJSONObject(0).getString("code"));
    }

    @Test
    @ExtendWith(OutputCaptureExtension.class)
    void authNeedsLoginAndLogWritesItsLine(CapturedOutput output) throws Exception {
        assertError("用户未登录", get("/user/menus"));
        login("sysadmin", "CHANGE_ME");
        // The login writes a log line with the username and result code 0.
        assertTrue(output.getOut().contains("用户登录 user=sysadmin code=0"), output.getOut());
    }

    @Test
    @ExtendWith(OutputCaptureExtension.class)
    void mainPrintsTheMd5OfItsPlaceholder(CapturedOutput output) throws Exception {
        UserController.main(new String[0]);
        // main prints the MD5 hex of the literal "<password>".
        assertTrue(output.getOut().contains(md5("<password>")), output.getOut());
    }
}
