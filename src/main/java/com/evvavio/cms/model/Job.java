package com.evvavio.cms.model;

import com.evvavio.model.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * 任务
 */
@Getter
@Setter
public class Job extends BaseBean {
}
