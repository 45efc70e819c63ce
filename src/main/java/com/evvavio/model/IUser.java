/*
 * Getter and setter pair for a user held as a JSONObject.
 */
package com.evvavio.model;

import com.alibaba.fastjson.JSONObject;

/**
 * 线程中的当前用户, 以登录用户的JSON为准
 */
public interface IUser {

    JSONObject getJsonUser();

    void setJsonUser(JSONObject jsonUser);
}
