package com.evvavio.cms.model;

import com.evvavio.model.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * 任务错误
 */
@Getter
@Setter
public class TaskError extends BaseBean {
}
