package com.evvavio.cms.model;

import com.evvavio.model.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * 流程-审批设置
 */
@Getter
@Setter
public class ApprovalSetting extends BaseBean {
}
