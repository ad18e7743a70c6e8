package com.taobao.android.ultron.datamodel.imp.diff;

import com.taobao.android.ultron.common.model.IDMComponent;

/**
 * One replace diff: the new component and the one it takes the place of.
 */
public class ReplaceDiffInfo implements ComponentDiffInfo {
    public IDMComponent component;
    public IDMComponent replaced;

    public IDMComponent getComponent() {
        return component;
    }

    public void setComponent(IDMComponent component) {
        this.component = component;
    }

    public IDMComponent getReplaced() {
        return replaced;
    }

    public void setReplaced(IDMComponent replaced) {
        this.replaced = replaced;
    }
}
