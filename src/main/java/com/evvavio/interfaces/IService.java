/*
 * CRUD contract for one entity type, implemented by BaseService; the write methods return
 * affected-row counts, and getQuery opens a fluent query for cases the fixed finders do not cover.
 */
package com.evvavio.interfaces;

import com.evvavio.model.sql.WhereCondition;

import java.util.List;

public interface IService<T> {

    T add(T bean);

    T add(String id, T bean);

    Integer update(T bean);

    Integer update(String id, T bean);

    Integer delete(String id, T bean);

    Integer deleteBy(List<WhereCondition> conditions);

    T getById(String id);

    T getOne(WhereCondition condition);

    List<T> getList(WhereCondition... conditions);

    Integer getTotal(WhereCondition condition);

    IQueryWrapper<T> getQuery();

    void setIgnorePermissions();
}
