/*
 * MyBatis mapper for Job, declaring nothing beyond inherited IBaseMapper methods.
 */
package com.evvavio.cms.mapper;

import com.evvavio.cms.model.Job;
import com.evvavio.mapper.IBaseMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface IJobMapper extends IBaseMapper<Job> {
}
