/*
 * Approval category entity with a released flag and separate release and unrelease timestamps.
 */
package com.evvavio.cms.model;

import com.evvavio.model.BaseBean;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * 流程-审批类别
 */
@Getter
@Setter
public class ApprovalCategory extends BaseBean {
    private Boolean released;
    private Date releasedDate;
    private Date unreleasedDate;
}
