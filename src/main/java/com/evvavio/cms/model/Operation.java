/*
 * Function entity under a directory (dirId), naming a key, a type, a dataTable and a
 * dataScopeColumn.
 */
package com.evvavio.cms.model;

import com.evvavio.model.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * 功能
 */
@Getter
@Setter
public class Operation extends BaseBean {
    private String dirId;
    private String key;
    private String name;
    private String dataTable;
    private String dataScopeColumn;
    private String type;
}
