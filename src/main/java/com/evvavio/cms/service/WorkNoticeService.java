/*
 * Fills in who sent a work notice and whose data it is before saving it. add copies sender fields
 * from the user bound to the current thread and data-owner fields from the receiver looked up by
 * receiverId, rejecting the notice when that receiver does not exist. addBeforeCall sets the
 * data-owner fields from the receiver fields on the bean itself and rejects a notice lacking a
 * receiver id or receiver department id.
 */
package com.evvavio.cms.service;

import com.evvavio.cms.model.User;
import com.evvavio.cms.model.WorkNotice;
import com.evvavio.exception.AppErrorException;
import com.evvavio.service.BaseService;
import com.evvavio.util.ThreadLocalUserUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WorkNoticeService extends BaseService<WorkNotice> {

    @Autowired
    UserService userService;

    @Override
    public WorkNotice add(WorkNotice bean) {
        // With no user on the thread, the sender fields stay as the caller set them.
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
        User owner = userService.getById(receiverId);
        if (null != owner) {
            // The owner department here comes from the stored receiver's getFullDeptIds and
            // getFullDeptName, unlike addBeforeCall, which uses the single receiverDeptId carried
            // on the bean.
            bean.setDataOwnerDeptId(owner.getFullDeptIds());
            bean.setDataOwnerDeptName(owner.getFullDeptName());
            bean.setDataOwnerUserId(owner.getId());
            bean.setDataOwnerUserName(owner.getNickname());
            WorkNotice workNotice = super.add(bean);
            if ("zj".equals(getProject())) {

            }
            return workNotice;
        } else {
            // Nothing is saved when the receiver id does not resolve to a user.
            throw new AppErrorException("通知接收人id:" + receiverId + " name:" + bean.getReceiverName() + " 不存在。");
        }
    }

    @Override
    protected void addBeforeCall(User user, WorkNotice bean) {
        String dataOwnerDeptId = bean.getReceiverDeptId();
        String dataOwnerUserId = bean.getReceiverId();
        if (null != dataOwnerUserId && null != dataOwnerDeptId) {
            bean.setDataOwnerDeptId(dataOwnerDeptId);
            bean.setDataOwnerDeptName(bean.getReceiverDeptName());
            bean.setDataOwnerUserId(dataOwnerUserId);
            bean.setDataOwnerUserName(bean.getReceiverName());
        } else {
            throw new AppErrorException("通知信息未添加接收部门和接收人");
        }
    }

    @Override
    public Integer update(String id, WorkNotice bean) {
        Integer update = super.update(bean);
        if ("zj".equals(getProject())) {

        }
        return update;
    }
}
