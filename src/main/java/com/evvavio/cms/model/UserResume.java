package com.evvavio.cms.model;

import com.evvavio.model.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * 用户简历
 */
@Getter
@Setter
public class UserResume extends BaseBean {
}
