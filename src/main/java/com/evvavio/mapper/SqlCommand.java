/*
 * Accumulates SQL text while storing the bound values in itself as a map, so MyBatis resolves each
 * #{vN} from the same object whose text SqlCommand.sql returns.
 */
package com.evvavio.mapper;

import java.util.HashMap;
import java.util.Map;

/**
 * 一条SQL及其绑定的参数: 值以#{vN}绑定, 只有框架自己推导的表名和列名拼入SQL
 */
public class SqlCommand extends HashMap<String, Object> {
    private final StringBuilder sql = new StringBuilder();
    /**
     * Placeholder counter starting at 0: the first bind gives #{v0}, the next #{v1}.
     */
    private int count;

    public SqlCommand append(String part) {
        sql.append(part);
        return this;
    }

    /**
     * 绑定一个值, 返回它的占位符
     */
    public String bind(Object value) {
        String key = "v" + count++;
        put(key, value);
        return "#{" + key + "}";
    }

    /**
     * 属性名或列名转为带反引号的列名: approvalModelId 与 approval_model_id 是同一列
     */
    public static String column(String name) {
        return "`" + snake(name) + "`";
    }

    public static String snake(String name) {
        // Puts an underscore before each capital and lowercases the result: approvalModelId
        // becomes approval_model_id, a snake-case name is unchanged, and a leading capital gives a
        // leading underscore, e.g. User becomes _user.
        return name.replaceAll("([A-Z])", "_$1").toLowerCase();
    }

    /**
     * MyBatis的SQL提供方法
     */
    public static String sql(Map<String, Object> command) {
        return ((SqlCommand) command).sql.toString();
    }
}
