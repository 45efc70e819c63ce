/*
 * Post entity holding only an isMaster flag beyond the BaseBean fields.
 */
package com.evvavio.cms.model;

import com.evvavio.model.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * 岗位
 */
@Getter
@Setter
public class Duty extends BaseBean {
    private Boolean isMaster;
}
