package com.evvavio.cms.service;

import com.evvavio.cms.model.Dir;
import com.evvavio.service.BaseService;

import org.springframework.stereotype.Service;

/**
 * 菜单树结构
 * 
 */
@Service
public class DirService extends BaseService<Dir> {

}
