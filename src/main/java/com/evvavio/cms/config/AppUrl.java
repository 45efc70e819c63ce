/*
 * Holds route path constants for the CMS module, grouped in the nested CMS class, such as the
 * user, admin, department and role paths.
 */
package com.evvavio.cms.config;

public class AppUrl {
    public static class CMS {
        public static final String Admin = "/user/admin";
        public static final String Dept = "/dept";
        public static final String Dir = "/dir";
        public static final String User = "/user";
        public static final String Job = "/job";
        public static final String Menu = "/menu";
        public static final String Role = "/role";

    }

}
