/*
 * Adds a user–role mapping. When the insert breaks a database constraint, it raises an error
 * naming the user by nickname, or by user id when no user is found.
 */
package com.evvavio.cms.service;

import com.evvavio.cms.model.RoleUserMapping;
import com.evvavio.cms.model.User;
import com.evvavio.exception.AppErrorException;
import com.evvavio.service.BaseService;

import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.stereotype.Service;

/**
 * 用户角色映射
 * 
 */
@Service
public class RoleUserMappingService extends BaseService<RoleUserMapping> {

	@Override
	public RoleUserMapping add(String id, RoleUserMapping bean) {
		try {
			bean = super.add(bean);
		} catch (DataIntegrityViolationException e) {

			User user = getService(User.class).getById(bean.getUserId());
			// The raw user id is the fallback, so the message still names someone when the lookup
			// returns null.
			String nickname = bean.getUserId();
			if (null != user) {
				nickname = user.getNickname();
			}
			throw new AppErrorException("用户[" + nickname + "]已经当前角色中存在 请勿重复添加");
		}

		return bean;
	}

}
