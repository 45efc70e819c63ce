package com.evvavio.listener;

/**
 * 实体T的事件监听基类; 子类只需指定实体类型
 */
public class BeanEventListenerWrapper<T> {
}
