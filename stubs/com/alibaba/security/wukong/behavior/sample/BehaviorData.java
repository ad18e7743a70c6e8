/* Stand-in for the behaviour-risk SDK's sample data (outside SDK): one tracked user action. */
package com.alibaba.security.wukong.behavior.sample;

import com.alibaba.security.wukong.behavior.BehaviorNode;

public class BehaviorData extends BhData {

    private final BehaviorNode node;

    public BehaviorData(BehaviorNode node) {
        this.node = node;
    }

    public BehaviorNode getNode() {
        return node;
    }
}
