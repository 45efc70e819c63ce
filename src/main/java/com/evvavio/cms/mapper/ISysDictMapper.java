/*
 * MyBatis mapper for SysDict, relying only on IBaseMapper methods.
 */
package com.evvavio.cms.mapper;

import com.evvavio.cms.model.SysDict;
import com.evvavio.mapper.IBaseMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ISysDictMapper extends IBaseMapper<SysDict> {
}
