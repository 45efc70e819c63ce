package com.evvavio.cms.service;

import com.evvavio.cms.model.SysDict;
import com.evvavio.service.BaseService;

import org.springframework.stereotype.Service;

/**
 * 系统字典
 * 
 */
@Service
public class SysDictService extends BaseService<SysDict> {

}
