package com.evvavio.cms.service;

import com.evvavio.cms.model.QueryResultLabel;
import com.evvavio.service.BaseService;

import org.springframework.stereotype.Service;

/**
 * 分析-查询-结果显示 Service
 * 
 */
@Service
public class QueryResultLabelService extends BaseService<QueryResultLabel> {

}
