/*
 * User-facing business exception carrying a response code with its message.
 */
package com.evvavio.exception;

import lombok.Getter;

/**
 * 面向用户的业务错误, 以非0的code返回
 */
@Getter
public class AppErrorException extends RuntimeException {
    private final int code;

    public AppErrorException(String message) {
        super(message);
        // Errors built from a plain message always get code 1.
        this.code = 1;
    }

    public AppErrorException(ExceptionMessage error) {
        super(error.getMessage());
        this.code = error.getCode();
    }
}
