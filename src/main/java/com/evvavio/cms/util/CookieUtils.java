/*
 * Servlet cookie helper for ending a login.
 */
package com.evvavio.cms.util;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

public class CookieUtils {

    /**
     * 使token cookie过期
     */
    public static void logout(HttpServletResponse response) {
        Cookie cookie = new Cookie("token", "");
        cookie.setPath("/");
        // A max age of 0 makes the browser drop a token cookie stored under path /.
        cookie.setMaxAge(0);
        response.addCookie(cookie);
    }
}
