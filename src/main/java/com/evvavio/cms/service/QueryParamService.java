package com.evvavio.cms.service;

import com.evvavio.cms.model.QueryParam;
import com.evvavio.service.BaseService;

import org.springframework.stereotype.Service;

/**
 * 分析-查询-传参映射 Service
 * 
 */
@Service
public class QueryParamService extends BaseService<QueryParam> {

}
