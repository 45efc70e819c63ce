/*
 * Stamps a work to-do with its sender, from the user bound to the current thread, and with its
 * data owner, from the receiver looked up by receiverId, then saves it. The receiver must exist,
 * or an AppErrorException is raised and nothing is saved. With no user bound to the thread, the
 * sender fields stay as given.
 */
package com.evvavio.cms.service;

import com.evvavio.cms.model.User;
import com.evvavio.cms.model.WorkTodo;
import com.evvavio.exception.AppErrorException;
import com.evvavio.service.BaseService;
import com.evvavio.util.ThreadLocalUserUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WorkTodoService extends BaseService<WorkTodo> {

    private static final Logger log = LoggerFactory.getLogger(WorkTodoService.class);
    @Autowired
    UserService userService;

    @Override
    public WorkTodo add(WorkTodo bean) {
        User user = ThreadLocalUserUtil.getUser(User.class);
        if (null != user) {
            bean.setSenderId(user.getId());
            bean.setSenderName(user.getNickname());
            bean.setSenderDeptId(user.getDeptId());
            bean.setSenderDeptName(user.getDeptName());
            bean.setSenderRoleId(user.getRoleId());
            bean.setSenderRoleName(user.getRoleName());
        }

        String receiverId = bean.getReceiverId();
        // The owner fields come from the stored receiver record, not from receiver fields on the
        // bean, so the department values are that user's full department ids and name.
        User owner = userService.getById(receiverId);
        if (null != owner) {
            bean.setDataOwnerDeptId(owner.getFullDeptIds());
            bean.setDataOwnerDeptName(owner.getFullDeptName());
            bean.setDataOwnerUserId(owner.getId());
            bean.setDataOwnerUserName(owner.getNickname());
            WorkTodo workTodo = super.add(bean);
            if ("zj".equals(getProject())) {

            }
            // Logged only after super.add has returned.
            log.info("The message send success");
            return workTodo;
        } else {
            throw new AppErrorException(" 待办接收人id:" + receiverId + " name:" + bean.getReceiverName() + " 不存在。");
        }
    }

    @Override
    public Integer update(String id, WorkTodo bean) {
        Integer update = super.update(bean);
        if ("zj".equals(getProject())) {

        }
        return update;
    }

}
