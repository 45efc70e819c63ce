/*
 * Wraps every controller method carrying one of the listed annotations in a single around advice.
 * It rejects @Auth methods when no user is bound to the thread, validates @CheckParam arguments
 * before the call, and after a successful call issues a token for @AuthLogin or evicts the
 * request's cached token for @AuthLogout. Each outcome, including a thrown exception, is logged
 * only for methods that also carry @Log. Login state is shared through ThreadLocalUserUtil and the
 * token cache in CacheUtil, which this class writes and clears.
 */
package com.evvavio.cores;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvavio.annotation.auth.AuthLogin;
import com.evvavio.annotation.auth.AuthLogout;
import com.evvavio.annotation.log.Log;
import com.evvavio.annotation.validator.CheckParam;
import com.evvavio.annotation.validator.CheckParams;
import com.evvavio.cms.model.User;
import com.evvavio.cores.auth.annotation.Auth;
import com.evvavio.enums.Check;
import com.evvavio.exception.AppErrorException;
import com.evvavio.exception.ExceptionMessage;
import com.evvavio.model.web.Response;
import com.evvavio.model.web.ResponseFactory;
import com.evvavio.util.CacheUtil;
import com.evvavio.util.JsonUtil;
import com.evvavio.util.ThreadLocalUserUtil;

import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 接口注解的处理: @Auth, @CheckParam(s), @AuthLogin, @AuthLogout, @Log
 */
@Aspect
@Component
public class ControllerAspect {
    private static final Logger log = LoggerFactory.getLogger(ControllerAspect.class);

    @Around("@annotation(com.evvavio.cores.auth.annotation.Auth) || @annotation(com.evvavio.annotation.auth.AuthLogin)"
            + " || @annotation(com.evvavio.annotation.auth.AuthLogout) || @annotation(com.evvavio.annotation.log.Log)"
            + " || @annotation(com.evvavio.annotation.validator.CheckParam)"
            + " || @annotation(com.evvavio.annotation.validator.CheckParams)")
    public Object around(ProceedingJoinPoint point) throws Throwable {
        Method method = ((MethodSignature) point.getSignature()).getMethod();
        // The token is captured before the call, so a logout removes the token the request arrived
        // with.
        String token = ThreadLocalUserUtil.getCode("token");
        Object result;
        try {
            // An unauthenticated call to an @Auth method is answered with the unlogin response
            // (code 401) instead of an exception, and the target method is never invoked.
            if (method.isAnnotationPresent(Auth.class) && null == ThreadLocalUserUtil.getUser(JSONObject.class)) {
                result = ResponseFactory.makeError(ExceptionMessage.unlogin);
            } else {
                // Validation throws AppErrorException before the target runs; the catch below logs
                // and rethrows it, so AppExceptionHandler turns it into a code 1 response.
                check(method, point.getArgs());
                result = point.proceed();
                // Login happens only when the result is a Response whose payload is a User; any
                // other result passes through untouched.
                if (method.isAnnotationPresent(AuthLogin.class) && result instanceof Response) {
                    login(((Response<?>) result).getResult());
                }
                if (method.isAnnotationPresent(AuthLogout.class) && null != token) {
                    CacheUtil.remove("token", token);
                }
            }
        } catch (Throwable e) {
            // Failure is logged, then the same throwable is rethrown unchanged.
            log(method, "失败: " + e.getMessage());
            throw e;
        }
        // Success is logged with the Response code, so a refused @Auth call is logged as code=401.
        log(method, result instanceof Response ? "code=" + ((Response<?>) result).getCode() : "成功");
        return result;
    }

    /**
     * 登录成功: token放到用户上, 用户缓存在token下, 并设置token cookie
     */
    private void login(Object result) {
        if (result instanceof User) {
            // A random UUID with its hyphens removed gives a 32-character hex token.
            String token = UUID.randomUUID().toString().replace("-", "");
            ((User) result).setToken(token);
            // The user is serialised after setToken, so the cached JSON carries its own token.
            CacheUtil.put("token", token, JsonUtil.toJSON(result));
            Cookie cookie = new Cookie("token", token);
            cookie.setPath("/");
            // HttpOnly keeps the token out of page scripts, and path / makes the browser send it
            // with every request to the application.
            cookie.setHttpOnly(true);
            // currentRequestAttributes throws IllegalStateException outside a request thread; the
            // null check covers only a missing response object.
            HttpServletResponse response = ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getResponse();
            if (null != response) {
                response.addCookie(cookie);
            }
        }
    }

    /**
     * argName为 参数名.属性名; 参数可以是JSONObject或实体
     */
    private void check(Method method, Object[] args) {
        // A single @CheckParam and the entries of @CheckParams are gathered into one list, so both
        // forms can appear on the same method.
        List<CheckParam> checks = new ArrayList<>();
        if (method.isAnnotationPresent(CheckParam.class)) {
            checks.add(method.getAnnotation(CheckParam.class));
        }
        if (method.isAnnotationPresent(CheckParams.class)) {
            checks.addAll(Arrays.asList(method.getAnnotation(CheckParams.class).value()));
        }
        Parameter[] parameters = method.getParameters();
        for (CheckParam check : checks) {
            // Splits at the first dot only: user.name gives parameter user and property name,
            // while a.b.c gives parameter a and the single key b.c.
            String[] path = check.argName().split("\\.", 2);
            Object value = null;
            for (int i = 0; i < parameters.length; i++) {
                // Matching by name needs parameter names kept at compile time; otherwise names are
                // arg0, arg1 and so on, no parameter matches, value stays null and a NotEmpty rule
                // fails.
                if (parameters[i].getName().equals(path[0])) {
                    value = args[i];
                }
            }
            if (path.length > 1 && null != value) {
                // Arguments that are not JSONObject are converted with fastjson so the property is
                // read by its JSON name; a null argument skips this and stays null.
                value = (value instanceof JSONObject ? (JSONObject) value : (JSONObject) JSON.toJSON(value)).get(path[1]);
            }
            // Whitespace-only text counts as empty, e.g. "  "; values that are not strings are
            // tested through their toString.
            if (Check.NotEmpty == check.value() && (null == value || value.toString().trim().isEmpty())) {
                throw new AppErrorException("参数[" + check.argName() + "]不能为空");
            }
        }
    }

    private void log(Method method, String outcome) {
        // Only methods with @Log are logged; the username comes from the thread's user JSON and is
        // null when nobody is logged in.
        Log text = method.getAnnotation(Log.class);
        if (null != text) {
            JSONObject user = ThreadLocalUserUtil.getUser(JSONObject.class);
            log.info("{} user={} {}", text.value(), null == user ? null : user.getString("username"), outcome);
        }
    }
}
