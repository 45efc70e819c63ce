/*
 * Finds, for an entity class, the Spring bean whose BaseService or IBaseMapper type argument is
 * exactly that class, and caches each hit in a static map. Spring must call setApplicationContext
 * before any lookup, because find reads the static context. A new context also empties both
 * caches. getRequest returns the servlet request bound to the calling thread.
 */
package com.evvavio.util;

import com.evvavio.interfaces.IService;
import com.evvavio.mapper.IBaseMapper;
import com.evvavio.service.BaseService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.core.ResolvableType;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 从Spring容器中按实体类型找Service和Mapper
 */
@Component
public class ApplicationContextHelp implements ApplicationContextAware {
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Object> MAPPERS = new ConcurrentHashMap<>();
    private static ApplicationContext context;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        context = applicationContext;
        SERVICES.clear();
        MAPPERS.clear();
    }

    public static HttpServletRequest getRequest() {
        return ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
    }

    /**
     * 类型参数为entity的BaseService
     */
    @SuppressWarnings("unchecked")
    public static <X> IService<X> getService(Class<X> entity) {
        // computeIfAbsent keeps only successful searches, so an entity with no matching bean is
        // searched again, and fails again, on every call.
        return (IService<X>) SERVICES.computeIfAbsent(entity, e -> find(BaseService.class, e));
    }

    /**
     * 类型参数为entity的IBaseMapper
     */
    @SuppressWarnings("unchecked")
    public static <X> IBaseMapper<X> getMapper(Class<X> entity) {
        return (IBaseMapper<X>) MAPPERS.computeIfAbsent(entity, e -> find(IBaseMapper.class, e));
    }

    private static Object find(Class<?> kind, Class<?> entity) {
        for (Object bean : context.getBeansOfType(kind).values()) {
            // Reads the bean class's first type argument as seen through kind; for example, a bean
            // extending BaseService<Foo> yields Foo. The == test means a subclass of entity does
            // not match, and when several beans match, the first one returned by getBeansOfType
            // wins.
            if (entity == ResolvableType.forClass(bean.getClass()).as(kind).resolveGeneric(0)) {
                return bean;
            }
        }
        throw new IllegalStateException("no " + kind.getSimpleName() + " for " + entity.getName());
    }
}
