/*
 * Builds the app's start fragment once preparation finishes. startApp packs the start client into
 * a bundle and asks the client-starter proxy for a fragment tied to the app record. It then stores
 * the start context's class on the record and hands the fragment to the optional callback. An
 * installed hot-patch can take over startApp entirely.
 */
package com.alibaba.ariver.integration.resource;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.alibaba.ariver.integration.RVMain;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.ariver.integration.proxy.RVClientStarter;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.prepare.PrepareCallbackParam;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class PrepareFragmentCallbackImpl extends PrepareCallbackImpl {

    public static transient volatile IpChange $ipChange;
    private Fragment mFragment;
    private RVMain.Callback mCallback;

    public PrepareFragmentCallbackImpl(RVAppRecord appRecord, PrepareContext context, RVMain.Callback callback) {
        super(appRecord, context);
        mCallback = callback;
    }

    @Override
    public void startApp(PrepareCallbackParam param) {
        IpChange ipChange = $ipChange;
        // When a patch is installed, the call is forwarded to it and none of the local body runs.
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("startApp.(Lcom/alibaba/ariver/resource/api/prepare/PrepareCallbackParam;)V", new Object[]{this, param});
            return;
        }
        // Repeat calls return early only once a fragment exists; if mAlreadyStarted is set but
        // mFragment is still null, the body runs again and builds a new fragment.
        if (mAlreadyStarted && mFragment != null) {
            return;
        }
        mAlreadyStarted = true;

        // The Intent is used only to produce a Bundle holding the start client under
        // "ariverStartBundle".
        Intent intent = new Intent();
        intent.putExtra("ariverStartBundle", createStartClient(param));
        mFragment = RVProxy.get(RVClientStarter.class).createFragment(mPrepareContext.getStartContext(), mAppRecord, intent.getExtras());
        // The start context's runtime class is recorded as the activity class.
        mAppRecord.setActivityClz((Class) mPrepareContext.getStartContext().getClass());
        // The callback is optional; with null, the fragment is created but not reported.
        if (mCallback != null) {
            mCallback.onFragmentCreate(mFragment);
        }
    }

    // Hot-patch super dispatch; no super methods are routed here, so every name is unknown.
    public static Object ipc$super(PrepareFragmentCallbackImpl impl, String name, Object... args) {
        try {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()),
                    "com/alibaba/ariver/integration/resource/PrepareFragmentCallbackImpl"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
