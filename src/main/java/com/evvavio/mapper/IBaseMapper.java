/*
 * MyBatis mapper for a prepared SqlCommand: the provider reads the SQL text from the command, and
 * the command's own map entries supply the #{vN} parameters.
 */
package com.evvavio.mapper;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.UpdateProvider;

/**
 * 实体的通用Mapper, 执行BaseService生成的SQL
 */
public interface IBaseMapper<T> {

    @SelectProvider(type = SqlCommand.class, method = "sql")
    List<Map<String, Object>> select(SqlCommand command);

    /**
     * Returns the affected row count of an INSERT, UPDATE or DELETE.
     */
    @UpdateProvider(type = SqlCommand.class, method = "sql")
    int execute(SqlCommand command);
}
