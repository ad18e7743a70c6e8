/* Stand-in for the AURA page framework's rule helper (outside SDK): builds the rule action that carries a
 * component's changed fields back to the page's rule flow. */
package com.alibaba.android.aura.util;

import com.alibaba.android.aura.datamodel.render.AURARenderComponent;
import com.alibaba.android.umf.datamodel.service.rule.UMFRuleAction;

import java.util.Map;

public class AURARuleUtils {

    /**
     * A rule of that type (such as "props_writeback") aimed at the component, with the component's
     * current fields and the given user input.
     */
    public static UMFRuleAction generateRuleAction(String type, AURARenderComponent component, Map<String, Object> userInput) {
        UMFRuleAction action = new UMFRuleAction();
        action.type = type;
        action.target = component.key;
        action.fields = component.data == null ? null : component.data.fields;
        action.userInput = userInput;
        return action;
    }
}
