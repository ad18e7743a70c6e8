package com.taobao.wireless.trade.mbuy.sdk.engine;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;

/** A buyer's change: the component that changed and what the page must do about it. */
public class LinkageNotification {
    private final LinkageAction linkageAction;
    private final Component trigger;
    private final boolean refreshStructure;

    public LinkageNotification(LinkageAction linkageAction, Component trigger) {
        this(linkageAction, trigger, false);
    }

    public LinkageNotification(LinkageAction linkageAction, Component trigger, boolean refreshStructure) {
        this.linkageAction = linkageAction;
        this.trigger = trigger;
        this.refreshStructure = refreshStructure;
    }

    public LinkageAction getLinkageAction() {
        return linkageAction;
    }

    public Component getTrigger() {
        return trigger;
    }

    /** True where the components shown change (not only their content), so the page rebuilds its list. */
    public boolean isRefreshStructure() {
        return refreshStructure;
    }
}
