/*
 * Registers a login interceptor on a single path when the zllogin property is true. The path is
 * built from the project, version and module properties, which have no defaults, so each must
 * resolve at startup.
 */
package com.evvavio.cms.config;

import com.evvavio.cms.interceptors.UserLoginInterceptor;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
public class CmsWebMvcConfigurer implements WebMvcConfigurer {
    /**
     * 为true时在/user/logged上注册登录拦截器
     */
    @Value("${zllogin:false}")
    private Boolean zllogin = false;

    @Value("${project}")
    private String project;
    @Value("${version}")
    private String version;
    @Value("${module}")
    private String module;
    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        WebMvcConfigurer.super.addInterceptors(registry);
        if(zllogin){
            // Example: project=a, version=v1, module=cms gives /a/v1/cms/user/logged, and the
            // interceptor then runs only for that exact path.
            String url = "/"+project+"/"+version+"/"+module+"/user/logged";
            registry.addInterceptor(new UserLoginInterceptor()).addPathPatterns(new String[]{url});
        }
    }
}
