/*
 * MyBatis mapper for Duty; every operation it offers comes from IBaseMapper.
 */
package com.evvavio.cms.mapper;

import com.evvavio.cms.model.Duty;
import com.evvavio.mapper.IBaseMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface IDutyMapper extends IBaseMapper<Duty> {
}
