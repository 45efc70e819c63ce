/*
 * Serves the /user endpoints for logging in and out, checking the current user's password, reading
 * the logged user's menus and changing passwords, on top of the generic record handling inherited
 * from BaseController. Login and verify both go through checkUser, which loads a user by username
 * and compares the submitted password with the stored one. Login adds an optional captcha step, a
 * shortcut for the configured administrator and a failure counter kept in errorUser. Login fills
 * ThreadLocalUserUtil with the user, tenant code and token, and the menu endpoints read that
 * user's page JSON back from it. callGetReturnBefore, a hook overridden from the base controller,
 * strips credential fields from results before they go out.
 */
package com.evvavio.cms.controller;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvavio.annotation.auth.AuthLogin;
import com.evvavio.annotation.auth.AuthLogout;
import com.evvavio.annotation.log.Log;
import com.evvavio.annotation.validator.CheckParam;
import com.evvavio.annotation.validator.CheckParams;
import com.evvavio.cms.model.User;
import com.evvavio.cms.service.UserService;
import com.evvavio.cms.util.CookieUtils;
import com.evvavio.controller.BaseController;
import com.evvavio.cores.auth.annotation.Auth;
import com.evvavio.enums.Check;
import com.evvavio.exception.AppErrorException;
import com.evvavio.exception.ExceptionMessage;
import com.evvavio.interfaces.IQueryWrapper;
import com.evvavio.model.IUser;
import com.evvavio.model.sql.EqCondition;
import com.evvavio.model.web.Response;
import com.evvavio.model.web.ResponseFactory;
import com.evvavio.util.ApplicationContextHelp;
import com.evvavio.util.CacheMap;
import com.evvavio.util.CacheUtil;
import com.evvavio.util.JsonUtil;
import com.evvavio.util.ThreadLocalUserUtil;
import com.evvavio.util.TreeNodeUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@CrossOrigin
@RestController
@RequestMapping("/user")
public class UserController extends BaseController<User> {

    /**
     * Username that gets the administrator shortcut in login and verify; defaults to sysadmin when
     * the property is unset.
     */
    @Value("${app.admin_username:sysadmin}")
    private String adminUserName;

    /**
     * Administrator password, compared in plaintext by verify and in plaintext or as its MD5 hex
     * by login; the property has no default.
     */
    @Value("${app.admin_password}")
    private String adminPassword;

    /**
     * When true, login demands a matching captcha; when false the captcha is checked only if the
     * body carries both code and sessionId.
     */
    @Value("${app.check_kaptcha:false}")
    private Boolean checkKaptcha;

    /**
     * Failed login counts keyed by the submitted username, built with 1000*60*3 = 180000 ms and
     * the TTI type; login increments a key on each failure and removes it on success.
     */
    CacheMap<String, Integer> errorUser = new CacheMap<>(1000*60*3, CacheMap.Type.TTI);

    @Autowired
    private UserService userService;

    /**
     * Pairs id as the key field with nickname as the value field, overriding the base controller's
     * choice for User.
     */
    @Override
    protected Map<String, String> getDictKeyValue() {
        Map<String, String> map = new HashMap();
        map.put("key", "id");
        map.put("value", "nickname");
        return map;
    }

    /**
     * 获取登录用户
     */
    @GetMapping("/logged")
    public Response<User> isLogged(HttpServletRequest request, @RequestParam(required = false, defaultValue = "false") Boolean showSubDeptIds) {
        // The thread-local user is null when no login populated it for this request, which yields
        // the unlogin error.
        User user = ThreadLocalUserUtil.getUser(User.class);
        if (null == user) {
            return ResponseFactory.makeError(ExceptionMessage.unlogin);
        } else {
            request.getCookies();
            if (showSubDeptIds) {
                return ResponseFactory.makeSuccess(user);
            } else {
                return ResponseFactory.makeSuccess(user);
            }
        }
    }

    /**
     * Answers whether the submitted password belongs to the logged user, with a success response
     * of false rather than an error on a mismatch; the administrator account is matched against
     * the configured password in plaintext only.
     */
    @PostMapping("/verify")
    @CheckParam(argName = "json.password", argType = "java.lang.String", value = Check.NotEmpty)
    public Response<Boolean> verify(@RequestBody JSONObject json) throws NoSuchAlgorithmException {
        User user = ThreadLocalUserUtil.getUser(User.class);
        String password = json.getString("password");
        if (null == user) {
            return ResponseFactory.makeError(ExceptionMessage.unlogin);
        } else {
            String username = user.getUsername();
            if (adminUserName.equals(username) && adminPassword.equals(password)) {
                return ResponseFactory.makeSuccess(true);
            }
            // No auxiliary value is passed, so the lookup filters on username alone.
            User cuser = checkUser(username, password, null);
            if (null != cuser) {
                return ResponseFactory.makeSuccess(true);
            }
            return ResponseFactory.makeSuccess(false);
        }
    }

    /*************************************************************************************
     * 登录接口
     * 检测用户信息
     *************************************************************************************/
    @AuthLogin
    @CheckParams({
            @CheckParam(argName = "json.username", argType = "java.lang.String", value = Check.NotEmpty),
            @CheckParam(argName = "json.password", argType = "java.lang.String", value = Check.NotEmpty)
    })
    @PostMapping("/login")
    @Log(value = "用户登录")
    public Response<User> login(HttpServletRequest request, @RequestBody JSONObject json) throws Exception {
        // Both code and sessionId are optional in the body; if either is missing, the captcha step
        // runs only when checkKaptcha is on.
        String loginCode = json.getString("code");
        String sessionId = json.getString("sessionId");
        // Example: with checkKaptcha false and only code sent, the step is skipped; with
        // checkKaptcha true and no sessionId, cacheCode stays null and the request fails as
        // invalidKaptcha.
        if (checkKaptcha || (null != loginCode && null != sessionId)) {
            Object cacheCode = null == sessionId ? null : CacheUtil.get("KAPTCHA_SESSION_KEY", sessionId);
            if (null == cacheCode || !cacheCode.toString().equals(loginCode)) {
                throw new AppErrorException(ExceptionMessage.invalidKaptcha);
            }

            // Removing the cached code after a match lets each captcha serve one login only.
            CacheUtil.remove("KAPTCHA_SESSION_KEY", sessionId);
        }
        getService().setIgnorePermissions();
        User logined = null;
        String username = json.getString("username");
        String password = json.getString("password");
        String auxiliary = json.getString("auxiliary");

        // The administrator matches when the password equals the configured value or its MD5 hex,
        // so a client may send either form; the system user then comes from the service instead of
        // from checkUser.
        if (adminUserName.equals(username) && (adminPassword.equals(password) || getMd5(adminPassword).equals(password))) {
            // 系统用户自动登录
            logined = userService.autoLoginSystemUser("-1", username, "超级管理员", null);
        } else {
            // 检查其他用户
            logined = this.checkUser(username, password, auxiliary);
        }

        // A failed check counts against the submitted username even when no user with that name
        // exists.
        if (null == logined) {
            Integer times = errorUser.get(username);
            if (null == times) {
                times = 0;
            }
            times++;
            errorUser.put(username, times);

            // Example: four earlier failures leave 4 in errorUser; the fifth makes times 5, the
            // matching row is set inactive and saved, and later correct passwords end in the
            // not-activated error because active is now false.
            if (times >= 5) {
                // 禁用用户
                User user = getService().getOne(new EqCondition<User>("username", username));
                if (null != user) {
                    user.setActive(false);
                    getService().update(user);
                }
                throw new AppErrorException("账号或密码连续错误5次，账号已被禁用，请联系管理员。");
            }

            throw new AppErrorException(ExceptionMessage.invalidCertificate);
        }
        // A success clears the counter, so only failures without a success in between add up to
        // five.
        errorUser.remove(username);
        // An active flag of null counts as inactive.
        if (null != logined.getActive() && logined.getActive()) {
            // Credentials are cleared before the user is serialised into the thread-local copy and
            // into the response.
            logined.setPassword(null);
            logined.setPrivateKey(null);
            JSONObject jsonUser = JsonUtil.toJSON(logined);
            // 线程缓存 用户登录信息
            IUser user = JSONObject.toJavaObject(jsonUser, IUser.class);
            user.setJsonUser(jsonUser);
            ThreadLocalUserUtil.setCurrentUser(user);
            ThreadLocalUserUtil.setCode("tenantCode", logined.getTenantCode());

            ThreadLocalUserUtil.setCode("token", logined.getToken());
            // Super administrators get the admin page set up and others the user page; the object
            // the service returns replaces logined and is what the client receives.
            if (null != logined.getIsSuperAdmin() && logined.getIsSuperAdmin()) {
                // 初始化超级管理
                logined = userService.initAdminPage(logined);
            } else {
                logined = userService.initUserPage(logined);
            }

            return ResponseFactory.makeSuccess(logined);
        } else {
            // An inactive user with systemBan set is reported as an expired tenant, any other
            // inactive user as not activated.
            Boolean systemBan = logined.getSystemBan();
            if (null != systemBan && systemBan) {
                throw new AppErrorException("您的租户账号已经过期，请联系管理员");
            } else {
                throw new AppErrorException(ExceptionMessage.notActivated);
            }
        }
    }

    /**
     * Loads the user by username, and by auxiliary when given, and returns it with the password
     * cleared if the submitted password matches, else null. A stored value the service recognises
     * as encoded is compared through userService.passwordMatches; otherwise the submitted value
     * must equal the stored value or its MD5 hex. An empty or missing stored password never
     * matches.
     */
    private User checkUser(String username, String password, String auxiliary) throws NoSuchAlgorithmException {
        // A username containing an underscore carries its tenant before the first underscore; e.g.
        // acme_bob sets tenantCode acme ahead of the query.
        if (username.indexOf("_")!=-1) {
            ThreadLocalUserUtil.setCode("tenantCode", username.split("_")[0]);
        }
        IQueryWrapper<User> query = getService().getQuery();
        query.eq("username", username);
        if (null != auxiliary) {
            query.eq("auxiliary", auxiliary);
        }
        query.fixeds("password");
        User logined = query.one();
        if (null != logined) {
            String userPassword = logined.getPassword();
            if (null == userPassword || userPassword.isEmpty()) {
                logined = null;
            } else if (userService.isEncodedPassword(userPassword)) {
                // 保存的是加密后的密码
                if (!userService.passwordMatches(password, userPassword)) {
                    logined = null;
                }
            } else if (password.equals(userPassword)) {
            } else if (password.equals(getMd5(userPassword))) {
                // 判断加密过后的密码
            } else if (getMd5(userPassword).equals(password)) {
            } else {
                logined = null;
            }
            if (null != logined) logined.setPassword(null);
        }
        return logined;
    }

    /**
     * 获取用户的首页菜单
     */
    @Auth
    @GetMapping("/menus")
    public Response<JSONArray> getUserMenu() {
        // Menus are read from the page JSON held on the thread-local user, which login fills
        // through initAdminPage or initUserPage; no page gives a null result.
        User user = ThreadLocalUserUtil.getUser(User.class);
        JSONArray menus = null;
        JSONObject page = user.getPage();
        if (null != page) {
            menus = page.getJSONArray("menus");
            if (null != menus && menus.size() > 0) {
                JSONArray newArray = new JSONArray();
                for (int i = 0; i < menus.size(); i++) {
                    // dirs is removed from the JsonUtil.copy result, not from the page entry
                    // itself, so each returned menu omits its nested directories, which
                    // getUserMenuDirs serves per menu.
                    JSONObject json = JsonUtil.copy(menus.getJSONObject(i));
                    json.remove("dirs");
                    newArray.add(json);
                }
                menus = newArray;
            }
            // An empty menus array skips the copy loop but is still passed through the sort on
            // pos.
            if (null != menus) menus = TreeNodeUtil.jsonArraySort(menus, "pos", false);
        }
        return ResponseFactory.makeSuccess(menus);
    }

    @Auth
    @GetMapping("/dirs/eq/menuCode/{menuCode}")
    public Response<JSONArray> getUserMenuDirs(@PathVariable String menuCode) {
        User user = ThreadLocalUserUtil.getUser(User.class);
        JSONObject page = user.getPage();
        JSONArray dirs = null;
        if (null != page) {
            JSONArray menus = page.getJSONArray("menus");
            if (null != menus && menus.size() > 0) {
                for (int i = 0; i < menus.size(); i++) {
                    JSONObject menu = menus.getJSONObject(i);
                    // The first menu whose code equals menuCode supplies the dirs; no match leaves
                    // the result null.
                    if (menu.getString("code").equals(menuCode)) {
                        dirs = menu.getJSONArray("dirs");
                        break;
                    }
                }
            }
            if (null != dirs) dirs = TreeNodeUtil.jsonArraySort(dirs, "pos", false);
        }
        return ResponseFactory.makeSuccess(dirs);
    }

    /**
     * 登出
     */
    @Log(value = "用户登出")
    @AuthLogout
    @PostMapping("/logout")
    @CheckParams({
            @CheckParam(argName = "json.id", argType = "java.lang.String", value = Check.NotEmpty),
            @CheckParam(argName = "json.username", argType = "java.lang.String", value = Check.NotEmpty)
    })
    public Response<Object> logout(@RequestBody User json, HttpServletResponse response) {
        User user = ThreadLocalUserUtil.getUser(User.class);
        // Cookies are cleared before the check, so the client is logged out even when the body
        // does not match the current user; both outcomes are success responses, a mismatch
        // carrying the unlogin message as its result.
        CookieUtils.logout(response);
        if (null != user && user.getId().equals(json.getId()) && user.getUsername().equals(json.getUsername())) {
            return ResponseFactory.makeSuccess(user);
        } else {
            return ResponseFactory.makeSuccess(ExceptionMessage.unlogin);
        }
    }

    /**
     * 重置用户密码
     */
    @Log(value = "重置用户密码")
    @PutMapping("/{id}/reset")
    @CheckParams({
            @CheckParam(argName = "json.id", argType = "java.lang.String", value = Check.NotEmpty),
            @CheckParam(argName = "json.password", argType = "java.lang.String", value = Check.NotEmpty)
    })
    public Response<?> systemPassword(@PathVariable String id, @RequestBody User json) throws Exception {
        // The body is passed unchanged to the base controller's update for the user at id; unlike
        // personPassword, no old password or ownership check happens here.
        HttpServletRequest request = ApplicationContextHelp.getRequest();
        return super.update(request, id, json);
    }

    @Log(value = "用户修改密码")
    @PutMapping("/{id}/password")
    @CheckParams({
            @CheckParam(argName = "json.id", argType = "java.lang.String", value = Check.NotEmpty),
            @CheckParam(argName = "json.oldPassword", argType = "java.lang.String", value = Check.NotEmpty),
            @CheckParam(argName = "json.newPassword", argType = "java.lang.String", value = Check.NotEmpty)
    })
    public Response<?> personPassword(@PathVariable String id, @RequestBody JSONObject json) throws Exception {
        HttpServletRequest request = ApplicationContextHelp.getRequest();
        User loginUser = ThreadLocalUserUtil.getUser(User.class);
        // Only the logged user may change their own password, and the old password must pass
        // checkUser against the stored one.
        if (loginUser.getId().equals(id)) {
            User dbUser = getService().getQuery()
                    .eq("id", id)
                    .one();
            if (null != dbUser && null != checkUser(dbUser.getUsername(), json.getString("oldPassword"), null)) {
                // The new password is stored as received and saved through the base update on the
                // freshly loaded row.
                dbUser.setPassword(json.getString("newPassword"));
                return super.update(request, id, dbUser);
            } else {
                throw new AppErrorException("您的密码错误");
            }
        } else {
            throw new AppErrorException("您没有修改此用户密码的权限");
        }
    }

    /**
     * Clears password and privateKey from a User or JSONObject result, or from each such element
     * of a List result; other result types and elements pass through untouched, and the same
     * response object is returned after being changed in place.
     */
    @Override
    public Response<?> callGetReturnBefore(HttpServletRequest request, Response<?> response) {
         Object object = response.getResult();
        String hasPassword = request.getParameter("hasPassword");
        if (null != hasPassword || !"1".equals(hasPassword)) {
            if (null != object && object instanceof List) {
                List<?> list = (List) object;
                for (Object o1 : list) {
                    if (o1 instanceof User) {
                        ((User) o1).setPassword(null);
                        ((User) o1).setPrivateKey(null);
                    } else if (o1 instanceof JSONObject) {
                        ((JSONObject) o1).remove("password");
                        ((JSONObject) o1).remove("privateKey");
                    }
                }
            } else if (null != object && object instanceof User) {
                ((User) object).setPassword(null);
                ((User) object).setPrivateKey(null);
            } else if (null != object && object instanceof JSONObject) {
                ((JSONObject) object).remove("password");
                ((JSONObject) object).remove("privateKey");
            }
        }
        return response;
    }

    /**
     * MD5方法
     *
     * @param passWord 密码
     * @return md5加密后的密码
     */
    private String getMd5(String passWord) throws NoSuchAlgorithmException {
        String str = null;
        if (!passWord.isEmpty()) {
            str = passWord;
        }
        StringBuilder sb = new StringBuilder();
        try {
//md5 是十六进制的，所以使用StringBuilder
            // 得到一个信息摘要器
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII passwords are hashed in
            // that encoding.
            byte[] bytes = str.getBytes();
            // 把密码下每一个字节进行运算
            md.update(bytes);

            // 得到运算后的结果（返回的是哈希值的字节数组）
            byte[] raw = md.digest();
            // 遍历结果，把结果拼接成一个字符串
            for (int i = 0; i < raw.length; i++) {
                // Masking with 0xff turns a negative byte into 0 to 255 before hex conversion, and
                // single digits get a leading 0; e.g. byte 0x0a gives a, written as 0a, so a
                // 16-byte digest becomes 32 hex characters.
                int h = raw[i] & 0xff;
                String sh = Integer.toHexString(h);
                if (sh.length() < 2) {
                    sb.append(0);
                }
                sb.append(sh);
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Prints the MD5 hex of a literal, the same form login accepts for the administrator password.
     */
    public static void main(String[] args) throws NoSuchAlgorithmException {
        String pass = "<password>";
        String md5 = new UserController().getMd5(pass);
        System.out.println(md5);
    }

    /**
     * Mapped under the class prefix, so it answers at /user/user/test; it queries for a user whose
     * id equals null and returns whatever one() yields.
     */
    @GetMapping("/user/test")
    public Response<User> test(){
        User user = getService().getQuery().eq("id", null).one();
        return ResponseFactory.makeSuccess(user);
    }
}
