/*
 * Drives the menu, department, user and job endpoints end to end through the ApiTest helpers and
 * checks the JSON each one answers. Each test makes its own ids and codes with uid(), so rows left
 * by other tests don't change the counts it asserts.
 */
package com.evvavio.cms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

class CrudTest extends ApiTest {

    @Test
    void menuRoundTrip() throws Exception {
        String code = "c" + uid();
        JSONObject menu = ok(post("/menu", json("name", "系统", "code", code, "pos", 1)));
        String id = menu.getString("id");
        assertNotNull(id);

        // The code is unique to this run, so exactly one row matches, and the unknown parameter
        // must be ignored rather than filtering everything out or failing.
        JSONArray list = ok(get("/menu?code=" + code + "&unknown=1"));
        assertEquals(1, list.size());
        assertEquals(id, list.getJSONObject(0).getString("id"));

        // The update sends only name and expects one affected row; the next read shows code kept,
        // so fields left out stay as stored.
        assertEquals(1, (int) ok(call(null, HttpMethod.PUT, "/menu/" + id, json("name", "系统2"))));
        JSONObject stored = ok(get("/menu/" + id));
        assertEquals("系统2", stored.getString("name"));
        assertEquals(code, stored.getString("code"));

        assertEquals(1, (int) ok(call(null, HttpMethod.DELETE, "/menu/" + id, null)));
        assertNull(ok(get("/menu/" + id)));
    }

    @Test
    void deptTreeLabelsFromAliasAndLeavesFromChildren() throws Exception {
        String parent = uid();
        String child = uid();
        ok(post("/dept", json("id", parent, "name", "总部", "alias", "HQ")));
        ok(post("/dept", json("id", child, "pid", parent, "name", "财务部", "alias", "CW")));

        JSONArray tree = ok(get("/dept/tree"));
        JSONObject root = tree.stream().map(o -> (JSONObject) o).filter(n -> parent.equals(n.getString("id")))
                .findFirst().orElseThrow(AssertionError::new);
        // The label comes from alias, not name, and isLeaf is false because the child posted above
        // points its pid at this node.
        assertEquals("HQ", root.getString("label"));
        assertEquals(false, root.getBoolean("isLeaf"));
        JSONObject leaf = root.getJSONArray("children").getJSONObject(0);
        assertEquals(child, leaf.getString("id"));
        assertEquals("CW", leaf.getString("label"));
        assertEquals(true, leaf.getBoolean("isLeaf"));
    }

    @Test
    void userDictGivesIdAndNickname() throws Exception {
        String id = uid();
        ok(post("/user", json("id", id, "username", "d" + id, "nickname", "字典")));
        JSONArray dict = ok(get("/user/dict"));
        assertTrue(dict.contains(json("key", id, "value", "字典")), dict.toJSONString());
    }

    @Test
    void jobTestFindsJobsOneToTen() throws Exception {
        // The result is not checked because job 3 may not exist yet; removing it lets the post
        // below succeed on repeated runs.
        call(null, HttpMethod.DELETE, "/job/3", null);
        ok(post("/job", json("id", "3")));
        JSONArray jobs = ok(get("/job/test"));
        assertEquals(10, jobs.size());
        assertEquals("3", jobs.getJSONObject(2).getString("id"));
    }

    @Test
    void failuresAnswerResponseWithNonZeroCode() throws Exception {
        // The raw reply is read here without ok(), because a body that isn't JSON must come back
        // as a response whose code is not zero.
        assertNotEquals(0, post("/menu", "not json").getIntValue("code"));
    }
}
