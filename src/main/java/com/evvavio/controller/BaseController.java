/*
 * Exposes generic REST endpoints for an entity type T, taken from the subclass's generic argument,
 * and hands each call to the service that ApplicationContextHelp finds for that type. The read
 * endpoints list, get and tree pass their Response through callGetReturnBefore so a subclass can
 * reshape it; the write endpoints return the service result directly. tree and dict load every row
 * of the table, then turn them into labelled tree nodes or key/value pairs. Subclasses customise
 * the output by overriding getDictKeyValue, getTreeNode and callGetReturnBefore.
 */
package com.evvavio.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvavio.interfaces.IQueryWrapper;
import com.evvavio.interfaces.IService;
import com.evvavio.model.BaseBean;
import com.evvavio.model.sql.ConditionGroup;
import com.evvavio.model.sql.GroupByCondition;
import com.evvavio.model.sql.QueryFilter;
import com.evvavio.model.web.Response;
import com.evvavio.model.web.ResponseFactory;
import com.evvavio.service.BaseService;
import com.evvavio.util.ApplicationContextHelp;
import com.evvavio.util.ITreeNodeWrapper;
import com.evvavio.util.TreeNodeUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.core.ResolvableType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 实体T的CRUD接口; 路径为 /实体名的蛇形, 子类有@RequestMapping时用子类的
 */
public class BaseController<T> {

    /**
     * The service is looked up again on every call rather than cached, so each request repeats the
     * generic resolution in entity().
     */
    public IService<T> getService() {
        return getService(entity());
    }

    public <X> IService<X> getService(Class<X> type) {
        return ApplicationContextHelp.getService(type);
    }

    /**
     * 列表: 每个是列名的请求参数作为相等条件
     */
    @GetMapping
    public Response<?> list(HttpServletRequest request) {
        // The cast requires the registered service to be a BaseService, because isColumn is not
        // part of IService.
        BaseService<T> service = (BaseService<T>) getService();
        IQueryWrapper<T> query = service.getQuery();
        // Parameters that are not columns are ignored, and a repeated parameter uses only its
        // first value, e.g. ?status=1&status=2 filters on status = 1 only.
        request.getParameterMap().forEach((name, values) -> {
            if (service.isColumn(name)) {
                query.eq(name, values[0]);
            }
        });
        return callGetReturnBefore(request, ResponseFactory.makeSuccess(query.list()));
    }

    @GetMapping("/{id}")
    public Response<?> get(HttpServletRequest request, @PathVariable String id) {
        // The condition arguments are all null, and getById as written ignores them and looks up
        // by id alone.
        return callGetReturnBefore(request, getById(request, id, null, null, null, null));
    }

    public Response<?> getById(HttpServletRequest request, String id, List<ConditionGroup> conditionGroupList,
                               List<ConditionGroup> orConditionGroupList, GroupByCondition groupByCondition,
                               QueryFilter queryFilter) {
        // A missing row still gives code 0, with a null result, whenever the service returns null.
        return ResponseFactory.makeSuccess(getService().getById(id));
    }

    @PostMapping
    public Response<?> add(@RequestBody T bean) {
        // The id argument is null, so with BaseService the id comes from the bean or is generated.
        return ResponseFactory.makeSuccess(getService().add(null, bean));
    }

    @PutMapping("/{id}")
    public Response<?> update(HttpServletRequest request, @PathVariable String id, @RequestBody T bean) throws Exception {
        ((BaseBean) bean).setId(id);
        // Because the path id was just set on the bean, it overrides any id in the JSON body; the
        // cast above throws ClassCastException unless T extends BaseBean.
        return ResponseFactory.makeSuccess(getService().update(id, bean));
    }

    @DeleteMapping("/{id}")
    public Response<?> delete(@PathVariable String id) {
        // The result is the service's row count; 0 means nothing matched the id, but the response
        // still reports success.
        return ResponseFactory.makeSuccess(getService().delete(id, null));
    }

    /**
     * 所有行组成的树, 节点有label和isLeaf
     */
    @GetMapping("/tree")
    public Response<?> tree(HttpServletRequest request) {
        // The tree is built from all rows of the table, with no filtering by request parameters.
        JSONArray tree = new TreeNodeUtil(getService().getList(), false).getTree();
        // label and isLeaf are added in place to every node at every depth before the response is
        // built.
        label(tree, getTreeNode());
        return callGetReturnBefore(request, ResponseFactory.makeSuccess(tree));
    }

    /**
     * [{key, value}], 字段取自getDictKeyValue
     */
    @GetMapping("/dict")
    public Response<?> dict() {
        // The map has the two entries key and value, each naming a bean property whose value is
        // copied into every item.
        Map<String, String> keyValue = getDictKeyValue();
        JSONArray dict = new JSONArray();
        for (T bean : getService().getList()) {
            // Beans are converted to JSON so properties can be read by name; a property name
            // absent from the JSON yields null for that entry.
            JSONObject json = (JSONObject) JSON.toJSON(bean);
            JSONObject item = new JSONObject();
            item.put("key", json.get(keyValue.get("key")));
            item.put("value", json.get(keyValue.get("value")));
            dict.add(item);
        }
        return ResponseFactory.makeSuccess(dict);
    }

    /**
     * By default key reads the id property and value reads name; override to choose other
     * properties.
     */
    protected Map<String, String> getDictKeyValue() {
        Map<String, String> map = new HashMap<>();
        map.put("key", "id");
        map.put("value", "name");
        return map;
    }

    public TreeNodeUtil.ITreeNode getTreeNode() {
        return new ITreeNodeWrapper();
    }

    /**
     * list, get和tree返回前调用
     */
    public Response<?> callGetReturnBefore(HttpServletRequest request, Response<?> response) {
        // By default the response is returned unchanged.
        return response;
    }

    @SuppressWarnings("unchecked")
    private Class<T> entity() {
        // T is read from the concrete subclass's declaration, e.g. UserController extends
        // BaseController<User> gives User.class; an unparameterised BaseController resolves to
        // null.
        return (Class<T>) ResolvableType.forClass(getClass()).as(BaseController.class).resolveGeneric(0);
    }

    /**
     * Walks the tree depth first, recursing into each node's children array; label copies the
     * property named by getTreeName, and isLeaf is computed by treeNode from the node.
     */
    private static void label(JSONArray nodes, TreeNodeUtil.ITreeNode treeNode) {
        for (int i = 0; i < nodes.size(); i++) {
            JSONObject node = nodes.getJSONObject(i);
            node.put("label", node.get(treeNode.getTreeName()));
            node.put("isLeaf", treeNode.getIsLeaf(node));
            JSONArray children = node.getJSONArray("children");
            if (null != children) {
                label(children, treeNode);
            }
        }
    }
}
