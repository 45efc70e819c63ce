/*
 * Serves departments through the inherited BaseController handlers and overrides the tree-node
 * adapter. The adapter returns "alias" as the tree name and decides leaf status from the
 * childrenTotal count in each row's JSON.
 */
package com.evvavio.cms.controller;

import com.alibaba.fastjson.JSONObject;
import com.evvavio.cms.model.Dept;
import com.evvavio.controller.BaseController;
import com.evvavio.util.ITreeNodeWrapper;
import com.evvavio.util.TreeNodeUtil;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RestController;

@CrossOrigin
@RestController
public class DeptController extends BaseController<Dept> {
    @Override
    public TreeNodeUtil.ITreeNode getTreeNode() {
        return new ITreeNodeWrapper() {
            @Override
            public String getTreeName() {
                return "alias";
            }

            @Override
            public Boolean getIsLeaf(JSONObject json) {
                try {
                    Integer childrenTotal = json.getInteger("childrenTotal");
                    // Example: childrenTotal 3 gives false, while 0 or a negative count gives
                    // true. A missing count throws when unboxed, which is printed, and the method
                    // then returns null.
                    if (childrenTotal > 0) {
                        return false;
                    } else {
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
    }

}
