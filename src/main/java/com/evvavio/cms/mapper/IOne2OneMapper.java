package com.evvavio.cms.mapper;

import com.evvavio.cms.model.One2One;
import com.evvavio.mapper.IBaseMapper;

import org.apache.ibatis.annotations.Mapper;

/**
 * 一对一
 */
@Mapper
public interface IOne2OneMapper extends IBaseMapper<One2One> {
}
