/*
 * Fixed error codes with messages, used by ResponseFactory.makeError and by AppErrorException.
 */
package com.evvavio.exception;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum ExceptionMessage {
    unlogin(401, "用户未登录"),
    invalidKaptcha(1001, "验证码错误"),
    invalidCertificate(1002, "用户名或密码错误"),
    notActivated(1003, "账号未激活");

    private final int code;
    private final String message;
}
