/*
 * Spring MVC HandlerInterceptor whose preHandle runs before each mapped handler and asks
 * ThreadLocalUserUtil for a User bound to the current thread.
 */
package com.evvavio.cms.interceptors;

import com.evvavio.cms.model.User;
import com.evvavio.exception.AppErrorException;
import com.evvavio.exception.ExceptionMessage;
import com.evvavio.util.ThreadLocalUserUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.HandlerInterceptor;

public class UserLoginInterceptor implements HandlerInterceptor {

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        request.getCookies();

        // Only a request with a logged-in user reaches its handler.
        if (null == ThreadLocalUserUtil.getUser(User.class)) {
            // The exception propagates out of preHandle, so the handler never runs for this
            // request.
            throw new AppErrorException(ExceptionMessage.unlogin);
        }
        // Returning true tells Spring to continue the chain to the handler.
        return true;
    }
}
