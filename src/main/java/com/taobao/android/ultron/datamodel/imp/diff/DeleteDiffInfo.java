package com.taobao.android.ultron.datamodel.imp.diff;

import com.taobao.android.ultron.common.model.IDMComponent;

/**
 * One delete diff: the component that leaves the page.
 */
public class DeleteDiffInfo implements ComponentDiffInfo {
    public IDMComponent component;

    public IDMComponent getComponent() {
        return component;
    }

    public void setComponent(IDMComponent component) {
        this.component = component;
    }
}
