package com.evvavio.cms.service;

import com.evvavio.cms.model.ApprovalModel;
import com.evvavio.cms.model.ApprovalNode;
import com.evvavio.cms.model.ApprovalNodeRecord;
import com.evvavio.cms.model.ApprovalNodeVariable;
import com.evvavio.cms.model.ApprovalProcess;
import com.evvavio.cms.model.ApprovalProcessAuditor;
import com.evvavio.cms.model.ApprovalRevokeRecord;
import com.evvavio.cms.model.ApprovalSponsorRecord;
import com.evvavio.cms.model.ApprovalVariableRecord;
import com.evvavio.cms.model.User;
import com.evvavio.cms.model.WorkNotice;
import com.evvavio.cms.model.WorkTodo;
import com.evvavio.exception.AppErrorException;
import com.evvavio.model.BaseBean;
import com.evvavio.model.sql.AndAndConditionGroup;
import com.evvavio.model.sql.ConditionGroup;
import com.evvavio.model.sql.EqCondition;
import com.evvavio.model.sql.InCondition;
import com.evvavio.service.BaseService;
import com.evvavio.util.ThreadLocalUserUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 审批流程BaseService实现类
 */
@Service
public class ApprovalProcessService extends BaseService<ApprovalProcess> {

    /**
     * Auditors are resolved through this service in getNodeAuditors, with permission filtering
     * switched off so users outside the caller's data scope are still found.
     */
    @Autowired
    UserService userService;

    @Autowired
    private ApprovalNodeService approvalNodeService;

    @Autowired
    private ApprovalNodeRecordService approvalNodeRecordService;

    @Autowired
    private ApprovalSponsorRecordService approvalSponsorRecordService;

    @Autowired
    private WorkTodoService workTodoService;

    @Autowired
    private WorkNoticeService workNoticeService;

    @Autowired
    ApprovalVariableRecordService approvalVariableRecordService;

    @Autowired
    private ApprovalRevokeRecordService approvalRevokeRecordService;

    /**
     * Holds per-process auditor choices, which take priority over the auditors configured on the
     * model's nodes when the next level is resolved.
     */
    @Autowired
    private ApprovalProcessAuditorService approvalProcessAuditorService;

    //启动
    @Transactional
    public ApprovalProcess start(ApprovalModel model,
                                 ApprovalNode node,
                                 String busiId,
                                 String pageUrl,
                                 List<LinkedHashMap<String,String>> variableRecordMap,
                                 List<ApprovalProcessAuditor> auditors){

        //获取当前用户信息
        User user = ThreadLocalUserUtil.getUser(User.class);

        //1.获取审批模型ID、审批结果、节点等级
        String approvalModelId = model.getId();
        // The sponsor's own step is stored as already passed at level 0, so the first real review
        // level is 1.
        String nodeResult = "通过";
        Integer nodeLevel = 0;

        //2.在审批流程表中添加一条信息
        ApprovalProcess bean = addProcess(model,nodeResult,busiId,pageUrl);

        //3.在审批节点人员表中增加当时审批人信息
        String approvalProcessId = bean.getId();
        // The auditor choices are saved before the level-1 auditors are resolved, because
        // getNodeAuditors looks them up by process, model and level; any level must therefore
        // already be set on the supplied auditor objects.
        updateApprovalProcessAuditor(approvalProcessId,auditors);

        //4.把当前用户的信息添加到发起人记录表中
        String approvalNodeId = node.getId();
        // The returned sponsor record ID becomes the approvalNodeRecordId of the variables saved
        // on the next line, which ties the submitted variables to the sponsor's step.
        String approvalNodeRecordId = this.addApprovalSponsorRecord(user, approvalProcessId,approvalModelId,approvalNodeId,nodeResult);

        this.addApprovalVariableRecord(approvalProcessId,approvalNodeRecordId,approvalModelId,approvalNodeId,nodeLevel,nodeResult,variableRecordMap);

        //5.获取下一个节点和下个节点的审批人
        Integer nextNodeLevel = nodeLevel + 1;
        // Yields null when the model has no level-1 node; getNodeAuditors then returns null and
        // the check below throws.
        ApprovalNode nextNode = approvalNodeService.getQuery()
                .eq("approvalModelId", approvalModelId)
                .eq("level", nextNodeLevel)
                .one();
        List<User> users = getNodeAuditors(approvalProcessId,approvalModelId, nextNode,nextNodeLevel);
        // Both a missing level-1 node and a node whose conditions match no user end the start with
        // this error.
        if(null == users || users.size() == 0) {
            throw new AppErrorException("审批流【"+model.getName()+"】没有设置审批节点或没有符合条件的审批人。");
        }
        // The resolved IDs are copied onto nextNode so the caller sees who was actually assigned,
        // not only the node's configured list.
        String [] auditorIds = users.stream().map(BaseBean::getId).toArray(String[]::new);
        nextNode.setAuditorIds(auditorIds);

        //6.将下个节点所有审批人信息添加到审批节点记录表中
        addPendingApprovalNodeRecords(users,approvalProcessId,approvalModelId,nextNodeLevel);

        //7.给下一个节点审批人发送工作待办
        this.sendApprovalWorkTodos(bean,users);

        //8.返回审批流对象
        bean = getById(bean.getId());
        bean.setNextNode(nextNode);

        return bean;
    }

    /**
     * 获取节点审批人列表
     *
     * @param approvalProcessId 审批流程ID
     * @param approvalModelId  审批模型ID
     * @param node             审批节点
     * @param nodeLevel        节点等级
     * @return
     */
    public List<User> getNodeAuditors(String approvalProcessId,String approvalModelId, ApprovalNode node,Integer nodeLevel) {
        // Stays null when node is null, which callers treat the same as an empty result.
        List<User> auditors = null;
        if(null  != node) {
            String deptId;
            String roleId;
            ConditionGroup conditionGroup = new AndAndConditionGroup();
            Boolean ignorePermissions = true;
            // Priority order: a per-process auditor row for this level, then the node's configured
            // auditor IDs, then users whose deptId and roleId both equal the node's.
            ApprovalProcessAuditor approvalNodeAuditor = approvalProcessAuditorService.getQuery()
                    .eq("approvalProcessId",approvalProcessId)
                    .eq("approvalModelId",approvalModelId)
                    .eq("level",nodeLevel)
                    .one();
            if(null != approvalNodeAuditor) {
                conditionGroup.addCondition(new InCondition("id",approvalNodeAuditor.getAuditorIds()));
            } else {
                //获取当前设定的审批人列表，如果不为空，则查询所有当前审批节点审批人
                String [] ids = node.getAuditorIds();
                if(null != ids && ids.length > 0) {
                    conditionGroup.addCondition(new InCondition("id", ids));
                } else {
                    //如果为空，则按部门且角色拼条件查询所有当前审批节点审批人
                    deptId = node.getDeptId();
                    roleId = node.getRoleId();
                    conditionGroup.addCondition(
                            new EqCondition("deptId",deptId)
                    );
                    conditionGroup.addCondition(
                            new EqCondition("roleId",roleId)
                    );
                }
            }
            auditors = userService.getQuery()
                    .andConditionGroup(conditionGroup)
                    .ignorePermissions(ignorePermissions)
                    .list();
        }
        return auditors;
    }

    /**
     * 把发起人信息保存到发起人记录表
     *
     * @param approvalProcessId 审批流程ID
     * @param approvalModelId  审批模型ID
     * @param approvalNodeId   审批节点ID
     * @return
     */
    public String addApprovalSponsorRecord(User user,String approvalProcessId,String approvalModelId,String approvalNodeId,String nodeResult){

        // A sponsor record is written as already approved at level 0, with no variables attached
        // at creation.
        String nodeStatus = "已审批";
        String approvalId = user.getId();
        String deptId = user.getDeptId();
        String deptName = user.getDeptName();
        String roleId = user.getRoleId();
        String roleName = user.getRoleName();
        String approvalName = user.getNickname();
        Integer level = 0;
        String result =  nodeResult;
        String status = nodeStatus;

        List<ApprovalVariableRecord> variableRecords = null;

        ApprovalSponsorRecord nodeRecord = new ApprovalSponsorRecord(approvalProcessId,
                approvalModelId,
                approvalNodeId,
                level,
                deptId,
                deptName,
                roleId,
                roleName,
                approvalId,
                approvalName,
                status,
                result,
                variableRecords
        );
        // Returns only the new record's ID, which start passes on as the node record ID for the
        // sponsor's variables.
        return approvalSponsorRecordService.add(nodeRecord).getId();
    }
    /**
     * 审批流程第一步和审批进行中，人员添加到【审批节点记录】表中
     *
     * @param users            下一个节点审批人列表
     * @param approvalProcessId 审批流程ID
     * @param approvalModelId  审批模型ID
     * @param nextNodeLevel    审批节点等级
     * @return
     */
    public void addPendingApprovalNodeRecords(List<User> users,String approvalProcessId,String approvalModelId,Integer nextNodeLevel) {
        // The node ID is looked up again by model and level, so every pending record for a level
        // carries the same node ID.
        String approvalNodeId = approvalNodeService.getQuery()
                .eq("approvalModelId", approvalModelId)
                .eq("level", nextNodeLevel)
                .oneValue("id",String.class);
        // Pending records have no result yet; next later adds a separate completed record and
        // deletes the pending one.
        String nodeStatus = "待审批";
        String nodeResult = null;

        for (User user: users) {
            addApprovalNodeRecord(user,approvalProcessId,approvalModelId,approvalNodeId,nextNodeLevel,nodeResult,nodeStatus);
        }
    }

    /**
     * 给下一个节点审批人员发送工作待办
     *
     * @param bean  审批流对象
     * @param users 审批人员列表
     * @return
     */
    private void sendApprovalWorkTodos(ApprovalProcess bean,List<User> users){

        if(null != users) {
            for (User user: users) {
                //构造对象
                String title = "【"+bean.getName()+"】需要您进行审核操作";
                String category = bean.getApprovalCategoryName();    
                String type = bean.getApprovalModelCode();     
                // The service module is built from the menuCode and dirCode values held for the
                // current thread, for example menuCode A and dirCode B give "A_B".
                String serviceModule = ThreadLocalUserUtil.getCode("menuCode") + "_" + ThreadLocalUserUtil.getCode("dirCode");
                String content = title;
                String status = "未办理";         
                String busiId = bean.getBusiId();
                String pageUrl = bean.getPageUrl();         
                String senderId = null;
                String senderName = null;
                String senderDeptId = null;
                String senderDeptName = null;
                String senderRoleId = null;
                String senderRoleName = null;
                String auditId = bean.getId();       
                String receiverId = user.getId();
                String receiverName = user.getNickname();
                String receiverDeptId = user.getDeptId();
                String receiverDeptName = user.getDeptName();
                Date userReceiveTime = null;
                String approvalProcessId = bean.getId();
                String approvalAuditId = approvalProcessId;

                WorkTodo todo = new WorkTodo(title, category, type, content, status, busiId, pageUrl, userReceiveTime, serviceModule, senderId, senderName, senderDeptId, senderDeptName, senderRoleId, senderRoleName, receiverId, receiverName, receiverDeptId, receiverDeptName,auditId,approvalProcessId,approvalAuditId);
                todo.setRemarks(auditId);
                todo.setDataOwnerUserId(receiverId);
                todo.setDataOwnerUserName(user.getNickname());
                workTodoService.add(todo);
            }
        }
    }

    /**
     * 删除审批节点记录表中 审批流程ID 和 审批节点ID 一致 和待审批的记录
     *
     * @param approvalProcessId 审批流程ID
     * @param approvalNodeId   审批节点ID
     * @return
     */
    private void deletePendingApprovalNodeRecord(String approvalProcessId,String approvalNodeId,String approvalId){

        // Only pending rows of this process at this node are matched, so completed records are
        // never removed here.
        ConditionGroup conditionGroup = new AndAndConditionGroup();
        conditionGroup.addCondition(new EqCondition("approvalProcessId",approvalProcessId));
        conditionGroup.addCondition(new EqCondition("approvalNodeId",approvalNodeId));
        conditionGroup.addCondition(new EqCondition("status","待审批"));
        // With a null approvalId every pending auditor at the node is removed; with an ID only
        // that auditor's row is removed.
        if(null != approvalId) {
            conditionGroup.addCondition(new EqCondition("approvalId",approvalId));
        }
        approvalNodeRecordService.deleteBy(conditionGroup.getConditions());
    }

    /**
     * 添加已审批的用户信息到审批节点记录表中
     *
     * @param approvalProcessId   审批流程ID
     * @param approvalModelId    审批模型ID
     * @param approvalNodeId     审批节点ID
     * @param nodeLevel          审批节点等级
     * @param nodeResult         审批结果
     * @return
     */
    private String addCompletedApprovalNodeRecord(User user,
                                                 String approvalProcessId,
                                                 String approvalModelId,
                                                 String approvalNodeId,
                                                 Integer nodeLevel,
                                                 String nodeResult){


        // Wraps the shared record builder with the completed status; the returned ID links the
        // variables saved in next.
        String nodeStatus = "已审批";

       return addApprovalNodeRecord(user,approvalProcessId,approvalModelId,approvalNodeId,nodeLevel,nodeResult,nodeStatus);

    }

    private ApprovalProcess addProcess(ApprovalModel model,String nodeResult,String busiId,String pageUrl) {
        //获取审批节点总数
        String approvalModelId = model.getId();
        String approvalModelCode = model.getCode();
        // The count includes the sponsor node; for example, a model with nodes at levels 0 to 3
        // gives 4.
        Integer nodeTotal = approvalNodeService.getTotal(new EqCondition("approvalModelId",approvalModelId));

        //审批流程名称
        User user = ThreadLocalUserUtil.getUser(User.class);
        String processName = model.getName() + "_" + user.getNickname();
        String approvalModelType = model.getType();
        String status = "审批中";
        String processResult = null;
        // Continuing the example, 4 nodes give totalNode 3, and the process is complete once level
        // 3 passes.
        Integer totalNode = nodeTotal-1;//去掉发起人一个节点
        Integer currentNode = 1;//当前节点等级默认从1开始
        String approvalCategoryName = model.getApprovalCategoryName();

        ApprovalProcess bean = new ApprovalProcess(processName,
                approvalModelId,
                approvalModelCode,
                approvalCategoryName,
                approvalModelType,
                status,
                processResult,
                totalNode,
                currentNode,
                busiId,
                pageUrl);
        bean.setSponsorId(user.getId());
        // The bean is reloaded through the overridden getById, so start works with the stored row
        // and its assembled node view.
        super.add(bean);
        bean = this.getById(bean.getId());

       return bean;
    }

    /**
     * 更新审批流实体表
     *
     * @param approvalProcessId  审批流程ID
     * @param approvalModelId   审批模型ID
     * @param approvalNodeId    审批节点ID
     * @param nodeLevel         审批节点等级
     * @param nodeResult        审批结果
     * @return
     */
    private ApprovalProcess updateProcess(String approvalProcessId,
                                         String approvalModelId,
                                         String approvalNodeId,
                                         Integer nodeLevel,
                                         String nodeResult){

        //查询审批流
        ApprovalProcess bean = this.getById(approvalProcessId);
        //获取审批模型类型
        String approvalModelType = bean.getApprovalModelType();
        // Dispatches on model type and result: a single-person pass may finish or advance, a
        // multi-person pass waits for the rest of the node, a rejection of either type finishes
        // the process, and 撤销 revokes it. Any other combination returns the bean unsaved.
        if(("单人审批".equals(approvalModelType)) && "通过".equals(nodeResult)){
            bean = this.singleApproved(bean,approvalNodeId,nodeLevel);
        }else if(("单人审批".equals(approvalModelType)) && "不通过".equals(nodeResult)){
            bean = this.singleRejected(bean,approvalNodeId,nodeLevel);
        }else if(("多人审批".equals(approvalModelType)) && "通过".equals(nodeResult)){
            bean = this.multiApproved(bean,approvalNodeId,nodeLevel);
        }else if(("多人审批".equals(approvalModelType)) && "不通过".equals(nodeResult)){
            bean = this.singleRejected(bean,approvalNodeId,nodeLevel);
        }else if("撤销".equals(nodeResult)){
            bean = this.singleRevoke(bean,approvalNodeId);
        }

        return bean;
    }

    /**
     * 单人审批通过更新审批流实体表
     *
     * @param bean             审批流程实例
     * @param approvalNodeId   审批节点ID
     * @param nodeLevel        审批节点等级
     * @return
     */
    private ApprovalProcess singleApproved(ApprovalProcess bean,String approvalNodeId,Integer nodeLevel){
        Integer nodeTotal = bean.getTotalNode();
        // With totalNode 3, an approval at level 3 finishes with 通过, while an approval at level 2
        // moves currentNode to 3.
        if(nodeLevel == nodeTotal){
            bean.setStatus("已完结");
            bean.setResult("通过");
        }else{
            bean.setStatus("审批中");
            bean.setResult(null);
            bean.setCurrentNode(nodeLevel+1);
        }
        //删除待审批
        deletePendingApprovalNodeRecord(bean.getId(),approvalNodeId,null);
        this.update(bean);
        return bean;
    }

    /**
     * 审批不通过更新审批流实体表
     *
     * @param bean             审批流程实例
     * @param approvalNodeId   审批节点ID
     * @param nodeLevel        审批节点等级
     * @return
     */
    private ApprovalProcess singleRejected(ApprovalProcess bean,String approvalNodeId,Integer nodeLevel){
        // A rejection at any level finishes the process and clears every remaining pending row at
        // the node.
        bean.setStatus("已完结");
        bean.setResult("不通过");
        //删除待审批
        deletePendingApprovalNodeRecord(bean.getId(),approvalNodeId,null);
        this.update(bean);
        return bean;
    }

    /**
     * 撤销审批更新审批流实体表
     *
     * @param bean             审批流程实例
     * @param approvalNodeId   审批节点ID
     * @return
     */
    private ApprovalProcess singleRevoke(ApprovalProcess bean,String approvalNodeId){
        // A revoke finishes the process with the result 撤销 and removes all pending rows at the
        // node.
        bean.setStatus("已完结");
        bean.setResult("撤销");
        //删除待审批
        deletePendingApprovalNodeRecord(bean.getId(),approvalNodeId,null);
        this.update(bean);
        return bean;
    }

    /**
     * 多人审批通过更新审批流实体表
     *
     * @param bean             审批流程实例
     * @param approvalNodeId   审批节点ID
     * @param nodeLevel        审批节点等级
     * @return
     */
    private ApprovalProcess multiApproved(ApprovalProcess bean, String approvalNodeId, Integer nodeLevel){

        String approvalProcessId = bean.getId();
        Integer nodeTotal = bean.getTotalNode();

        // next deletes the caller's pending row before this runs, so the count covers only the
        // other auditors still due; for example, three auditors with the last one approving gives
        // 0.
        Integer total = approvalNodeRecordService.getQuery()
                .eq("approvalProcessId", approvalProcessId)
                .eq("approvalNodeId", approvalNodeId)
                .eq("status", "待审批")
                .total();
        if(total == 0){
            if(nodeLevel == nodeTotal){
                bean.setStatus("已完结");
                bean.setResult("通过");
            }else{
                bean.setStatus("审批中");
                bean.setResult(null);
                bean.setCurrentNode(nodeLevel+1);
            }
        }
        // The bean is saved on both paths, including when nothing was changed.
        this.update(bean);
        return bean;
    }

    /**
     * 给发起人发送审批通过工作通知
     *
     * @param bean 审批流对象
     * @return
     */
    private void sendApprovedWorkNotice(ApprovalProcess bean){

        String title = "您的【" + bean.getName() + "】的审批已经通过。";
        String category = bean.getApprovalCategoryName();
        String type = bean.getApprovalModelCode();
        String serviceModule = ThreadLocalUserUtil.getCode("menuCode") + "_" + ThreadLocalUserUtil.getCode("dirCode");
        String content = title;
        String status = "未查看";
        String busiId = bean.getBusiId();
        String pageUrl = bean.getPageUrl();
        Date userReceiveTime = null;
        String senderId = null;
        String senderName = null;
        String senderDeptId = null;
        String senderDeptName = null;
        String senderRoleId = null;
        String senderRoleName = null;
        String audit = bean.getId();

        // The sponsor record supplies the receiver, so the notice goes to whoever started the
        // process.
        ApprovalSponsorRecord sponsorNode = approvalSponsorRecordService.getQuery()
                .eq("approvalProcessId",bean.getId())
                .one();

        // With no sponsor record for the process, no notice is sent.
        if(null != sponsorNode) {
            String receiverId =  sponsorNode.getApprovalId();
            String receiverName = sponsorNode.getApprovalName();
            String receiverDeptId = sponsorNode.getDeptId();
            String receiverDeptName = sponsorNode.getDeptName();
            String approvalProcessId = bean.getId();
            String approvalAuditId = approvalProcessId;

            WorkNotice notice = new WorkNotice(title, category, type, content, status, busiId, pageUrl, userReceiveTime, serviceModule, senderId, senderName, senderDeptId, senderDeptName, senderRoleId, senderRoleName, receiverId, receiverName, receiverDeptId, receiverDeptName,audit,approvalProcessId,approvalAuditId);            notice.setRemarks(audit);
            workNoticeService.add(notice);
        }
    }
    /**
     * 给发起人发送审批不通过工作通知
     *
     * @param bean 审批流对象
     * @return
     */
    private void sendRejectedWorkNotice(ApprovalProcess bean) {

        //构造对象
        String title = "您的【" + bean.getName() + "】的审批未通过。";
        String category = bean.getApprovalCategoryName();
        String type = bean.getApprovalModelCode();
        String serviceModule = ThreadLocalUserUtil.getCode("menuCode") + "_" + ThreadLocalUserUtil.getCode("dirCode");
        String content = title;
        String status = "未查看";
        String busiId = bean.getBusiId();
        String pageUrl = bean.getPageUrl();
        Date userReceiveTime = null;
        String senderId = null;
        String senderName = null;
        String senderDeptId = null;
        String senderDeptName = null;
        String senderRoleId = null;
        String senderRoleName = null;

        // Unlike the approval notice, this builder reads the sponsor record without a null check,
        // so a process needs a sponsor record to be rejected.
        ApprovalSponsorRecord sponsorNode = approvalSponsorRecordService.getQuery().eq("approvalProcessId", bean.getId()).one();

        String receiverId = sponsorNode.getApprovalId();
        String receiverName = sponsorNode.getApprovalName();
        String receiverDeptId = sponsorNode.getDeptId();
        String receiverDeptName = sponsorNode.getDeptName();
        String remarks = bean.getId();
        String approvalProcessId = bean.getId();
        String approvalAuditId = approvalProcessId;

        WorkNotice notice = new WorkNotice(title, category, type, content, status, busiId, pageUrl, userReceiveTime, serviceModule, senderId, senderName, senderDeptId, senderDeptName, senderRoleId, senderRoleName, receiverId, receiverName, receiverDeptId, receiverDeptName,remarks,approvalProcessId,approvalAuditId);
        workNoticeService.add(notice);
    }

    /**
     * 给发起人发送审批已撤销工作通知
     *
     * @param bean 审批流对象
     * @return
     */
    private void sendRevokeWorkNotice(ApprovalProcess bean) {

        //构造对象
        String title = "您的【" + bean.getName() + "】的审批已经撤销。";
        String category = bean.getApprovalCategoryName();
        String type = bean.getApprovalModelCode();
        String serviceModule = ThreadLocalUserUtil.getCode("menuCode") + "_" + ThreadLocalUserUtil.getCode("dirCode");
        String content = title;
        String status = "未查看";
        String busiId = bean.getBusiId();
        String pageUrl = bean.getPageUrl();
        Date userReceiveTime = null;
        String senderId = null;
        String senderName = null;
        String senderDeptId = null;
        String senderDeptName = null;
        String senderRoleId = null;
        String senderRoleName = null;

        // Same receiver lookup as the rejection notice, reached from revoke after the process is
        // marked 撤销.
        ApprovalSponsorRecord sponsorNode = approvalSponsorRecordService.getQuery().eq("approvalProcessId", bean.getId()).one();

        String receiverId = sponsorNode.getApprovalId();
        String receiverName = sponsorNode.getApprovalName();
        String receiverDeptId = sponsorNode.getDeptId();
        String receiverDeptName = sponsorNode.getDeptName();
        String remarks = bean.getId();
        String approvalProcessId = bean.getId();
        String approvalAuditId = approvalProcessId;

        WorkNotice notice = new WorkNotice(title, category, type, content, status, busiId, pageUrl, userReceiveTime, serviceModule, senderId, senderName, senderDeptId, senderDeptName, senderRoleId, senderRoleName, receiverId, receiverName, receiverDeptId, receiverDeptName,remarks,approvalProcessId,approvalAuditId);
        workNoticeService.add(notice);
    }

    /**
     * 执行审批动作，将审批用户信息添加到审批记录表中公用方法
     *
     * @param user              审批用户
     * @param approvalProcessId  审批流程ID
     * @param approvalModelId   审批模型ID
     * @param approvalNodeId    审批节点ID
     * @param nodeLevel         审批节点等级
     * @param nodeResult        审批结果
     * @param nodeStatus        审批状态
     * @return
     */
    private String addApprovalNodeRecord(User user,
                                        String approvalProcessId,
                                        String approvalModelId,
                                        String approvalNodeId,
                                        Integer nodeLevel,
                                        String nodeResult,
                                        String nodeStatus){

        // The record copies the user's department, role and nickname at this moment, so later
        // changes to the user do not alter the history.
        String approvalId = user.getId();
        String deptId = user.getDeptId();
        String deptName = user.getDeptName();
        String roleId = user.getRoleId();
        String roleName = user.getRoleName();
        String approvalName = user.getNickname();
        Integer level = nodeLevel;
        String result =  nodeResult;
        String status = nodeStatus;

        // Variables are never attached here; they are saved separately and keyed by the ID this
        // method returns.
        List<ApprovalVariableRecord> variableRecords = null;

        ApprovalNodeRecord nodeRecord = new ApprovalNodeRecord(approvalProcessId,
                    approvalModelId,
                    approvalNodeId,
                    level,
                    deptId,
                    deptName,
                    roleId,
                    roleName,
                    approvalId,
                    approvalName,
                    status,
                    result,
                    variableRecords
            );

      return approvalNodeRecordService.add(nodeRecord).getId();
    }

    /**
     * 执行审批撤销动作，将审批用户信息添加到审批撤销表中公用方法
     *
     * @param user              审批用户
     * @param approvalProcessId  审批流程ID
     * @param approvalModelId   审批模型ID
     * @param approvalNodeId    审批节点ID
     * @param remarks        撤销备注
     * @return
     */
    private void addApprovalRevokeRecord(User user,
                                         String approvalProcessId,
                                         String approvalModelId,
                                         String approvalNodeId,
                                         String remarks){

        String approvalId = user.getId();
        String deptId = user.getDeptId();
        String deptName = user.getDeptName();
        String roleId = user.getRoleId();
        String roleName = user.getRoleName();
        String approvalName = user.getNickname();
        // Level, result and status stay null on a revoke record; the remarks carry the reason
        // instead.
        Integer level = null;
        String result =  null;
        String status = null;


        ApprovalRevokeRecord nodeRecord = new ApprovalRevokeRecord(approvalProcessId,
                approvalModelId,
                approvalNodeId,
                level,
                deptId,
                deptName,
                roleId,
                roleName,
                approvalId,
                approvalName,
                status,
                result,
                remarks
        );

       // The record is saved through getService(ApprovalRevokeRecord.class) rather than the
       // injected revoke service.
       this.getService(ApprovalRevokeRecord.class).add(nodeRecord);
    }

    /**
     * 保存的变量
     *
     * @param approvalProcessId     审批流ID
     * @param approvalNodeRecordId 审批节点记录ID
     * @param approvalModelId      审批模型ID
     * @param approvalNodeId       当前节点
     * @param nodeLevel            当前节点的等级
     * @param nodeResult           审批结果
     * @param variableRecordList   节点变量
     * @return
     */
    private void addApprovalVariableRecord(String approvalProcessId,String approvalNodeRecordId,
                                           String approvalModelId,String approvalNodeId,
                                           Integer nodeLevel, String nodeResult,
                                           List<LinkedHashMap<String,String>> variableRecordList
                                          )
    {
        // Expects a non-null list; an empty list saves nothing.
        if(variableRecordList.size() > 0){
            for(LinkedHashMap<String,String> map:variableRecordList){

                // Each map gives a name, value and code, and any key that is absent is stored as
                // null.
                String name = map.get("name");
                String value = map.get("value");
                String code = map.get("code");

                ApprovalVariableRecord variableRecord = new ApprovalVariableRecord(approvalProcessId,
                        approvalNodeRecordId,
                        approvalModelId,
                        approvalNodeId,
                        nodeLevel,
                        name,
                        code,
                        value
                        );

                approvalVariableRecordService.add(variableRecord);
            }
        }
    }

    /**
     * 查询指定主键的审批流程实例
     *
     * @param id 审批流程ID
     * @return
     */
    @Override
    public ApprovalProcess getById(String id) {

        // Returns null for an unknown ID; otherwise the row is enriched below.
        ApprovalProcess process  = super.getById(id);

        // Only 已审批 records are loaded, so pending auditors do not show up as records; their names
        // come from the per-process auditor rows instead.
        if (null != process) {
            //获取审批流程所属的审批模型的所有审批节点
            List<ApprovalNode> approvalNodes = approvalNodeService.getQuery().eq("approvalModelId", process.getApprovalModelId()).list();
            //获取审批流程所有的审批记录，并排除待审批的节点
            List<ApprovalNodeRecord> approvalNodeRecords = approvalNodeRecordService.getQuery().eq("approvalProcessId", id)
                    .eq("status", "已审批")
                    .lazys("variableRecords")
                    .list();
            ApprovalSponsorRecord sponsorNode =  approvalSponsorRecordService.getQuery()
                    .eq("approvalProcessId", id)
                    .lazys("variableRecords")
                    .one();

            List<ApprovalProcessAuditor> approvalProcessAuditors = approvalProcessAuditorService.getQuery().eq("approvalProcessId",id).list();

            ApprovalRevokeRecord approvalRevokeRecord = approvalRevokeRecordService.getQuery()
                    .eq("approvalProcessId",id)
                    .one();
            process.setApprovalSponsorRecord(sponsorNode);
            process.setApprovalNodeRecords(approvalNodeRecords);
            process.setApprovalRevokeRecord(approvalRevokeRecord);

            // The level-0 node that matches the sponsor record shows the sponsor as its single
            // auditor; every other node is filled from the completed records, falling back to the
            // planned auditors.
            for (ApprovalNode node:approvalNodes) {

                // level = 0,设置发起用户
                if (null != sponsorNode && 0 == node.getLevel() && node.getId().equals(sponsorNode.getApprovalNodeId())) {
                    node.setAuditorIds(new String[]{sponsorNode.getApprovalId()});
                    node.setAuditorNames(new String[]{sponsorNode.getApprovalName()});
                    node.setDeptId(sponsorNode.getDeptId());
                    node.setDeptName(sponsorNode.getDeptName());
                    node.setRoleId(sponsorNode.getRoleId());
                    node.setRoleName(sponsorNode.getRoleName());
                    // Each per-node array holds one entry for the sponsor, so index 0 of ids,
                    // names, times and results all refer to the same person.
                    node.setAuditorTimes(new Long[]{sponsorNode.getCreateTime().getTime()});
                    node.setAuditorResults(new String[]{sponsorNode.getResult()});
                        List<ApprovalNodeVariable> variables =  node.getVariables();
                    //设置节点变量
                    for (ApprovalNodeVariable v : variables) {
                            v.setValue(this.getNodeVariableValue(sponsorNode, v.getApprovalNodeId(), v.getName()));
                        }
                }else {

                    // IDs and names come from the completed records, or from the process auditor
                    // rows when the node has no completed record yet.
                    node.setAuditorIds(this.getNodeAuditorIds(approvalNodeRecords, approvalProcessAuditors, node.getId()));
                    node.setAuditorNames(this.getNodeAuditorNames(approvalNodeRecords, approvalProcessAuditors, node.getId()));
                    //设置节点变量
                    List<ApprovalNodeVariable> variables = node.getVariables();
                    if (null != variables && variables.size() > 0) {
                        for (ApprovalNodeVariable v : variables) {
                            v.setValue(this.getNodeVariableValue(approvalNodeRecords, v.getApprovalNodeId(), v.getName()));
                        }
                    }

                    //设置用户审批时间和用户审批结果
                    node.setAuditorTimes(this.getAuditorTimes(approvalNodeRecords, node.getId()));
                    // Times and results come only from completed records, in the same order as the
                    // IDs they produced; a node shown through planned auditors has IDs but empty
                    // time and result arrays.
                    node.setAuditorResults(this.getAuditorResults(approvalNodeRecords, node.getId()));
                }
            }
            // The node list replaces whatever the process held, so callers read node state from
            // here rather than from the model.
            process.setApprovalNodes(approvalNodes);
        }
        return process;
    }

    /**
     * Returns the first sponsor variable whose name matches, and only when nodeId is the sponsor's
     * node; otherwise it returns null.
     */
    public String getNodeVariableValue(ApprovalSponsorRecord sponsorNode, String nodeId, String name){
        String value = null;
        if (nodeId.equals(sponsorNode.getApprovalNodeId())){
            List<ApprovalVariableRecord> variableRecords = sponsorNode.getVariableRecords();
            for (ApprovalVariableRecord varRecord : variableRecords) {
                if (name.equals(varRecord.getName())) {

                    value = varRecord.getValue();
                    break;
                }
            }
        }
        return value;
    }

    /**
     * Scans the completed records of the node in list order and returns the first variable with a
     * matching name, so with several auditors the earliest-listed record's value wins.
     */
    public String getNodeVariableValue(List<ApprovalNodeRecord> approvalNodeRecords,String nodeId,String name){

        String value = null;
        if(null != approvalNodeRecords){
            for (ApprovalNodeRecord record:approvalNodeRecords) {
                if (nodeId.equals(record.getApprovalNodeId())){
                    List<ApprovalVariableRecord> variableRecords = record.getVariableRecords();
                    if(null != variableRecords){
                        for (ApprovalVariableRecord varRecord : variableRecords) {
                            if (name.equals(varRecord.getName())) {

                                value = varRecord.getValue();
                                return value;
                            }
                        }
                    }

                }
            }
        }
        return value;
    }

    /**
     * Completed records take priority: for example, a node planned for A and B where only A has
     * approved returns just A.
     */
    private String[] getNodeAuditorIds(List<ApprovalNodeRecord> approvalNodeRecords, List<ApprovalProcessAuditor> approvalProcessAuditors, String nodeId){

        List<String> auditorIds = new ArrayList<>();
        Boolean process = true;
        if(null != approvalNodeRecords){
            for (ApprovalNodeRecord record:approvalNodeRecords) {
                if (nodeId.equals(record.getApprovalNodeId())){
                        auditorIds.add(record.getApprovalId());
                    process = false; //存在审批记录，就不读取流程审批人列表
                }
            }
        }

        //没有审批记录时，读取流程审批人表
        if(process && null != approvalProcessAuditors) {
            // Reached only when the node has no completed record; the planned IDs of every
            // matching auditor row are appended in order.
            for (ApprovalProcessAuditor record:approvalProcessAuditors) {
                 if (nodeId.equals(record.getApprovalNodeId())){
                    String [] processAuditorIds = record.getAuditorIds();
                    if(null != processAuditorIds) {
                        for (String i:processAuditorIds) {
                            auditorIds.add(i);
                        }
                    }
                 }
            }
        }

        return auditorIds.toArray(new String[0]);
    }

    /**
     * Each entry is the record's creation time in epoch milliseconds.
     */
    private Long[] getAuditorTimes(List<ApprovalNodeRecord> approvalNodeRecords,String nodeId){

        List<Long> auditorTimes = new ArrayList<>();
        if(null != approvalNodeRecords){
            for (ApprovalNodeRecord record:approvalNodeRecords) {
                if (nodeId.equals(record.getApprovalNodeId())){
                    auditorTimes.add(record.getCreateTime().getTime());
                }
            }
        }
        return auditorTimes.toArray(new Long[0]);
    }

    /**
     * Collects the result of each completed record for the node, in the same order as
     * getAuditorTimes.
     */
    private String[] getAuditorResults(List<ApprovalNodeRecord> approvalNodeRecords,String nodeId){
        List<String> auditorResult = new ArrayList<>();
        if(null != approvalNodeRecords){
            for (ApprovalNodeRecord record:approvalNodeRecords) {
                if (nodeId.equals(record.getApprovalNodeId())){
                    auditorResult.add(record.getResult());
                }
            }
        }
        return auditorResult.toArray(new String[0]);
    }

    /**
     * Follows the same rule as getNodeAuditorIds, so names and IDs line up entry for entry.
     */
    private String[] getNodeAuditorNames(List<ApprovalNodeRecord> approvalNodeRecords,List<ApprovalProcessAuditor> approvalProcessAuditors,String nodeId){

        List<String> auditorNames = new ArrayList<>();
        Boolean process = true;
        if(null != approvalNodeRecords){
            for (ApprovalNodeRecord record:approvalNodeRecords) {
                if (nodeId.equals(record.getApprovalNodeId())){
                    auditorNames.add(record.getApprovalName());
                    process = false;
                }
            }
        }

        if(process && null != approvalProcessAuditors) {
            for (ApprovalProcessAuditor record:approvalProcessAuditors) {
                 if (nodeId.equals(record.getApprovalNodeId())){
                    String [] processAuditorNames = record.getAuditorNames();
                    if(null != processAuditorNames) {
                        for (String i:processAuditorNames) {
                            auditorNames.add(i);
                        }
                    }
                 }
            }
        }

        return auditorNames.toArray(new String[0]);
    }

    @Override
    protected void addBeforeCall(User user, ApprovalProcess bean) {
        // A super administrator cannot be the sponsor of a process.
        if(null != user && null != user.getIsSuperAdmin() && true == user.getIsSuperAdmin()){
            throw new AppErrorException("禁止使用超级管理员发起审批流。");
        }
        // Every process is made visible to all users, so auditors outside the sponsor's data scope
        // can open it.
        bean.setIsPublic(true);//开放所有用户可见
    }

    /**
     * 更新审批流程审批人表
     *
     * @param approvalProcessId 审批流程ID
     * @param auditors 流程审批人列表
     * @return
     */
    private void updateApprovalProcessAuditor(String approvalProcessId, List<ApprovalProcessAuditor> auditors) {
        // A null list, or entries without auditor IDs, are skipped, so no override row is written
        // for them.
        if(null != auditors) {
            for (ApprovalProcessAuditor auditor : auditors) {
                String [] auditorIds = auditor.getAuditorIds();
                if(null != auditorIds && auditorIds.length > 0) {
                    // The incoming ID is treated as the node's ID and moved into approvalNodeId,
                    // which getNodeAuditorIds and getNodeAuditorNames later match on.
                    auditor.setApprovalNodeId(auditor.getId());
                    auditor.setApprovalProcessId(approvalProcessId);
                    // Clearing the ID and creator fields lets add create a new row for this
                    // process.
                    auditor.setId(null);
                    auditor.setCreateBy(null);
                    auditor.setCreateByName(null);
                    // If add throws, the same object is passed to update instead.
                    try {
                        approvalProcessAuditorService.add(auditor);
                    } catch(Exception e) {
                        approvalProcessAuditorService.update(auditor);
                    }
                }
            }
        }
    }

    //执行节点审批
    @Transactional
    public ApprovalProcess next(String approvalProcessId,
                                ApprovalModel model,
                                ApprovalNode node,
                                String nodeResult,
                                List<LinkedHashMap<String,String>> variableRecordList,
                                List<ApprovalProcessAuditor> auditors){

        //获取当前用户信息
        User user = ThreadLocalUserUtil.getUser(User.class);
        //1.获取审批模型ID、节点等级、审批人ID
        String approvalModelId = model.getId();
        // The node passed in fixes the level being decided, and the comparison with currentNode
        // further down depends on it.
        Integer nodeLevel = node.getLevel();
        String approvalId = user.getId();
        //2.更新流程审批人表
        updateApprovalProcessAuditor(approvalProcessId,auditors);
        //3.在审批节点记录表中添加一条信息
        String approvalNodeId = node.getId();
        // A separate completed record is added rather than editing the pending one, and its ID
        // links the variables saved below.
        String approvalNodeRecordId = addCompletedApprovalNodeRecord(user,approvalProcessId, approvalModelId, approvalNodeId, nodeLevel, nodeResult);
        //4.删除当前用户的待审批记录
        deletePendingApprovalNodeRecord(approvalProcessId, approvalNodeId, approvalId);
        //5.在节点变量表中批量保存
        addApprovalVariableRecord(approvalProcessId,approvalNodeRecordId,approvalModelId,approvalNodeId,nodeLevel,nodeResult,variableRecordList);
        //6.更新审批流
        ApprovalProcess bean = updateProcess(approvalProcessId,approvalModelId,approvalNodeId,nodeLevel,nodeResult);
        // updateProcess raises currentNode only when the process advances, so comparing it with
        // nodeLevel tells whether a next level must be opened.
        Integer nextNodeLevel = bean.getCurrentNode();
        //7.将工作待办标记为已办理
        ApprovalNode nextNode = null;
        String approvalModelType = bean.getApprovalModelType();
        List<WorkTodo> todos = null;
        if(ApprovalModel.Type.singlePerson.equals(approvalModelType)){
            todos = workTodoService.getList(new EqCondition("approvalProcessId",approvalProcessId));
        } else if(ApprovalModel.Type.multiPerson.equals(approvalModelType)) {
            String receiverId = user.getId();
            todos = workTodoService.getQuery().eq("approvalProcessId",approvalProcessId).eq("receiverId",receiverId).list();
        }
        if(null != todos) {
            for (WorkTodo todo : todos) {
                todo.setStatus("已办理");
                workTodoService.update(todo);
            }
        }

        //审批中发送工作待办
        if(nextNodeLevel > nodeLevel){

           nextNode = approvalNodeService.getQuery()
                    .eq("approvalModelId",approvalModelId)
                    .eq("level",nextNodeLevel)
                    .one();
           // The next level is resolved by the same priority rules as in start, so any auditors
           // saved in this call take effect here.
           List<User> users = this.getNodeAuditors(approvalProcessId,approvalModelId,nextNode,nextNodeLevel);
            if(null != users && users.size() != 0) {
                this.addPendingApprovalNodeRecords(users,approvalProcessId,approvalModelId,nextNodeLevel);
                this.sendApprovalWorkTodos(bean,users);
            } else {
                // No matching auditor for the next level aborts the step with the same error as
                // start.
                throw new AppErrorException("审批流【"+model.getName()+"】没有设置审批节点或没有符合条件的审批人。");
            }
            // The assigned IDs are set on nextNode for the response, as in start.
            String [] auditorIds = users.stream().map(BaseBean::getId).toArray(String[]::new);
            nextNode.setAuditorIds(auditorIds);
        }
        //审批完成发送工作通知
        if("通过".equals(bean.getResult())){
            // Notices go only to a finished process; an advance or a partial multi-person approval
            // has a null result and sends nothing.
            sendApprovedWorkNotice(bean);
        }else if("不通过".equals(bean.getResult())){
            sendRejectedWorkNotice(bean);
        }
        //8.返回审批流对象
        bean = getById(bean.getId());
        // nextNode stays null unless a new level was opened.
        bean.setNextNode(nextNode);

        return bean;
    }

    /**
     * A super administrator passes every check. Otherwise, a non-empty department or role on the
     * node must equal the user's, and a non-empty auditor list must contain the user.
     */
    public boolean hasNodeRight(String approvalModelId, ApprovalNode node, User user){

        if(null != user.getIsSuperAdmin() && user.getIsSuperAdmin() == true) {
            return true;
        }

        String deptId = node.getDeptId();
        // A null or empty department on the node means any department is accepted.
        if(null != deptId && !"".equals(deptId) && !deptId.equals(user.getDeptId())) {
            return false;
        }
        String roleId = node.getRoleId();
        if(null != roleId && !"".equals(roleId) && !roleId.equals(user.getRoleId())) {
            return false;
        }
        String [] auditorsIds = node.getAuditorIds();
        // When auditors are listed, membership is required even after the department and role
        // checks have passed.
        if(null != auditorsIds && auditorsIds.length > 0){
            for (String auditor:auditorsIds) {
                if(user.getId().equals(auditor)) {
                    return true;
                }
            }
            return false;
        }
        // A node with no department, role or auditor restriction is open to every user.
        return true;
    }

    public ApprovalProcess revoke(String approvalProcessId,String approvalModelId,String approvalNodeId,String remarks){

        //获取当前用户信息
        User user = ThreadLocalUserUtil.getUser(User.class);
        String approvalId = user.getId();

        // The reason is kept in remarks on the revoke record, which getById later returns as
        // approvalRevokeRecord.
        addApprovalRevokeRecord(user,approvalProcessId,approvalModelId,approvalNodeId,remarks);

        //删除当前用户的待审批记录
        this.deletePendingApprovalNodeRecord(approvalProcessId,approvalNodeId,approvalId);

        //更新审批流
        ApprovalProcess bean =  this.updateProcess(approvalProcessId,approvalModelId,approvalNodeId,null,"撤销");

        //更新工作待办
        WorkTodo done = new WorkTodo();
        done.setStatus("已办理");
        workTodoService.updateBy(new EqCondition("approvalProcessId",approvalProcessId), done);

        //发送撤销工作通知
        sendRevokeWorkNotice(bean);
        // Returns the reloaded process, so the revoke record and the updated node views are
        // included.
        return this.getById(bean.getId());

    }
}
