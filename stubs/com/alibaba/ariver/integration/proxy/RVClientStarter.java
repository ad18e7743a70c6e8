/* Stand-in for the mini-program container's RVClientStarter (outside SDK): the service (RVProxy) that starts the
 * activity a mini app runs in, for an app record, and answers which activity class it started; or makes the fragment
 * it runs in inside another screen. */
package com.alibaba.ariver.integration.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.ariver.kernel.common.Proxiable;

public interface RVClientStarter extends Proxiable {
    Class<? extends Activity> startClient(Context fromContext, RVAppRecord appRecord, Intent intent);

    /** The fragment that runs the app inside the caller's own screen; none from a starter that runs apps only as activities. */
    default Fragment createFragment(Context fromContext, RVAppRecord appRecord, Bundle startBundle) {
        return null;
    }
}
