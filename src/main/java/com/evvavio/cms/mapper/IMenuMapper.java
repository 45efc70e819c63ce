/*
 * MyBatis mapper for Menu that adds one id lookup to the IBaseMapper operations.
 */
package com.evvavio.cms.mapper;

import com.evvavio.cms.model.Menu;
import com.evvavio.mapper.IBaseMapper;

import java.util.HashSet;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface IMenuMapper extends IBaseMapper<Menu> {

    /**
     * The result is a HashSet, so each id appears once however many rows repeat it. The arguments
     * are bound by the names project and userId.
     */
    HashSet<String> getUserMenuIds(@Param("project") String project, @Param("userId") String userId);

}
