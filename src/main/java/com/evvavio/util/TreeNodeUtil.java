/*
 * Turns a flat bean list into nested JSON trees. The constructor converts each bean once and
 * records its pid apart from the node, so filters may drop pid without losing the links. build
 * then attaches each kept node to a kept parent, writes childrenTotal on every kept node and a
 * sorted children array on parents, and returns the roots sorted by pos. The node objects are
 * stored once and reused, so getTree and getMinTree write into the same objects they return.
 */
package com.evvavio.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 按id/pid把实体组成树: 子节点在"children"下, 每个节点有childrenTotal(子节点数); 同级按pos排序
 */
public class TreeNodeUtil {

    public interface ITreeNode {
        /**
         * 作为节点名称的字段
         */
        String getTreeName();

        Boolean getIsLeaf(JSONObject node);
    }

    /**
     * Insertion order follows the input list, and the sort is stable, so nodes with equal pos keep
     * their input order.
     */
    private final Map<String, JSONObject> nodes = new LinkedHashMap<>();
    private final Map<String, String> pids = new LinkedHashMap<>();
    private final boolean desc;

    /**
     * 节点只保留filters中的字段
     */
    public TreeNodeUtil(List<?> beans, String[] filters) {
        this(beans, filters, false);
    }

    /**
     * 节点保留所有字段, desc为pos的倒序
     */
    public TreeNodeUtil(List<?> beans, boolean desc) {
        this(beans, null, desc);
    }

    private TreeNodeUtil(List<?> beans, String[] filters, boolean desc) {
        this.desc = desc;
        for (Object bean : beans) {
            JSONObject json = (JSONObject) JSON.toJSON(bean);
            String id = json.getString("id");
            // pid is read before filtering so parent links survive when filters omit pid. A
            // repeated id replaces the earlier node and pid.
            pids.put(id, json.getString("pid"));
            if (null != filters) {
                json.keySet().retainAll(Arrays.asList(filters));
            }
            nodes.put(id, json);
        }
    }

    public JSONArray getTree() {
        return build(nodes.keySet());
    }

    /**
     * 只保留ids中的节点
     */
    public JSONArray getMinTree(String[] ids) {
        Set<String> kept = new HashSet<>(Arrays.asList(ids));
        // Ids absent from the list are dropped here, so nodes.get in build never returns null for
        // a kept id.
        kept.retainAll(nodes.keySet());
        return build(kept);
    }

    private JSONArray build(Set<String> ids) {
        JSONArray roots = new JSONArray();
        Map<String, JSONArray> children = new LinkedHashMap<>();
        for (String id : nodes.keySet()) {
            if (ids.contains(id)) {
                String pid = pids.get(id);
                JSONObject node = nodes.get(id);
                // A node whose pid is null, unknown or not kept becomes a root; for example, with
                // kept {A, B} and B.pid = C, both A and B are roots.
                if (null != pid && ids.contains(pid)) {
                    children.computeIfAbsent(pid, p -> new JSONArray()).add(node);
                } else {
                    roots.add(node);
                }
            }
        }
        // Runs over ids rather than children, so leaves also get childrenTotal 0.
        for (String id : ids) {
            JSONArray list = children.get(id);
            nodes.get(id).put("childrenTotal", null == list ? 0 : list.size());
            if (null != list) {
                nodes.get(id).put("children", jsonArraySort(list, "pos", desc));
            }
        }
        return jsonArraySort(roots, "pos", desc);
    }

    /**
     * 按key排序, 值为空的在后
     */
    public static JSONArray jsonArraySort(JSONArray array, String key, boolean desc) {
        // pos is read as a Double. Nodes without pos go last in either direction, because
        // nullsLast wraps the order chosen by desc.
        Comparator<Object> byKey = Comparator.comparing(o -> ((JSONObject) o).getDouble(key),
                Comparator.nullsLast(desc ? Comparator.<Double>reverseOrder() : Comparator.<Double>naturalOrder()));
        array.sort(byKey);
        return array;
    }
}
