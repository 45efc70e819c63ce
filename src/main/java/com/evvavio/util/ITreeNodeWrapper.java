/*
 * Tree-node settings where the name field is "name" and a node is a leaf when its childrenTotal is
 * 0 or absent.
 */
package com.evvavio.util;

import com.alibaba.fastjson.JSONObject;

/**
 * 默认的树节点: 名称取name字段, 没有子节点的是叶子
 */
public class ITreeNodeWrapper implements TreeNodeUtil.ITreeNode {

    @Override
    public String getTreeName() {
        return "name";
    }

    @Override
    public Boolean getIsLeaf(JSONObject node) {
        return 0 == node.getIntValue("childrenTotal");
    }
}
