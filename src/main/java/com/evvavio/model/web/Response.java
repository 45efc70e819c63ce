/*
 * Uniform API envelope holding a code, a message and an optional payload.
 */
package com.evvavio.model.web;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 接口统一返回: code为0表示成功
 */
@Getter
@AllArgsConstructor
public class Response<T> {
    private int code;
    private String message;
    private T result;
}
