/* Stand-in for the UMF rule service's UMFRuleIO (outside SDK): the rule actions handed to the rule
 * flow in one run. */
package com.alibaba.android.umf.datamodel.service.rule;

import java.util.List;

public class UMFRuleIO {
    private final List<UMFRuleAction> mRuleActions;

    public UMFRuleIO(List<UMFRuleAction> ruleActions) {
        mRuleActions = ruleActions;
    }

    public List<UMFRuleAction> getRuleActions() {
        return mRuleActions;
    }
}
