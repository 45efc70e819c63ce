/*
 * Exercises the approval workflow through its HTTP API: releasing categories and models, node
 * level numbering, and processes that start, move through nodes, get rejected or revoked, or fail
 * with specific messages. Each test gets a fresh sponsor with its own dept and role from
 * sponsor(). Helpers build models whose node ids are model id + "_" + level, send start, next and
 * revoke requests, and read back a process's to-dos and notices. These become sorted maps and
 * lists that assertEquals can compare directly.
 */
package com.evvavio.cms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvavio.cms.model.ApprovalModel;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

class ApprovalTest extends ApiTest {

    /**
     * Reassigned before every test, so tests share no sponsor, dept or role.
     */
    private String dept;
    private String role;
    private String sponsor;
    private String sponsorToken;

    /**
     * 发起人及其部门和角色
     */
    @BeforeEach
    void sponsor() throws Exception {
        dept = uid();
        role = uid();
        // The sponsor's dept and role are reused by auditors in several tests, so those auditors
        // share the sponsor's role grants.
        sponsor = user("发起人", dept, role);
        sponsorToken = login("u" + sponsor, "pw");
    }

    /**
     * 模型及其审批节点(发起节点之后), 每个节点的审批人为一组用户id; 返回模型id, 节点id为 模型id_级别
     */
    private String model(String type, List<?>... auditors) throws Exception {
        // Every model gets code flow. The type is passed in, and notice titles built from these
        // values are asserted later.
        String model = id(post("/approval_model", json("name", "流程" + type, "code", "flow", "type", type,
                "approvalCategoryName", "类别")));
        // The i-th auditor list becomes node id model_(i+1) with those auditorIds; for example,
        // two lists give model_1 and model_2. With no lists, no node is posted here.
        for (int i = 0; i < auditors.length; i++) {
            ok(post("/approval_node", json("id", model + "_" + (i + 1), "approvalModelId", model, "auditorIds", auditors[i])));
        }
        return model;
    }

    private String startNode(String model) throws Exception {
        // The level-0 node is the start node, taken as the first result of the filtered query.
        return ApiTest.<JSONArray>ok(get("/approval_node?level=0&approvalModelId=" + model)).getJSONObject(0).getString("id");
    }

    private JSONObject start(String token, String model, JSONObject body) throws Exception {
        // busiId and pageUrl are fixed, so processes within one test differ only in their returned
        // ids.
        return call(token, HttpMethod.POST, "/approval_process/start?busiId=b1&pageUrl=/page&approvalModelId=" + model, body);
    }

    /**
     * The node id sent is model_level, so level must match a node posted by model() or by the test
     * under that id.
     */
    private JSONObject next(String token, String process, String model, int level, String result, JSONObject body) throws Exception {
        return call(token, HttpMethod.POST, "/approval_process/next?approvalProcessId=" + process + "&approvalModelId=" + model
                + "&approvalNodeId=" + model + "_" + level + "&result=" + result, body);
    }

    private JSONObject revoke(String token, String process, String model) throws Exception {
        // Revoke names the start node and always sends remarks 不用了;
        // processIsRejectedOrRevokedBySponsor reads these back from the revoke record.
        return call(token, HttpMethod.POST, "/approval_process/revoke?remarks=不用了&approvalProcessId=" + process
                + "&approvalModelId=" + model + "&approvalNodeId=" + startNode(model), json());
    }

    private static List<String> fields(JSONObject bean, String... names) {
        return Arrays.stream(names).map(bean::getString).collect(Collectors.toList());
    }

    /**
     * 流程的待办: 接收人id到状态
     */
    private Map<String, String> todos(String process) throws Exception {
        JSONArray todos = ok(get("/work_todo?approvalProcessId=" + process));
        // Keyed by receiver in a TreeMap so the result compares with map() regardless of server
        // order. A receiver with several to-dos gets their statuses joined with commas, e.g.
        // "已办理,未办理", instead of a duplicate-key failure.
        return todos.stream().map(o -> (JSONObject) o).collect(Collectors.toMap(t -> t.getString("receiverId"),
                t -> t.getString("status"), (a, b) -> a + "," + b, TreeMap::new));
    }

    private List<String> notices(String process) throws Exception {
        JSONArray notices = ok(get("/work_notice?approvalProcessId=" + process));
        // Each notice becomes receiverId:title, so one string checks both recipient and wording.
        return notices.stream().map(o -> ((JSONObject) o).getString("receiverId") + ":" + ((JSONObject) o).getString("title"))
                .collect(Collectors.toList());
    }

    private static Map<String, String> map(String... keyValues) {
        Map<String, String> map = new TreeMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    @Test
    void categoryAndModelAreReleasedAndUnreleased() throws Exception {
        // A category posted with an empty body is still accepted and used for release checks.
        String category = id(post("/approval_category", json()));
        ok(call(null, HttpMethod.PUT, "/approval_category/" + category + "/released", json("released", true)));
        JSONObject released = ok(get("/approval_category/" + category));
        assertEquals(true, released.getBoolean("released"));
        // Releasing sets releasedDate, and unreleasing sets unreleasedDate, as the next checks
        // show.
        assertNotNull(released.get("releasedDate"));
        ok(call(null, HttpMethod.PUT, "/approval_category/" + category + "/unreleased", json("released", false)));
        JSONObject stored = ok(get("/approval_category/" + category));
        assertEquals(false, stored.getBoolean("released"));
        assertNotNull(stored.get("unreleasedDate"));

        // No auditor lists, so no node is posted for this model yet and its release must fail
        // until one is added.
        String model = model(ApprovalModel.Type.singlePerson);
        assertError("请先设置审批节点", call(null, HttpMethod.PUT, "/approval_model/" + model + "/released", json("released", true)));
        ok(post("/approval_node", json("approvalModelId", model)));
        ok(call(null, HttpMethod.PUT, "/approval_model/" + model + "/released", json("released", true)));
        assertEquals(true, ApiTest.<JSONObject>ok(get("/approval_model/" + model)).getBoolean("released"));
        ok(call(null, HttpMethod.PUT, "/approval_model/" + model + "/unreleased", json("released", false)));
        assertEquals(false, ApiTest.<JSONObject>ok(get("/approval_model/" + model)).getBoolean("released"));
    }

    @Test
    void modelGetsStartNodeWithVariablesAndNodeLevelsFollowAddAndDelete() throws Exception {
        String category = id(post("/approval_category", json()));
        ok(post("/approval_category_variable", json("approvalCategoryId", category, "name", "金额", "isRequired", true,
                "type", "数字", "code", "amount")));
        // Creating a model with a category returns its nodes, the first being the level-0 start
        // node.
        JSONObject model = ok(post("/approval_model", json("name", "报销", "type", ApprovalModel.Type.singlePerson, "approvalCategoryId", category)));
        JSONObject startNode = model.getJSONArray("approvalNodes").getJSONObject(0);
        assertEquals(0, startNode.getIntValue("level"));
        JSONObject stored = ok(get("/approval_node/" + startNode.getString("id")));
        // The start node's variables are the category variable 金额 plus 申请备注, sorted by name so the
        // check does not rely on returned order.
        assertEquals(Arrays.asList("申请备注", "金额"), stored.getJSONArray("variables").stream()
                .map(v -> ((JSONObject) v).getString("name")).sorted().collect(Collectors.toList()));

        String modelId = model.getString("id");
        // Nodes posted without a level get 1 then 2 in creation order. Each gets an opinion
        // variable named 审批意见 with code opinions.
        JSONObject first = ok(post("/approval_node", json("approvalModelId", modelId)));
        JSONObject second = ok(post("/approval_node", json("approvalModelId", modelId)));
        assertEquals(Arrays.asList(1, 2), Arrays.asList(first.getInteger("level"), second.getInteger("level")));
        JSONObject opinion = ApiTest.<JSONObject>ok(get("/approval_node/" + first.getString("id"))).getJSONArray("variables").getJSONObject(0);
        assertEquals(Arrays.asList("审批意见", "opinions"), fields(opinion, "name", "code"));

        // Deleting the level-1 node shifts the level-2 node down to 1 and removes the deleted
        // node's variables.
        ok(call(null, HttpMethod.DELETE, "/approval_node/" + first.getString("id"), null));
        assertEquals(1, ApiTest.<JSONObject>ok(get("/approval_node/" + second.getString("id"))).getIntValue("level"));
        assertEquals(0, ApiTest.<JSONArray>ok(get("/approval_node_variable?approvalNodeId=" + first.getString("id"))).size());
    }

    @Test
    void singlePersonProcessRunsStartNextNext() throws Exception {
        // Both auditors share the sponsor's dept and role, and each node lists one of them by id.
        String first = user("一审", dept, role);
        String second = user("二审", dept, role);
        String model = model(ApprovalModel.Type.singlePerson, Arrays.asList(first), Arrays.asList(second));

        // Started by the sponsor. The process waits at node 1 for first, and the 申请备注 value 出差 is
        // kept in the sponsor record.
        JSONObject process = ok(start(sponsorToken, model,
                json("variables", Arrays.asList(json("name", "申请备注", "value", "出差")))));
        String id = process.getString("id");
        assertEquals(Arrays.asList("审批中", "1", first), Arrays.asList(process.getString("status"),
                process.getString("currentNode"), process.getJSONObject("nextNode").getJSONArray("auditorIds").getString(0)));
        assertEquals("出差", process.getJSONObject("approvalSponsorRecord").getJSONArray("variableRecords").getJSONObject(0).getString("value"));
        // Only the first auditor gets a pending node record and an unhandled to-do at this point.
        JSONObject pending = ApiTest.<JSONArray>ok(get("/approval_node_record?status=待审批&approvalProcessId=" + id)).getJSONObject(0);
        assertEquals(first, pending.getString("approvalId"));
        assertEquals(map(first, "未办理"), todos(id));
        assertEquals("sys_bx", ApiTest.<JSONArray>ok(get("/work_todo?approvalProcessId=" + id)).getJSONObject(0).getString("serviceModule"));
        // The audit entry for the process still shows the sponsor as approvalId right after start.
        assertEquals(Arrays.asList("审批中", "1", sponsor), fields(ok(get("/approval_audit/" + id)), "status", "currentNode", "approvalId"));

        String firstToken = login("u" + first, "pw");
        JSONObject opinion = json("variables", Arrays.asList(json("name", "审批意见", "value", "同意")));
        // The first auditor's pass moves the process to node 2. first's to-do becomes done, and
        // second gets a new one.
        process = ok(next(firstToken, id, model, 1, "通过", opinion));
        assertEquals(Arrays.asList("审批中", "2"), fields(process, "status", "currentNode"));
        assertEquals(map(first, "已办理", second, "未办理"), todos(id));
        assertEquals(Arrays.asList("审批中", "2", first), fields(ok(get("/approval_audit/" + id)), "status", "currentNode", "approvalId"));
        // A second pass on the same node by the same user is refused with the repeat-approval
        // message.
        assertError("该节点已经审批过，请勿重复审批", next(firstToken, id, model, 1, "通过", json()));

        // Passing the last node finishes the process with result 通过 and sends one notice, to the
        // sponsor.
        process = ok(next(login("u" + second, "pw"), id, model, 2, "通过", opinion));
        assertEquals(Arrays.asList("已完结", "通过"), fields(process, "status", "result"));
        assertEquals(map(first, "已办理", second, "已办理"), todos(id));
        assertEquals(Arrays.asList(sponsor + ":您的【流程单人审批_发起人】的审批已经通过。"), notices(id));
        assertEquals(Arrays.asList("已完结", "通过", second), fields(ok(get("/approval_audit/" + id)), "status", "result", "approvalId"));

        JSONArray nodeArray = ApiTest.<JSONObject>ok(get("/approval_process/" + id)).getJSONArray("approvalNodes");
        // Sorted by level because the returned order is not relied on. Index 0 is the start node
        // (auditor 发起人), and 1 and 2 are the auditor nodes.
        List<JSONObject> nodes = nodeArray.stream().map(n -> (JSONObject) n)
                .sorted((a, b) -> a.getIntValue("level") - b.getIntValue("level")).collect(Collectors.toList());
        // auditorNames, auditorResults and auditorTimes come back as JSON array strings or arrays,
        // one entry per auditor who acted.
        assertEquals(Arrays.asList("[\"发起人\"]", "[\"一审\"]", "[\"二审\"]"), nodes.stream()
                .map(n -> n.getString("auditorNames")).collect(Collectors.toList()));
        assertEquals("同意", nodes.get(1).getJSONArray("variables").getJSONObject(0).getString("value"));
        assertEquals("[\"通过\"]", nodes.get(2).getString("auditorResults"));
        assertEquals(1, nodes.get(2).getJSONArray("auditorTimes").size());
    }

    @Test
    void multiPersonNodeWaitsForEveryAuditorOfItsDeptAndRole() throws Exception {
        // A dept and role of their own make these two the only users matching the node's dept and
        // role.
        String auditorDept = uid();
        String auditorRole = uid();
        String first = user("甲", auditorDept, auditorRole);
        String second = user("乙", auditorDept, auditorRole);
        String model = model(ApprovalModel.Type.multiPerson);
        // This node lists no auditor ids, so its auditors come from deptId and roleId.
        ok(post("/approval_node", json("id", model + "_1", "approvalModelId", model, "deptId", auditorDept, "roleId", auditorRole)));

        String id = id(start(sponsorToken, model, json()));
        assertEquals(map(first, "未办理", second, "未办理"), todos(id));
        // One pass out of two leaves the process on node 1. The other auditor's pass then finishes
        // it.
        JSONObject process = ok(next(login("u" + first, "pw"), id, model, 1, "通过", json()));
        assertEquals(Arrays.asList("审批中", "1"), fields(process, "status", "currentNode"));
        assertEquals(map(first, "已办理", second, "未办理"), todos(id));
        process = ok(next(login("u" + second, "pw"), id, model, 1, "通过", json()));
        assertEquals(Arrays.asList("已完结", "通过"), fields(process, "status", "result"));
        assertEquals(map(first, "已办理", second, "已办理"), todos(id));
    }

    @Test
    void startAuditorsReplaceTheNodesAuditors() throws Exception {
        // chosen is not among the node's own auditors, so the to-do shows which list was used.
        String chosen = user("指定", dept, role);
        String model = model(ApprovalModel.Type.singlePerson, Arrays.asList(user("节点", dept, role)));
        // A per-process auditor entry for node 1 is sent with start. The to-do goes to chosen, not
        // to the node's listed auditor.
        JSONObject auditors = json("id", model + "_1", "approvalModelId", model, "level", 1, "auditorIds", Arrays.asList(chosen));

        String id = id(start(sponsorToken, model, json("approvalProcessAuditors", Arrays.asList(auditors))));
        assertEquals(map(chosen, "未办理"), todos(id));
    }

    @Test
    void processIsRejectedOrRevokedBySponsor() throws Exception {
        String auditor = user("审批人", dept, role);
        String model = model(ApprovalModel.Type.singlePerson, Arrays.asList(auditor));
        String auditorToken = login("u" + auditor, "pw");

        // First process: a 不通过 result finishes it with a failure notice to the sponsor, and a
        // later revoke is refused because it is finished.
        String rejected = id(start(sponsorToken, model, json()));
        JSONObject opinion = json("variables", Arrays.asList(json("name", "审批意见", "value", "不同意")));
        assertEquals(Arrays.asList("已完结", "不通过"), fields(ok(next(auditorToken, rejected, model, 1, "不通过", opinion)), "status", "result"));
        assertEquals(Arrays.asList(sponsor + ":您的【流程单人审批_发起人】的审批未通过。"), notices(rejected));
        assertError("审批不存在或已经完结", revoke(sponsorToken, rejected, model));

        // Second process: the auditor's revoke gets the same not-found message, and only the
        // sponsor's succeeds. Revoking marks the auditor's open to-do as done and notifies the
        // sponsor.
        String revoked = id(start(sponsorToken, model, json()));
        assertError("审批不存在或已经完结", revoke(auditorToken, revoked, model));
        JSONObject process = ok(revoke(sponsorToken, revoked, model));
        assertEquals(Arrays.asList("已完结", "撤销"), fields(process, "status", "result"));
        assertEquals(Arrays.asList(sponsor, "不用了"), fields(process.getJSONObject("approvalRevokeRecord"), "approvalId", "remarks"));
        assertEquals(map(auditor, "已办理"), todos(revoked));
        assertEquals(Arrays.asList(sponsor + ":您的【流程单人审批_发起人】的审批已经撤销。"), notices(revoked));
    }

    @Test
    void startAndNextErrors() throws Exception {
        String auditor = user("审批人", dept, role);
        String category = id(post("/approval_category", json()));
        // 金额 is required but posted without a code, and the start bodies below supply it as a
        // top-level 金额 key.
        ok(post("/approval_category_variable", json("approvalCategoryId", category, "name", "金额", "isRequired", true)));
        String model = id(post("/approval_model", json("name", "报销", "type", ApprovalModel.Type.singlePerson, "approvalCategoryId", category)));

        // The checks run in this order: no token, the super-admin account, a missing required
        // variable, then a model with no node after its start node.
        assertError("用户未登录", start(null, model, json("金额", "1")));
        assertError("禁止使用超级管理员发起审批流。", start(login("sysadmin", "CHANGE_ME"), model, json("金额", "1")));
        assertError("缺少审批流程变量:[金额]", start(sponsorToken, model, json("申请备注", "无金额")));
        assertError("审批流【报销】没有设置审批节点或没有符合条件的审批人。", start(sponsorToken, model, json("金额", "1")));
        ok(post("/approval_node", json("id", model + "_1", "approvalModelId", model, "auditorIds", Arrays.asList(auditor))));
        // Restricting the start node to another dept removes the sponsor's right to start, even
        // though node 1 now exists.
        ok(call(null, HttpMethod.PUT, "/approval_node/" + startNode(model), json("deptId", "其他部门")));
        assertError("当前用户没有此审批流的发起权限", start(sponsorToken, model, json("金额", "1")));

        // The start node now matches the sponsor's dept and role. Node 2 filters on a dept with no
        // users, so passing node 1 cannot find an auditor for node 2.
        ok(call(null, HttpMethod.PUT, "/approval_node/" + startNode(model), json("deptId", dept, "roleId", role)));
        ok(post("/approval_node", json("id", model + "_2", "approvalModelId", model, "deptId", "无人部门", "roleId", role)));
        String process = id(start(sponsorToken, model, json("金额", "1")));
        // The sponsor is not among node 1's auditors, so the pass is refused before any auditor
        // lookup.
        assertError("当前用户没有此节点审批权限", next(sponsorToken, process, model, 1, "通过", json()));
        assertError("审批流【报销】没有设置审批节点或没有符合条件的审批人。", next(login("u" + auditor, "pw"), process, model, 1, "通过", json()));
        // The failed pass by the real auditor leaves the process at node 1, still in progress.
        assertEquals(Arrays.asList("审批中", "1"), fields(ok(get("/approval_process/" + process)), "status", "currentNode"));

        // With roleId cleared and deptId still the sponsor's, the start node again lets the
        // sponsor start.
        ok(call(null, HttpMethod.PUT, "/approval_node/" + startNode(model), json("roleId", "")));
        ok(start(sponsorToken, model, json("金额", "1")));
    }
}
