/*
 * Menu entity linked to a parent by pid, with code, page, url, pos and productCode.
 */
package com.evvavio.cms.model;

import com.evvavio.model.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * 菜单; checked不是列
 */
@Getter
@Setter
public class Menu extends BaseBean {
    private String pid;
    private String name;
    private String code;
    private String page;
    private String url;
    private Integer pos;
    private String productCode;
    private Boolean checked;
}
