package com.evvavio.cms.controller;

import com.evvavio.cms.model.Menu;
import com.evvavio.controller.BaseController;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 菜单 前端控制器
 * </p>
 *
 */
@CrossOrigin
@RestController
public class MenuController extends BaseController<Menu> {

}
