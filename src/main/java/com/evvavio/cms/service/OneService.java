package com.evvavio.cms.service;

import com.evvavio.cms.model.One;
import com.evvavio.service.BaseService;

import org.springframework.stereotype.Service;

/**
 * 专业--类型 Service
 * 
 */
@Service
public class OneService extends BaseService<One> {

}
