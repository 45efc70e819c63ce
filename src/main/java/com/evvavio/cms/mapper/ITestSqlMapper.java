/*
 * MyBatis mapper extending ISqlExcuteMapper and declaring no methods of its own.
 */
package com.evvavio.cms.mapper;

import com.evvavio.mapper.ISqlExcuteMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ITestSqlMapper extends ISqlExcuteMapper {

}
