/* Stand-in for the ability hub's environment (outside SDK): the business name, the container kind and the
   current context of the calls. */
package com.alibaba.ability.env;

import android.content.Context;

import java.lang.ref.WeakReference;

public class AbilityEnv {
    private final String businessID;
    private final String namespace;
    private WeakReference<Context> context;

    public AbilityEnv(String businessID, String namespace) {
        this.businessID = businessID;
        this.namespace = namespace;
    }

    public AbilityEnv withContext(Context context) {
        this.context = context == null ? null : new WeakReference<>(context);
        return this;
    }

    public Context getContext() {
        return context == null ? null : context.get();
    }

    public String getBusinessID() {
        return businessID;
    }

    public String getNamespace() {
        return namespace;
    }
}
