/*
 * Adds nothing to Context; a separate type for its own strategy registry.
 */
package com.taobao.sns.abtest.context;

public class ViewContext extends Context {
    public ViewContext() {
        super();
    }
}
