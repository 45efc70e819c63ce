package com.evvavio.cms.service;

import com.evvavio.cms.model.One2One;
import com.evvavio.service.BaseService;

import org.springframework.stereotype.Service;

/**
 * 专业--类型：一对一关联配置 Service
 * 
 */
@Service
public class One2OneService extends BaseService<One2One> {

}
