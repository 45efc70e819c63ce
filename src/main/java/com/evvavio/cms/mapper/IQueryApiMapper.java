/*
 * MyBatis mapper for QueryApi, relying only on the methods of IBaseMapper.
 */
package com.evvavio.cms.mapper;

import com.evvavio.cms.model.QueryApi;
import com.evvavio.mapper.IBaseMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface IQueryApiMapper extends IBaseMapper<QueryApi> {
}
