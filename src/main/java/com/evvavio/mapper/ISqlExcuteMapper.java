package com.evvavio.mapper;

/**
 * 不绑定实体类型的Mapper
 */
public interface ISqlExcuteMapper {
}
