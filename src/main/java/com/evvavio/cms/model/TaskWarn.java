package com.evvavio.cms.model;

import com.evvavio.model.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * 任务告警
 */
@Getter
@Setter
public class TaskWarn extends BaseBean {
}
