/*
 * MyBatis mapper for Dept that adds one annotated select on the cms_dept table to the IBaseMapper
 * operations.
 */
package com.evvavio.cms.mapper;

import com.evvavio.cms.model.Dept;
import com.evvavio.mapper.IBaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface IDeptMapper extends IBaseMapper<Dept> {
    @Select("select id,\n" +
            "       name,\n" +
            "       code,\n" +
            "       description,\n" +
            "       level,\n" +
            "       admin_id,\n" +
            "       pid,\n" +
            "       parent_ids,\n" +
            "       full_name,\n" +
            "       alias,\n" +
            "       telephone,\n" +
            "       email,\n" +
            "       uscc,\n" +
            "       classification,\n" +
            "       admin_name,\n" +
            "       sub_classification,\n" +
            "       remarks\n" +
            "from cms_dept\n" +
            "where parent_ids like concat('%',#{id},'%')")
    List<Dept> findDeptLikeParentIds(@Param("id") String parentIds);
}
