/*
 * Keeps process-wide weak references to the app nodes and the IPC client service in the current
 * process, so that clean() can exit each node that is still reachable and then stop the service.
 * Registration and cleanup share this static state. Entries are never removed from the list, even
 * after clean().
 */
package com.alibaba.triver.ipc;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.triver.ipc.client.IpcMsgClientService;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ProcessResourceManager {

    private static final String TAG = "ProcessResourceManager";
    public static transient volatile IpChange $ipChange;
    /**
     * With weak references, nodes that have already been garbage-collected are skipped; duplicates
     * are allowed, so a node added twice gets exit() called twice.
     */
    private static List<WeakReference<AppNode>> sAllAppNode = new ArrayList<WeakReference<AppNode>>();
    /**
     * Holds only the most recently registered service; each non-null addService call replaces the
     * earlier reference.
     */
    private static WeakReference<IpcMsgClientService> sServiceWeakReference = null;

    public static void addAppNode(AppNode appNode) {
        IpChange ipChange = $ipChange;
        if (ipChange != null
            && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("addAppNode.(Lcom/alibaba/ariver/app/AppNode;)V", new Object[] { appNode });
            return;
        }

        if (appNode != null) {
            sAllAppNode.add(new WeakReference<AppNode>(appNode));
        }
    }

    public static void addService(IpcMsgClientService ipcMsgClientService) {
        IpChange ipChange = $ipChange;
        if (ipChange != null
            && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("addService.(Lcom/alibaba/triver/ipc/client/IpcMsgClientService;)V",
                new Object[] { ipcMsgClientService });
            return;
        }

        // A null argument is ignored, so it never clears a service that was stored earlier.
        if (ipcMsgClientService != null) {
            sServiceWeakReference = new WeakReference<IpcMsgClientService>(ipcMsgClientService);
        }
    }

    public static void clean() {
        IpChange ipChange = $ipChange;
        if (ipChange != null
            && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("clean.()V", new Object[] {});
            return;
        }

        // Each exit has its own try block, so one failing node does not stop the remaining nodes
        // or the service shutdown below.
        for (WeakReference<AppNode> appNodeWeakReference : sAllAppNode) {
            try {
                if (appNodeWeakReference != null && appNodeWeakReference.get() != null) {
                    appNodeWeakReference.get().exit();
                }
            } catch (Exception e) {
            }
        }

        try {
            if (sServiceWeakReference != null && sServiceWeakReference.get() != null) {
                sServiceWeakReference.get().stopSelf();
            }
        } catch (Exception e) {
        }
    }
}
