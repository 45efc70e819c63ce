package com.evvavio.cms.service;

import com.evvavio.cms.model.Operation;
import com.evvavio.service.BaseService;

import org.springframework.stereotype.Service;

/**
 * 运营--功能信息 Service
 * 
 */
@Service
public class OperationService extends BaseService<Operation> {

}
