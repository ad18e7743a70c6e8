/* Stand-in for the behaviour-risk SDK's sample (outside SDK): a risk sample that carries behaviour data. */
package com.alibaba.security.wukong.behavior.sample;

import com.alibaba.security.wukong.model.CCRCRiskSample;

public class BehaviorRiskSample extends CCRCRiskSample {

    private final BhData data;

    public BehaviorRiskSample(String pid, BhData data) {
        super(pid);
        this.data = data;
    }

    public BhData getData() {
        return data;
    }
}
