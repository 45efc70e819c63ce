package com.evvavio.cms.service;

import com.evvavio.cms.model.Menu;
import com.evvavio.service.BaseService;

import org.springframework.stereotype.Service;

/**
 * 菜单Service
 * 
 */
@Service
public class MenuService extends BaseService<Menu> {

}
