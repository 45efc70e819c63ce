/*
 * Drives running approval processes: it starts one for a business record, records a decision at a
 * node, and revokes one, with the remaining CRUD inherited from BaseController. Start and next
 * parse the body the same way. A variables array of name/value pairs is flattened into one JSON
 * object, and the body is then also read as an ApprovalAudit form. Without that array, the body
 * itself serves as the variables. An optional approvalProcessAuditors array becomes auditor beans.
 * getVariableRecordMap checks the values against the variables configured for the node, and
 * ApprovalProcessService applies the state changes.
 */
package com.evvavio.cms.controller;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvavio.annotation.log.Log;
import com.evvavio.cms.model.ApprovalAudit;
import com.evvavio.cms.model.ApprovalModel;
import com.evvavio.cms.model.ApprovalNode;
import com.evvavio.cms.model.ApprovalNodeRecord;
import com.evvavio.cms.model.ApprovalNodeVariable;
import com.evvavio.cms.model.ApprovalProcess;
import com.evvavio.cms.model.ApprovalProcessAuditor;
import com.evvavio.cms.model.User;
import com.evvavio.cms.service.ApprovalNodeRecordService;
import com.evvavio.cms.service.ApprovalNodeService;
import com.evvavio.cms.service.ApprovalNodeVariableService;
import com.evvavio.cms.service.ApprovalProcessService;
import com.evvavio.controller.BaseController;
import com.evvavio.cores.auth.annotation.Auth;
import com.evvavio.exception.AppErrorException;
import com.evvavio.interfaces.IService;
import com.evvavio.model.sql.ConditionGroup;
import com.evvavio.model.sql.GroupByCondition;
import com.evvavio.model.sql.QueryFilter;
import com.evvavio.model.web.Response;
import com.evvavio.model.web.ResponseFactory;
import com.evvavio.util.JsonUtil;
import com.evvavio.util.ThreadLocalUserUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@CrossOrigin
@RestController
public class ApprovalProcessController extends BaseController<ApprovalProcess> {

    /**
     * Finds the node that a request acts on: the level-0 node for start, and the given node id for
     * next.
     */
    @Autowired
    ApprovalNodeService approvalNodeService;
    @Autowired
    private ApprovalProcessService approvalProcessService;
    @Autowired
    private ApprovalNodeVariableService approvalNodeVariableService;

    /**
     * Holds per-user node assignments; next uses it to confirm the caller has a record at the node
     * being decided.
     */
    @Autowired
    private ApprovalNodeRecordService approvalNodeRecordService;

    /**
     * Returns the process from ApprovalProcessService.getById and ignores the request, condition,
     * grouping and filter arguments.
     */
    public Response<?> getById(HttpServletRequest request, String id, List<ConditionGroup> conditionGroupList,
                               List<ConditionGroup> orConditionGroupList, GroupByCondition groupByCondition,
                               QueryFilter queryFilter) {
        return ResponseFactory.makeSuccess(approvalProcessService.getById(id));
    }

    /**
     * @param busiId          业务id
     * @param pageUrl         业务页面url
     * @param body            变量json
     */
    @Auth
    @Log("启动审批流程")
    @PostMapping(value = "/approval_process/start")
    public Response<ApprovalProcess> start(@RequestParam("approvalModelId") String approvalModelId,
                                           @RequestParam("busiId") String busiId, @RequestParam(
                                                   "pageUrl") String pageUrl,
                                           @RequestBody JSONObject body) {
        // Steps in order: parse the body, load the model and its start node, check that the caller
        // may start it, build the variable records, start the process, and finally, if a form was
        // sent, store an audit keyed by the new process id.
        JSONArray approvalProcessAuditors = body.getJSONArray("approvalProcessAuditors");
        JSONArray variables = body.getJSONArray("variables");
        List<ApprovalProcessAuditor> auditors = null;
        ApprovalAudit approvalAudit = null;
        JSONObject variableJson = new JSONObject();
        // Example: variables [{name:'amount',value:'500'}] becomes {amount:'500'}. If two entries
        // share a name, the later value overwrites the earlier one.
        if (null != variables) {//变量中包含了审核审批数据表单
            for (int i = 0; i < variables.size(); i++) {
                JSONObject json = variables.getJSONObject(i);
                String name = json.getString("name");
                String value = json.getString("value");
                variableJson.put(name, value);
            }
            // The audit form is bound from the whole body, not from variableJson, so its fields
            // sit beside the variables array.
            approvalAudit = JsonUtil.toBean(body, ApprovalAudit.class);
        } else {
            // With no variables array, the whole body, including any approvalProcessAuditors
            // array, becomes the variable source, and no audit form is saved.
            variableJson = body;
        }
        if (null != approvalProcessAuditors) {//添加被审核用户
            auditors = new ArrayList<>();
            for (int i = 0; i < approvalProcessAuditors.size(); i++) {
                JSONObject json = approvalProcessAuditors.getJSONObject(i);
                auditors.add(JsonUtil.toBean(json, ApprovalProcessAuditor.class));
            }
        }
        IService<ApprovalModel> approvalModelService = this.getService(ApprovalModel.class);
        User user = ThreadLocalUserUtil.getUser(User.class);
        ApprovalModel model = approvalModelService.getById(approvalModelId);
        if (null == model) {
            throw new AppErrorException("审批流不存在,id:[" + approvalModelId + "]");
        }

        // The start node is this model's node with level 0; without one, nothing can be started.
        ApprovalNode node = this.approvalNodeService.getQuery().eq("approvalModelId", approvalModelId)
                .eq("level", 0).one();
        if (null == node) {
            throw new AppErrorException("审批流发起节点不存在");
        }
        // Permission is checked against the start node before any records are written, so a
        // refused caller leaves no trace.
        if (!this.approvalProcessService.hasNodeRight(approvalModelId, node, user)) {//检查有无发起审批权限
            throw new AppErrorException("当前用户没有此审批流的发起权限");
        }
        String approvalNodeId = node.getId();
        // Variables are checked against the start node's configuration, so a missing required
        // value fails before any process is created.
        List<LinkedHashMap<String, String>> variableRecordMap =
                getVariableRecordMap(variableJson, approvalModelId, approvalNodeId);
        ApprovalProcess approvalProcess = approvalProcessService.start(model, node, busiId, pageUrl, variableRecordMap,
                auditors);

        // init runs before afterStart. The audit id is set to the process id so that next can
        // reload it with getById(approvalProcessId).
        if (null != approvalAudit) {
            approvalAudit.init();
            approvalAudit.afterStart(approvalProcess, user);
            String approvalProcessId = approvalProcess.getId();
            approvalAudit.setApprovalProcessId(approvalProcessId);
            approvalAudit.setId(approvalProcessId);
            this.getService(ApprovalAudit.class).add(approvalAudit);
        }

        return ResponseFactory.makeSuccess(approvalProcess);
    }

    /**
     * Records the caller's decision at one node. The caller must hold a node record for this
     * process and node that is not yet marked approved. The result string is passed unchanged to
     * ApprovalProcessService.next, which also receives the checked variables and any new auditors.
     */
    @Log("审批")
    @Auth
    @PostMapping(value = "/approval_process/next")
    public Response<ApprovalProcess> next(@RequestParam String approvalProcessId,
                                          @RequestParam String approvalModelId,
                                          @RequestParam String approvalNodeId,
                                          @RequestParam String result,
                                          @RequestBody JSONObject body) {
        IService<ApprovalModel> approvalModelService = this.getService(ApprovalModel.class);
        User user = ThreadLocalUserUtil.getUser(User.class);
        JSONArray approvalProcessAuditors = body.getJSONArray("approvalProcessAuditors");
        JSONArray variables = body.getJSONArray("variables");
        List<ApprovalProcessAuditor> auditors = null;
        ApprovalAudit approvalAudit = null;
        JSONObject variableJson = new JSONObject();
        if (null != variables) {//变量中包含了审核审批数据表单
            for (int i = 0; i < variables.size(); i++) {
                JSONObject json = variables.getJSONObject(i);
                String name = json.getString("name");
                String value = json.getString("value");
                variableJson.put(name, value);
            }
            approvalAudit = JsonUtil.toBean(body, ApprovalAudit.class);
        } else {
            variableJson = body;
        }
        if (null != approvalProcessAuditors) {//添加被审核用户
            auditors = new ArrayList<>();
            for (int i = 0; i < approvalProcessAuditors.size(); i++) {
                JSONObject json = approvalProcessAuditors.getJSONObject(i);
                auditors.add(JsonUtil.toBean(json, ApprovalProcessAuditor.class));
            }
        }
        ApprovalModel model = approvalModelService.getById(approvalModelId);
        if (null == model) {
            throw new AppErrorException("审批流不存在,id:[" + approvalModelId + "]");
        }
        // The node id is matched together with the model id, so a node from another model is
        // reported as missing.
        ApprovalNode node = this.approvalNodeService.getQuery().eq("approvalModelId", approvalModelId).eq(
                "id", approvalNodeId).one();
        if (null == node) {
            throw new AppErrorException("审批节点不存在");
        }
        // The caller's own record is looked up by process, node and user id; a user with no
        // assignment at this node is refused.
        ApprovalNodeRecord approvalNodeRecord =
                this.approvalNodeRecordService.getQuery().eq("approvalProcessId", approvalProcessId).eq(
                        "approvalNodeId", approvalNodeId).eq("approvalId", user.getId()).one();
        if (null == approvalNodeRecord) {
            throw new AppErrorException("当前用户没有此节点审批权限");
        }
        // Blocks a second decision by the same user on the same node. Only the exact approved
        // status string counts as done.
        if ("已审批".equals(approvalNodeRecord.getStatus())) {
            throw new AppErrorException("该节点已经审批过，请勿重复审批");
        }
        // Variables are checked against this node's configuration, not the start node's.
        List<LinkedHashMap<String, String>> variableRecordList =
                getVariableRecordMap(variableJson, approvalModelId, approvalNodeId);
        ApprovalProcess approvalProcess = approvalProcessService.next(approvalProcessId, model, node, result,
                variableRecordList, auditors);
        // The parsed form only signals that an audit exists. The audit saved at start is reloaded
        // by process id, and the form fields sent in this request are discarded.
        if (null != approvalAudit) {
            approvalAudit = this.getService(ApprovalAudit.class).getById(approvalProcessId);
        }
        // If the reload returns null, no audit is updated; otherwise afterNext updates it from the
        // new process state before saving.
        if (null != approvalAudit) {
            approvalAudit.afterNext(approvalProcess, user);
            approvalAudit.setApprovalProcessId(approvalProcessId);
            approvalAudit.setId(approvalProcessId);
            this.getService(ApprovalAudit.class).update(approvalAudit);
        }
        return ResponseFactory.makeSuccess(approvalProcess);
    }

    /**
     * Revokes a process only for its sponsor. The count query requires the given id and model, the
     * in-progress status string, and sponsorId equal to the caller. A null or zero count raises an
     * error instead. The body is never read.
     */
    @Log("撤销")
    @Auth
    @PostMapping(value = "/approval_process/revoke")
    public Response<ApprovalProcess> revoke(@RequestParam String approvalProcessId,
                                            @RequestParam String approvalModelId,
                                            @RequestParam String approvalNodeId,
                                            @RequestParam String remarks,
                                            @RequestBody JSONObject body) {
        User user = ThreadLocalUserUtil.getUser(User.class);
        Integer total = this.getService().getQuery().eq("id", approvalProcessId)
                .eq("approvalModelId"
                , approvalModelId).eq("status", "审批中").eq("sponsorId", user.getId()).total();
        ApprovalProcess approvalProcess = null;
        if (null != total && total > 0) {
            approvalProcess = approvalProcessService.revoke(approvalProcessId, approvalModelId,
                    approvalNodeId, remarks);
        } else {
            throw new AppErrorException("审批不存在或已经完结");
        }
        return ResponseFactory.makeSuccess(approvalProcess);
    }

    /**
     * 变量记录
     */
    private List<LinkedHashMap<String, String>> getVariableRecordMap(JSONObject body,
                                                                     String approvalModelId,
                                                                     String approvalNodeId) {
        // Builds one record per variable configured for this model and node, in the order the
        // query returns them; body values that the node does not configure are dropped.
        List<ApprovalNodeVariable> variables = this.approvalNodeVariableService.getQuery().eq(
                "approvalModelId", approvalModelId)
                .eq("approvalNodeId", approvalNodeId).list();
        List<LinkedHashMap<String, String>> list = new ArrayList<>();
        // When no variables are configured, the result is an empty list, not null.
        if (null != variables && variables.size() > 0) {
            for (ApprovalNodeVariable variable : variables) {
                String name = variable.getName();
                String code = variable.getCode();
                Boolean required = variable.getIsRequired();
                String value = body.getString(name);
                // Values are looked up by the variable's name, not its code. A required variable
                // fails only when its value is absent or null, so an empty string passes.
                if (null != required && required && null == value) {
                    throw new AppErrorException("缺少审批流程变量:[" + name + "]");
                }
                // Example: name amount, code amt and body {amount:'500'} give {name:amount,
                // value:500, code:amt}; the LinkedHashMap keeps that key order.
                LinkedHashMap<String, String> variableRecord = new LinkedHashMap<>();
                variableRecord.put("name", name);
                variableRecord.put("value", value);
                variableRecord.put("code", code);
                list.add(variableRecord);
            }
        }
        return list;
    }

}
