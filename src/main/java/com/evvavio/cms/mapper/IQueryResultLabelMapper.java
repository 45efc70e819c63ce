/*
 * MyBatis mapper for QueryResultLabel, declaring nothing beyond the inherited IBaseMapper methods.
 */
package com.evvavio.cms.mapper;

import com.evvavio.cms.model.QueryResultLabel;
import com.evvavio.mapper.IBaseMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface IQueryResultLabelMapper extends IBaseMapper<QueryResultLabel> {
}
