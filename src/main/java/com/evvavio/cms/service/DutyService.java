/*
 * Forces isMaster to true on every add and update, then saves through the base single-argument
 * methods, so the id argument is not used.
 */
package com.evvavio.cms.service;

import com.evvavio.cms.model.Duty;
import com.evvavio.service.BaseService;

import org.springframework.stereotype.Service;

/**
 * 岗位
 * 
 */
@Service
public class DutyService extends BaseService<Duty> {

	/**
	 * 重置 顶级岗位属性
	 */
	@Override
	public Duty add(String id, Duty bean) {
		bean.setIsMaster(true);
		return super.add(bean);
	}

	@Override
	public Integer update(String id, Duty bean) {
		bean.setIsMaster(true);
		return super.update(bean);
	}

}
