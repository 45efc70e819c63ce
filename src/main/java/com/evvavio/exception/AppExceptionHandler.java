/*
 * Converts any exception escaping a controller into a Response body. AppErrorException keeps its
 * own code and message and is not logged; every other exception is logged with its stack trace and
 * reported as code 500.
 */
package com.evvavio.exception;

import com.evvavio.model.web.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * 所有异常都以Response返回(HTTP 200), 不返回错误页面
 */
@RestControllerAdvice
public class AppExceptionHandler {
    private static final Logger log = LoggerFactory.getLogger(AppExceptionHandler.class);

    @ExceptionHandler(Exception.class)
    public Response<Object> handle(Exception e) {
        if (e instanceof AppErrorException) {
            return new Response<>(((AppErrorException) e).getCode(), e.getMessage(), null);
        }
        log.error("request failed", e);
        // String.valueOf turns a null exception message into the text "null".
        return new Response<>(500, String.valueOf(e.getMessage()), null);
    }
}
