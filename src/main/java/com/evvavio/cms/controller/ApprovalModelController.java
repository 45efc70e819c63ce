/*
 * Adds publish and unpublish endpoints for approval models on top of the inherited handlers. Both
 * load the model by path id and fail with an AppErrorException if it is absent. Each then copies
 * any non-null released flag from the body onto the model and saves it, even when the flag is
 * null. Publishing also requires the model to own at least two nodes, counted through the
 * ApprovalNode service.
 */
package com.evvavio.cms.controller;

import com.evvavio.annotation.log.Log;
import com.evvavio.cms.model.ApprovalModel;
import com.evvavio.cms.model.ApprovalNode;
import com.evvavio.controller.BaseController;
import com.evvavio.exception.AppErrorException;
import com.evvavio.model.sql.EqCondition;
import com.evvavio.model.web.Response;
import com.evvavio.model.web.ResponseFactory;

import java.util.Date;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@CrossOrigin
@RestController
public class ApprovalModelController extends BaseController<ApprovalModel> {

    @Log("发布审批流程")
    @PutMapping("/approval_model/{id}/released")
    public Response<?> released(@PathVariable String id, @RequestBody ApprovalModel model) throws Exception {
        ApprovalModel old = this.getService().getById(id);
        if (null == old) {
            throw new AppErrorException("审批流不存在,id:[" + id + "]");
        }
        Boolean released = model.getReleased();
        // The release date is set before the node check, but nothing is saved if that check fails.
        if (null != released && released) {
            old.setReleasedDate(new Date());
        }

        Integer nodeTotal = this.getService(ApprovalNode.class).getTotal(new EqCondition("approval_model_id", id));
        // A count below two fails. For example, a model with only its start node (count 1) is
        // rejected, because a start node and an approval node are both needed.
        if (nodeTotal < 2) {//节点中必须有发起和审批
            throw new AppErrorException("请先设置审批节点");
        }
        // Any non-null flag is copied, so released=false sent to this route unpublishes the model
        // without setting an unpublish date.
        if (null != released) {
            old.setReleased(released);
        }
        this.getService().update(old);

        return ResponseFactory.makeSuccess(old);
    }

    @Log("发布审批流程")
    @PutMapping("/approval_model/{id}/unreleased")
    public Response<?> unreleased(@PathVariable String id, @RequestBody ApprovalModel model) throws Exception {
        ApprovalModel old = this.getService().getById(id);
        if (null == old) {
            throw new AppErrorException("审批流不存在,id:[" + id + "]");
        }
        Boolean released = model.getReleased();
        if (null != released && !released) {
            old.setUnreleasedDate(new Date());
        }
        if (null != released) {
            old.setReleased(released);
        }

        this.getService().update(old);

        return ResponseFactory.makeSuccess(old);
    }


}
