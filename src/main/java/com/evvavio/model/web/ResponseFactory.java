/*
 * Builds Responses: success always uses code 0 and message success, while errors take code and
 * message from ExceptionMessage and have no payload.
 */
package com.evvavio.model.web;

import com.evvavio.exception.ExceptionMessage;

public class ResponseFactory {

    public static <T> Response<T> makeSuccess(T result) {
        return new Response<>(0, "success", result);
    }

    public static <T> Response<T> makeError(ExceptionMessage error) {
        return new Response<>(error.getCode(), error.getMessage(), null);
    }
}
