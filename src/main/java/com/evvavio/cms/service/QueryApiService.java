package com.evvavio.cms.service;

import com.evvavio.cms.model.QueryApi;
import com.evvavio.service.BaseService;

import org.springframework.stereotype.Service;

/**
 * 分析-查询-配置 Service
 * 
 */
@Service
public class QueryApiService extends BaseService<QueryApi> {

}
