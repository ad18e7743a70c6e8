/* Stand-in for the mini-program container's RVClientStarter (outside SDK): the service (RVProxy) that starts the
 * activity a mini app runs in, for an app record, and answers which activity class it started. */
package com.alibaba.ariver.integration.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.ariver.kernel.common.Proxiable;

public interface RVClientStarter extends Proxiable {
    Class<? extends Activity> startClient(Context fromContext, RVAppRecord appRecord, Intent intent);
}
