package com.alibaba.android.umf.node.model.v2;

import com.alibaba.android.umf.node.model.IUMFNodeModel;

import java.util.List;
import java.util.Map;

/**
 * A service of the configuration: its id, the code of its class in the plugin centers, and its
 * extensions by ability code.
 */
public class UMFServiceNodeModel implements IUMFNodeModel {
    public String id;
    public String code;
    public Map<String, List<UMFServiceExtensionNodeModel>> extensions;

    @Override
    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public Map<String, List<UMFServiceExtensionNodeModel>> getExtensionModel() {
        return extensions;
    }
}
