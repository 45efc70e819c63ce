/*
 * Generic persistence for an entity type T, built from reflection and the live database schema.
 * The entity class comes from the subclass's generic argument, the mapper from
 * ApplicationContextHelp and the set of table columns from information_schema; each is looked up
 * on first use and then kept on the instance. Writes turn a bean into a column-to-value map
 * holding only non-null properties that exist as columns, and reads turn result rows back into
 * beans through a per-class field cache. Queries are delegated to QueryWrapper, which calls back
 * into type, mapper, toBean and associate.
 */
package com.evvavio.service;

import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.evvavio.annotation.Association;
import com.evvavio.cms.model.User;
import com.evvavio.interfaces.IQueryWrapper;
import com.evvavio.interfaces.IService;
import com.evvavio.mapper.IBaseMapper;
import com.evvavio.mapper.SqlCommand;
import com.evvavio.model.BaseBean;
import com.evvavio.model.sql.EqCondition;
import com.evvavio.model.sql.WhereCondition;
import com.evvavio.util.ApplicationContextHelp;
import com.evvavio.util.SnowFlake;
import com.evvavio.util.ThreadLocalUserUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.ResolvableType;

/**
 * 实体T的通用Service: 表为cms_+实体名的蛇形, 列为属性名的蛇形; 只保存表中有列的属性
 */
public class BaseService<T> implements IService<T> {

    /**
     * Shared by all services and threads; computeIfAbsent on the ConcurrentHashMap builds each
     * class's field map once even under concurrent requests.
     */
    private static final Map<Class<?>, Map<String, Field>> FIELDS = new ConcurrentHashMap<>();

    /**
     * The empty default after the colon gives an empty string when the project property is
     * missing; every added bean is stamped with this value.
     */
    @Value("${project:}")
    private String project;

    /**
     * type, mapper and columns are filled on first use and then reused for the life of this
     * service.
     */
    private Class<T> type;

    private IBaseMapper<T> mapper;

    /**
     * Lowercased column names of the table, read once, so columns added to the table later are not
     * seen by this instance.
     */
    private Set<String> columns;

    private boolean ignorePermissions;

    public String getProject() {
        return project;
    }

    @Override
    public T add(String id, T bean) {
        // The id argument is dropped; the bean's own id is used or a new one is generated.
        return add(bean);
    }

    /**
     * 设置id(为空时)、创建时间、项目和创建人, 调用addBeforeCall后插入; 返回传入的对象
     */
    @Override
    public T add(T bean) {
        BaseBean base = (BaseBean) bean;
        // An empty id is treated like null, so the bean gets a fresh SnowFlake id.
        if (null == base.getId() || base.getId().isEmpty()) {
            base.setId(SnowFlake.getNextId());
        }
        // createTime and project are overwritten on every insert even if the caller set them;
        // createBy is set only when a user is bound to the thread.
        base.setCreateTime(new Date());
        base.setProject(project);
        User user = ThreadLocalUserUtil.getUser(User.class);
        if (null != user) {
            base.setCreateBy(user.getId());
            base.setCreateByName(user.getNickname());
        }
        // Runs after the base fields are set, so overrides can read them, and before values(), so
        // any field it changes is saved.
        addBeforeCall(user, bean);
        Map<String, Object> values = values(bean);
        SqlCommand command = new SqlCommand();
        // Only names kept by values(), all real columns, enter the SQL text, while every value is
        // bound; columns follow field order, the entity's own fields before BaseBean's, and the
        // placeholders #{v0}, #{v1} and so on follow the same order because a LinkedHashMap's keys
        // and values iterate alike.
        command.append("INSERT INTO " + table(type()) + " ("
                + values.keySet().stream().map(c -> "`" + c + "`").collect(Collectors.joining(", ")) + ") VALUES ("
                + values.values().stream().map(command::bind).collect(Collectors.joining(", ")) + ")");
        mapper().execute(command);
        // The same instance is returned, now carrying the generated id, timestamps and owner
        // fields.
        return bean;
    }

    /**
     * 未设置数据归属时归属当前用户及其部门
     */
    protected void addBeforeCall(User user, T bean) {
        BaseBean base = (BaseBean) bean;
        // Only null counts as unset here, so an owner already set on the bean, even to an empty
        // string, is kept.
        if (null != user && null == base.getDataOwnerUserId()) {
            base.setDataOwnerUserId(user.getId());
            base.setDataOwnerUserName(user.getNickname());
        }
        if (null != user && null == base.getDataOwnerDeptId()) {
            base.setDataOwnerDeptId(user.getDeptId());
            base.setDataOwnerDeptName(user.getDeptName());
        }
    }

    @Override
    public Integer update(String id, T bean) {
        ((BaseBean) bean).setId(id);
        return update(bean);
    }

    /**
     * 按id写入非空的属性
     */
    @Override
    public Integer update(T bean) {
        Map<String, Object> values = values(bean);
        // Removing id makes it the WHERE key instead of a SET column. Null properties are never
        // written, so an update cannot clear a column to NULL, and a bean with no id gives
        // eq("id", null), i.e. WHERE t.`id` IS NULL.
        return query().eq("id", values.remove("id")).update(values);
    }

    /**
     * 按条件写入bean中非空的属性
     */
    public Integer updateBy(WhereCondition condition, T bean) {
        Map<String, Object> values = values(bean);
        // id is removed so a bulk update never rewrites primary keys.
        values.remove("id");
        return query().where(condition).update(values);
    }

    @Override
    public Integer delete(String id, T bean) {
        // The bean argument is ignored; rows are deleted by id only.
        return query().eq("id", id).delete();
    }

    @Override
    public Integer deleteBy(List<WhereCondition> conditions) {
        QueryWrapper<T> query = query();
        // All conditions are joined with AND; an empty list adds no WHERE, so the DELETE covers
        // every row of the table.
        conditions.forEach(query::where);
        return query.delete();
    }

    public Integer deleteBy(WhereCondition condition, T bean) {
        return query().where(condition).delete();
    }

    @Override
    public T getById(String id) {
        // Like every load, this also fills the non-lazy associations of the bean found.
        return query().eq("id", id).one();
    }

    @Override
    public T getOne(WhereCondition condition) {
        return query().where(condition).one();
    }

    @Override
    public List<T> getList(WhereCondition... conditions) {
        QueryWrapper<T> query = query();
        // With no conditions every row of the table is returned, and the non-lazy associations are
        // loaded for each.
        for (WhereCondition condition : conditions) {
            query.where(condition);
        }
        return query.list();
    }

    @Override
    public Integer getTotal(WhereCondition condition) {
        // condition must not be null, since rendering the WHERE calls toSql on it.
        return query().where(condition).total();
    }

    @Override
    public IQueryWrapper<T> getQuery() {
        // Each call starts a fresh wrapper with no conditions.
        return query();
    }

    @Override
    public void setIgnorePermissions() {
        // The flag is set on this service instance and nothing here resets it.
        ignorePermissions = true;
    }

    public <X> IService<X> getService(Class<X> type) {
        return ApplicationContextHelp.getService(type);
    }

    /**
     * 属性名或列名是否为表中的列
     */
    public boolean isColumn(String name) {
        // Both approvalModelId and approval_model_id match, because snake leaves a snake-case name
        // unchanged; the first call runs the schema query.
        return columns().contains(SqlCommand.snake(name));
    }

    private QueryWrapper<T> query() {
        return new QueryWrapper<>(this);
    }

    /**
     * snake给出前导下划线: UserResume → `cms_user_resume`
     */
    static String table(Class<?> type) {
        // Only the simple class name is used, so same-named classes in different packages map to
        // the same table.
        return "`cms" + SqlCommand.snake(type.getSimpleName()) + "`";
    }

    @SuppressWarnings("unchecked")
    Class<T> type() {
        if (null == type) {
            // Resolved by viewing the class as BaseService, so intermediate subclasses work; an
            // unparameterised BaseService gives null.
            type = (Class<T>) ResolvableType.forClass(getClass()).as(BaseService.class).resolveGeneric(0);
        }
        return type;
    }

    IBaseMapper<T> mapper() {
        if (null == mapper) {
            mapper = ApplicationContextHelp.getMapper(type());
        }
        return mapper;
    }

    private Set<String> columns() {
        if (null == columns) {
            SqlCommand command = new SqlCommand();
            // The table name is bound as a value with its backticks stripped, so it is compared in
            // plain form, e.g. cms_user_resume, within the current schema.
            command.append("SELECT column_name AS c FROM information_schema.columns"
                    + " WHERE table_schema = DATABASE() AND table_name = "
                    + command.bind(table(type()).replace("`", "")));
            // Lowercased so the contains checks against the lowercase names from snake match
            // whatever case the database reports.
            columns = mapper().select(command).stream().map(r -> r.get("c").toString().toLowerCase())
                    .collect(Collectors.toSet());
        }
        return columns;
    }

    /**
     * 列名到非空值; String[]以逗号连接
     */
    private Map<String, Object> values(T bean) {
        Map<String, Object> values = new LinkedHashMap<>();
        for (Field field : fields(type()).values()) {
            String column = SqlCommand.snake(field.getName());
            Object value = get(field, bean);
            // Null values and properties without a matching column are skipped, so they never
            // reach the SQL.
            if (null != value && columns().contains(column)) {
                // String arrays are stored as one comma-joined string, {"a","b"} becomes "a,b",
                // and convert() splits it again on read.
                values.put(column, value instanceof String[] ? String.join(",", (String[]) value) : value);
            }
        }
        return values;
    }

    /**
     * 一行(列名或别名到值)转为实体
     */
    T toBean(Map<String, Object> row) {
        try {
            // The entity needs a no-argument constructor; reflection failures are wrapped in
            // IllegalStateException.
            T bean = type().getDeclaredConstructor().newInstance();
            Map<String, Field> fields = fields(type());
            for (Map.Entry<String, Object> entry : row.entrySet()) {
                // Keys are lowercased before splitting, so a key must be snake case to reach a
                // camel-case field: dept_name finds deptName, while deptName becomes deptname;
                // unknown keys and null values are skipped.
                Field field = fields.get(camel(entry.getKey()));
                Object value = entry.getValue();
                if (null != field && null != value) {
                    field.set(bean, convert(value, field));
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 加载@Association属性; lazy的只在lazys中指名时加载
     */
    void associate(List<T> beans, Set<String> lazys) {
        for (Field field : fields(type()).values()) {
            Association association = field.getAnnotation(Association.class);
            // Non-lazy associations always load; lazy ones load only when their field name was
            // passed to lazys.
            if (null == association || (association.lazy() && !lazys.contains(field.getName()))) {
                continue;
            }
            // The service is chosen by the field's first generic argument, e.g. a List<Comment>
            // field uses Comment's service.
            IService<?> service = ApplicationContextHelp.getService(ResolvableType.forField(field).resolveGeneric(0));
            for (T bean : beans) {
                try {
                    // One query per bean per association, for rows whose association key column
                    // equals the bean's id; N beans with two loaded associations cost 2N extra
                    // queries.
                    field.set(bean, service.getList(new EqCondition<>(association.key(), ((BaseBean) bean).getId())));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private static Object convert(Object value, Field field) {
        if (String[].class == field.getType()) {
            String text = value.toString();
            // An empty string gives an empty array rather than one empty element, matching how
            // values() joins arrays.
            return text.isEmpty() ? new String[0] : text.split(",");
        }
        if (value instanceof LocalDateTime) {
            // A LocalDateTime from the driver becomes a java.sql.Timestamp before the fastjson
            // cast to the field's type.
            value = Timestamp.valueOf((LocalDateTime) value);
        }
        return TypeUtils.cast(value, field.getGenericType(), ParserConfig.getGlobalInstance());
    }

    private static Object get(Field field, Object bean) {
        try {
            return field.get(bean);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String camel(String column) {
        // Lowercases, then capitalises every part after the first; empty parts from doubled
        // underscores are skipped, e.g. create__by gives createBy.
        String[] parts = column.toLowerCase().split("_");
        StringBuilder name = new StringBuilder(parts[0]);
        for (int i = 1; i < parts.length; i++) {
            if (!parts[i].isEmpty()) {
                name.append(Character.toUpperCase(parts[i].charAt(0))).append(parts[i].substring(1));
            }
        }
        return name.toString();
    }

    /**
     * 实体及其父类的字段, 以属性名为键
     */
    private static Map<String, Field> fields(Class<?> type) {
        return FIELDS.computeIfAbsent(type, t -> {
            Map<String, Field> fields = new LinkedHashMap<>();
            // Walks up to Object with subclass fields first, so putIfAbsent keeps the subclass
            // field when a parent declares the same name.
            for (Class<?> c = t; Object.class != c; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    // Static fields are excluded, so constants never become columns or mapping
                    // targets.
                    if (!Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        fields.putIfAbsent(field.getName(), field);
                    }
                }
            }
            return fields;
        });
    }
}
