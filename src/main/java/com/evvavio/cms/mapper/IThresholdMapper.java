/*
 * MyBatis mapper for Threshold; all of its operations come from IBaseMapper.
 */
package com.evvavio.cms.mapper;

import com.evvavio.cms.model.Threshold;
import com.evvavio.mapper.IBaseMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface IThresholdMapper extends IBaseMapper<Threshold> {
}
