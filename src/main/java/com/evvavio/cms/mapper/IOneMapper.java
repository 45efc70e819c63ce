/*
 * MyBatis mapper for One; every operation it offers comes from IBaseMapper.
 */
package com.evvavio.cms.mapper;

import com.evvavio.cms.model.One;
import com.evvavio.mapper.IBaseMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface IOneMapper extends IBaseMapper<One> {
}
