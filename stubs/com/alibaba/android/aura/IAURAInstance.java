/* Stand-in for the AURA page framework's IAURAInstance (outside SDK): a running AURA page, as the user context names
 * it. */
package com.alibaba.android.aura;

public interface IAURAInstance {

    /**
     * Runs the page's flow of that code (such as "aura.workflow.adjustRules") on the input (the
     * flow's IO, rule actions say); the callback, when given, hears how it ended.
     */
    void executeFlow(String flowCode, Object input, Object callback);
}
