/* Stand-in for the ability hub's call context (outside SDK): the environment, the view that calls, and the
   caller's own context and data. */
package com.alibaba.ability.env;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Map;

public class AbilityContext {
    private final AbilityEnv env;
    private WeakReference<View> invokeView;
    private Map<String, Object> userContext;
    private Map<String, Object> userDataMap;

    public AbilityContext(AbilityEnv env) {
        this.env = env;
    }

    public AbilityEnv getEnv() {
        return env;
    }

    public AbilityContext withInvokeView(View view) {
        this.invokeView = view == null ? null : new WeakReference<>(view);
        return this;
    }

    public View getInvokeView() {
        return invokeView == null ? null : invokeView.get();
    }

    public void setUserContext(Map<String, Object> userContext) {
        this.userContext = userContext;
    }

    public Map<String, Object> getUserContext() {
        return userContext;
    }

    public void setUserDataMap(Map<String, Object> userDataMap) {
        this.userDataMap = userDataMap;
    }

    public Map<String, Object> getUserDataMap() {
        return userDataMap;
    }
}
