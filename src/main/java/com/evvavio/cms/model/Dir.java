/*
 * Directory entity under a menu (menuId) and a parent (pid), with code, page, url and a pos value.
 */
package com.evvavio.cms.model;

import com.evvavio.model.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * 目录
 */
@Getter
@Setter
public class Dir extends BaseBean {
    private String pid;
    private String menuId;
    private String name;
    private String code;
    private String page;
    private String url;
    private Integer pos;
}
