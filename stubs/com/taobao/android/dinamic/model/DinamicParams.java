/* Stand-in for the old template engine's binding parameters (outside SDK): the module name with the whole data
   and the part of it being bound. */
package com.taobao.android.dinamic.model;

public class DinamicParams {

    private final String module;
    private final Object originalData;
    private final Object currentData;

    public DinamicParams(String module, Object originalData, Object currentData) {
        this.module = module;
        this.originalData = originalData;
        this.currentData = currentData;
    }

    public String getModule() {
        return module;
    }

    public Object getOriginalData() {
        return originalData;
    }

    public Object getCurrentData() {
        return currentData;
    }
}
