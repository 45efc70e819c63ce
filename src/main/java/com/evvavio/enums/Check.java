/*
 * Validation rules that a @CheckParam can apply to one argument.
 */
package com.evvavio.enums;

public enum Check {
    /**
     * 不能为null或空白
     */
    NotEmpty
}
