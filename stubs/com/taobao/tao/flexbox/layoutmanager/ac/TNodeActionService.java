/* Plain stand-in for the template engine's native-module service (a rendering engine): the types a
 * native module's process(context) is called with; the engine that would call it is not here. */
package com.taobao.tao.flexbox.layoutmanager.ac;

import android.content.Context;

public class TNodeActionService {

    /** Marks a class whose static process(TNodeModuleActionContext) the engine calls. */
    public interface IActionServiceNativeModule {
    }

    public interface TNodeModuleActionCallback {
        void onSuccess(TNodeModuleActionContext context, Object result);
    }

    public static class TNodeModuleActionContext {
        public Object args;
        public TNodeModuleActionCallback callback;
        private final Context mContext;

        public TNodeModuleActionContext(Context context, Object args, TNodeModuleActionCallback callback) {
            mContext = context;
            this.args = args;
            this.callback = callback;
        }

        public Context getContext() {
            return mContext;
        }
    }
}
