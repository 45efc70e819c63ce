/*
 * Collects conditions, column choices, lazy associations and one optional join, then renders them
 * into a single SqlCommand when a terminal method runs. load, values and total all go through
 * rows, which builds SELECT ... FROM the table as t, the optional LEFT JOIN as j and the WHERE
 * clause; update and delete reuse the same WHERE rendering. Values are bound in the order the SQL
 * text is built, so placeholders stay aligned with their values. A wrapper keeps its state after
 * running, so a second terminal call repeats the same query.
 */
package com.evvavio.service;

import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.evvavio.interfaces.IQueryWrapper;
import com.evvavio.mapper.SqlCommand;
import com.evvavio.model.sql.ConditionGroup;
import com.evvavio.model.sql.EqCondition;
import com.evvavio.model.sql.InCondition;
import com.evvavio.model.sql.LeftJoinCondition;
import com.evvavio.model.sql.WhereCondition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * BaseService的链式查询, 主表别名t, 连接表别名j
 */
public class QueryWrapper<T> implements IQueryWrapper<T> {
    private final BaseService<T> service;
    private final List<WhereCondition> conditions = new ArrayList<>();
    private final Set<String> lazys = new HashSet<>();
    /**
     * null means every column of t is selected; filters() sets it.
     */
    private String[] filters;
    /**
     * Empty by default so the concatenation in load works when only filters is given.
     */
    private String[] fixeds = {};
    /**
     * Only one join is held; a later leftJoin replaces an earlier one.
     */
    private LeftJoinCondition join;
    private Boolean ignorePermissions;

    QueryWrapper(BaseService<T> service) {
        this.service = service;
    }

    QueryWrapper<T> where(WhereCondition condition) {
        conditions.add(condition);
        return this;
    }

    @Override
    public QueryWrapper<T> eq(String name, Object value) {
        return where(new EqCondition<T>(name, value));
    }

    @Override
    public IQueryWrapper<T> in(String name, Object values) {
        return where(new InCondition(name, values));
    }

    @Override
    public IQueryWrapper<T> filters(String... names) {
        filters = names;
        return this;
    }

    @Override
    public IQueryWrapper<T> fixeds(String... names) {
        fixeds = names;
        return this;
    }

    @Override
    public IQueryWrapper<T> lazys(String... names) {
        // Names are added to the set, so repeated calls accumulate rather than replace.
        lazys.addAll(Arrays.asList(names));
        return this;
    }

    @Override
    public IQueryWrapper<T> leftJoin(LeftJoinCondition condition) {
        join = condition;
        return this;
    }

    @Override
    public IQueryWrapper<T> andConditionGroup(ConditionGroup group) {
        // The group's conditions are copied at call time; conditions added to the group afterwards
        // are not seen here.
        conditions.addAll(group.getConditions());
        return this;
    }

    @Override
    public IQueryWrapper<T> ignorePermissions(Boolean ignore) {
        ignorePermissions = ignore;
        return this;
    }

    @Override
    public T one() {
        List<T> list = load(" LIMIT 1");
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public List<T> list() {
        return load("");
    }

    @Override
    public Integer total() {
        // COUNT(*) yields exactly one row even when nothing matches, with value 0; Number accepts
        // whichever numeric type the driver returns. With a join, each matching joined row is
        // counted.
        return ((Number) rows("COUNT(*) AS v", "").get(0).get("v")).intValue();
    }

    @Override
    public <V> List<V> listValue(String name, Class<V> type) {
        return values(name, type, "");
    }

    @Override
    public <V> V oneValue(String name, Class<V> type) {
        List<V> values = values(name, type, " LIMIT 1");
        return values.isEmpty() ? null : values.get(0);
    }

    Integer update(Map<String, Object> values) {
        // Returns 0 without touching the database when there is nothing to set.
        if (values.isEmpty()) {
            return 0;
        }
        SqlCommand command = new SqlCommand();
        // SET values are bound before the WHERE is appended, so the first placeholders belong to
        // the values and the conditions continue the numbering.
        command.append("UPDATE " + BaseService.table(service.type()) + " t SET " + values.entrySet().stream()
                .map(e -> "t.`" + e.getKey() + "` = " + command.bind(e.getValue())).collect(Collectors.joining(", ")));
        return service.mapper().execute(where(command));
    }

    Integer delete() {
        // The DELETE t FROM table t form gives the table the alias t that every condition renders
        // as its prefix.
        return service.mapper().execute(where(new SqlCommand().append("DELETE t FROM " + BaseService.table(service.type()) + " t")));
    }

    private List<T> load(String limit) {
        // filters plus fixeds, deduplicated, e.g. filters("name") with fixeds("id") gives
        // t.`name`, t.`id`; without filters every column of t is read and fixeds has no effect.
        String columns = null == filters ? "t.*" : Stream.concat(Arrays.stream(filters), Arrays.stream(fixeds))
                .distinct().map(n -> "t." + SqlCommand.column(n)).collect(Collectors.joining(", "));
        if (null != join) {
            for (int i = 0; i < join.getSelects().length; i++) {
                // Each select expression is inserted as written and named by the alias at the same
                // index; toBean then maps that alias to a field.
                columns += ", (" + join.getSelects()[i] + ") AS `" + join.getAliases()[i] + "`";
            }
        }
        List<T> beans = rows(columns, limit).stream().map(service::toBean).collect(Collectors.toList());
        // Associations are loaded after conversion because they use each bean's id; if filters
        // leave id out, beans have a null id and each association queries key IS NULL.
        service.associate(beans, lazys);
        return beans;
    }

    private <V> List<V> values(String name, Class<V> type, String limit) {
        // The column is aliased v so its value can be read by a fixed key and cast to the
        // requested type.
        return rows("t." + SqlCommand.column(name) + " AS v", limit).stream()
                .map(r -> TypeUtils.cast(r.get("v"), type, ParserConfig.getGlobalInstance())).collect(Collectors.toList());
    }

    private List<Map<String, Object>> rows(String columns, String limit) {
        SqlCommand command = new SqlCommand().append("SELECT " + columns + " FROM " + BaseService.table(service.type()) + " t");
        if (null != join) {
            // ON predicates bind their values before the WHERE conditions, matching their position
            // in the SQL text.
            command.append(" LEFT JOIN " + BaseService.table(join.getJoined()) + " j ON " + Arrays.stream(join.getOns())
                    .map(on -> on.toSql(command)).collect(Collectors.joining(" AND ")));
        }
        List<Map<String, Object>> rows = service.mapper().select(where(command).append(limit));
        // Null rows are dropped so toBean and the value casts never receive a null map.
        rows.removeIf(Objects::isNull);
        return rows;
    }

    private SqlCommand where(SqlCommand command) {
        if (!conditions.isEmpty()) {
            // All conditions are joined with AND; with none, no WHERE is added and the statement
            // covers every row.
            command.append(" WHERE " + conditions.stream().map(c -> c.toSql(command)).collect(Collectors.joining(" AND ")));
        }
        return command;
    }
}
