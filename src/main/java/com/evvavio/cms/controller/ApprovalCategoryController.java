/*
 * Adds publish and unpublish endpoints for approval categories on top of the inherited
 * BaseController handlers. Each endpoint loads the stored category by path id and checks the
 * released flag in the request body. Only when that flag matches the action does it stamp the
 * date, set the flag and save through the injected service. Either way it returns the stored
 * record, or null.
 */
package com.evvavio.cms.controller;

import com.evvavio.annotation.log.Log;
import com.evvavio.cms.model.ApprovalCategory;
import com.evvavio.cms.service.ApprovalCategoryService;
import com.evvavio.controller.BaseController;
import com.evvavio.model.web.Response;
import com.evvavio.model.web.ResponseFactory;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@CrossOrigin
@RestController
public class ApprovalCategoryController extends BaseController<ApprovalCategory> {

    @Autowired
    private ApprovalCategoryService service;

    @Log("发布审批类别")
    @PutMapping("/approval_category/{id}/released")
    public Response<?> released(@PathVariable String id, @RequestBody ApprovalCategory model) throws Exception {
        ApprovalCategory old = this.getService().getById(id);
        // An unknown id is not treated as an error: the response is a success that carries null.
        if (null != old) {
            Boolean released = model.getReleased();
            // If released is absent or false, the record is left unchanged, but the call still
            // reports success.
            if (null != released && released) {
                old.setReleasedDate(new Date());
                old.setReleased(true);
                this.service.update(old);
            }
        }
        return ResponseFactory.makeSuccess(old);
    }

    @Log("取消发布审批类别")
    @PutMapping("/approval_category/{id}/unreleased")
    public Response<?> unreleased(@PathVariable String id, @RequestBody ApprovalCategory model) throws Exception {
        ApprovalCategory old = this.getService().getById(id);
        if (null != old) {
            Boolean released = model.getReleased();
            if (null != released && !released) {
                old.setUnreleasedDate(new Date());
                old.setReleased(false);
                this.service.update(old);
            }
        }
        return ResponseFactory.makeSuccess(old);
    }
}
