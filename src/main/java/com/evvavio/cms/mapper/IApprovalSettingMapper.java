/*
 * MyBatis mapper for ApprovalSetting; every operation it offers comes from IBaseMapper.
 */
package com.evvavio.cms.mapper;

import com.evvavio.cms.model.ApprovalSetting;
import com.evvavio.mapper.IBaseMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface IApprovalSettingMapper extends IBaseMapper<ApprovalSetting> {
}
