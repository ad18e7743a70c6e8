/*
 * Plain serializable model for one configured tree; fastjson fills it from the tree JSON by
 * matching public field names, and ConfigHelper passes its parts to Tree.build.
 */
package com.taobao.message.tree.config;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.tree.core.model.ComputedDefault;
import com.taobao.message.tree.core.model.NodeImpl;

import java.io.Serializable;
import java.util.List;

/**
 * model
 */
@Keep
public class TreeModel implements Serializable {

    public static transient volatile IpChange $ipChange;

    private static final long serialVersionUID = 1L;

    /**
     * Compared with the requested identifier in ConfigHelper.getTreeModel.
     */
    public String treeId;

    public String treeVersion;

    public List<ComputedDefault> computedDefaultList;

    public TreeConfig config;

    public List<NodeImpl> nodeList;

}
