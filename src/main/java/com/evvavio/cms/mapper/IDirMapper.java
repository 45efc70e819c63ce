/*
 * MyBatis mapper for Dir, relying only on the methods of IBaseMapper.
 */
package com.evvavio.cms.mapper;

import com.evvavio.cms.model.Dir;
import com.evvavio.mapper.IBaseMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface IDirMapper extends IBaseMapper<Dir> {

}
