/*
 * MyBatis mapper for QueryParam; every operation it offers comes from IBaseMapper.
 */
package com.evvavio.cms.mapper;

import com.evvavio.cms.model.QueryParam;
import com.evvavio.mapper.IBaseMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface IQueryParamMapper extends IBaseMapper<QueryParam> {
}
