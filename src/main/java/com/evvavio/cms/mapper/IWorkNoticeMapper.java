/*
 * MyBatis mapper for WorkNotice; every operation it offers comes from IBaseMapper.
 */
package com.evvavio.cms.mapper;

import com.evvavio.cms.model.WorkNotice;
import com.evvavio.mapper.IBaseMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface IWorkNoticeMapper extends IBaseMapper<WorkNotice> {
}
