/* Stand-in for the ultron view framework's data-load context (outside SDK): one load of a page: its kind ("initial"
 * for the first), the root component key its answer renders from, the processor that splits the components, and
 * the caller's parameters. */
package com.alibaba.android.ultron.vfw.dataloader;

import com.alibaba.android.ultron.vfw.instance.UltronInstance;

import java.util.Map;

public class DataLoaderContext {
    private String opType;
    private String rootKey;
    private UltronInstance.IProcessor processor;
    private Map<String, Object> params;

    public String getOpType() {
        return opType;
    }

    public DataLoaderContext setOpType(String opType) {
        this.opType = opType;
        return this;
    }

    public String getRootKey() {
        return rootKey;
    }

    public DataLoaderContext setRootKey(String rootKey) {
        this.rootKey = rootKey;
        return this;
    }

    public UltronInstance.IProcessor getProcessor() {
        return processor;
    }

    public DataLoaderContext setProcessor(UltronInstance.IProcessor processor) {
        this.processor = processor;
        return this;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public DataLoaderContext setParams(Map<String, Object> params) {
        this.params = params;
        return this;
    }
}
