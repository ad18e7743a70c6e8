/* Stand-in for the UMF rule service's UMFRuleAction (outside SDK): one rule to run on a component:
 * its type (such as "props_writeback"), the target component key, the fields and user input it
 * carries, and the component's data before (originData) and after (inputData). */
package com.alibaba.android.umf.datamodel.service.rule;

import com.alibaba.android.aura.datamodel.rule.AURARuleInput;

import java.util.Map;

public class UMFRuleAction {
    public String type;
    public String target;
    public Map<String, Object> fields;
    public Map<String, Object> userInput;
    public AURARuleInput originData = new AURARuleInput();
    public AURARuleInput inputData = new AURARuleInput();
}
