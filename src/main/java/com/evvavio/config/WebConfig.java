/*
 * Spring MVC setup that prefixes every com.evvavio handler path with
 * /{project}/{version}/{module}. Endpoints inherited from BaseController also get an entity
 * segment. A fastjson converter is placed first, and the class registers itself as the earliest
 * interceptor. On each request, preHandle takes the token from the header, or else from a cookie,
 * and loads the cached user JSON into a thread-local user. It also stores the token, menuCode and
 * dirCode codes. afterCompletion clears that thread-local state so a reused thread does not carry
 * it into the next request.
 */
package com.evvavio.config;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.support.spring.FastJsonHttpMessageConverter;
import com.evvavio.controller.BaseController;
import com.evvavio.mapper.SqlCommand;
import com.evvavio.model.IUser;
import com.evvavio.util.CacheUtil;
import com.evvavio.util.ThreadLocalUserUtil;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.web.servlet.WebMvcRegistrations;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.Ordered;
import org.springframework.core.ResolvableType;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;
import org.springframework.web.servlet.mvc.method.RequestMappingInfo;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerMapping;

/**
 * 接口路径 /{project}/{version}/{module}, fastjson的JSON, 以及每个请求的当前用户
 */
@Configuration
public class WebConfig implements WebMvcConfigurer, WebMvcRegistrations, HandlerInterceptor {
    /**
     * Read once from configuration and used only to build the path prefix.
     */
    @Value("${project}")
    private String project;
    @Value("${version}")
    private String version;
    @Value("${module}")
    private String module;

    /**
     * BaseController继承来的接口在 /实体名的蛇形 下, 子类有@RequestMapping时除外
     */
    @Override
    public RequestMappingHandlerMapping getRequestMappingHandlerMapping() {
        return new RequestMappingHandlerMapping() {
            @Override
            protected RequestMappingInfo getMappingForMethod(Method method, Class<?> handlerType) {
                // Spring builds the normal mapping first; a null mapping, or a handler outside
                // com.evvavio, is returned untouched.
                RequestMappingInfo info = super.getMappingForMethod(method, handlerType);
                if (null == info || !handlerType.getName().startsWith("com.evvavio.")) {
                    return info;
                }
                // For example, project cms, version v1 and module sys give /cms/v1/sys.
                String path = "/" + project + "/" + version + "/" + module;
                // The entity segment is added only for methods declared on BaseController itself,
                // and only when the subclass has no class-level @RequestMapping. Methods declared
                // in the subclass keep just the prefix.
                if (BaseController.class == method.getDeclaringClass() && !handlerType.isAnnotationPresent(RequestMapping.class)) {
                    // Resolves BaseController's first type argument, e.g. RoleUserMapping for a
                    // controller extending BaseController<RoleUserMapping>.
                    Class<?> entity = ResolvableType.forClass(handlerType).as(BaseController.class).resolveGeneric(0);
                    // replaceFirst turns only the first underscore into '/'. A snake form such as
                    // _role_user_mapping becomes /role_user_mapping, and later underscores stay.
                    path += SqlCommand.snake(entity.getSimpleName()).replaceFirst("_", "/");
                }
                // The prefix acts as the type-level mapping combined with the method's own, so a
                // method mapped to /list ends up at the prefix plus /list. getBuilderConfiguration
                // keeps the handler mapping's path settings.
                return RequestMappingInfo.paths(path).options(getBuilderConfiguration()).build().combine(info);
            }
        };
    }

    @Override
    public void extendMessageConverters(List<HttpMessageConverter<?>> converters) {
        // Added at index 0 so fastjson handles JSON before any converter already in the list.
        FastJsonHttpMessageConverter converter = new FastJsonHttpMessageConverter();
        converter.setSupportedMediaTypes(Collections.singletonList(MediaType.APPLICATION_JSON));
        // An object referenced twice is written out in full each time rather than as a $ref
        // pointer.
        converter.getFastJsonConfig().setSerializerFeatures(SerializerFeature.DisableCircularReferenceDetect);
        converters.add(0, converter);
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // 先于其他拦截器取出登录用户
        registry.addInterceptor(this).order(Ordered.HIGHEST_PRECEDENCE);
    }

    /**
     * 由header或cookie中的token取缓存的用户; header中的menuCode、dirCode作为同名代码
     */
    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
        // The header wins. Cookies are scanned only when no token header is sent, and since the
        // loop does not stop, the last cookie named token is used.
        String token = request.getHeader("token");
        if (null == token && null != request.getCookies()) {
            for (Cookie cookie : request.getCookies()) {
                if ("token".equals(cookie.getName())) {
                    token = cookie.getValue();
                }
            }
        }
        // Without a token no cache lookup happens. A miss, or a cached value that is not a
        // JSONObject, leaves no current user for this request.
        Object json = null == token ? null : CacheUtil.get("token", token);
        if (json instanceof JSONObject) {
            // An IUser is built from an empty JSONObject and then given the cached JSON. The token
            // code is stored only when a user was found.
            IUser user = new JSONObject().toJavaObject(IUser.class);
            user.setJsonUser((JSONObject) json);
            ThreadLocalUserUtil.setCurrentUser(user);
            ThreadLocalUserUtil.setCode("token", token);
        }
        // Stored on every request, including ones without a user; a missing header passes null.
        ThreadLocalUserUtil.setCode("menuCode", request.getHeader("menuCode"));
        ThreadLocalUserUtil.setCode("dirCode", request.getHeader("dirCode"));
        // Always returns true, so a missing or unknown token does not stop the request here.
        return true;
    }

    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) {
        // Clears the user and codes after every request, so a reused thread starts empty.
        ThreadLocalUserUtil.clear();
    }
}
