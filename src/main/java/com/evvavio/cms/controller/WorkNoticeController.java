/*
 * Exposes WorkNotice records through the generic BaseController handling, adding no endpoints or
 * overrides of its own.
 */
package com.evvavio.cms.controller;

import com.evvavio.cms.model.WorkNotice;
import com.evvavio.controller.BaseController;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RestController;

@CrossOrigin
@RestController
public class WorkNoticeController extends BaseController<WorkNotice> {

}
