package com.evvavio.cms.service;

import com.evvavio.cms.model.Threshold;
import com.evvavio.service.BaseService;

import org.springframework.stereotype.Service;

/**
 * 阈值 Service
 * 
 */
@Service
public class ThresholdService extends BaseService<Threshold> {

}
