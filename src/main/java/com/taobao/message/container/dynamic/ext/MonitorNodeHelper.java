/*
 * Attaches a MonitorNode to a DynamicContainer, in debug builds only, and ties the node to the
 * container's lifecycle. attach builds the node from the container's context and view, registers a
 * presenter that forwards onResume and onPause to it, then adds the node as an extension node.
 * _lambda$attach$17 snapshots the container's components into a new list, using
 * MonitorNodeHelper$$Lambda$2 to route each one through _lambda$null$16, which keeps only
 * AbsComponent instances. As in the other methods here, a set $ipChange diverts each call to
 * ipc$dispatch.
 */
package com.taobao.message.container.dynamic.ext;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.custom.appfrm.JAVA8;
import com.taobao.message.container.dynamic.container.CustomPresenterAdapter;
import com.taobao.message.container.dynamic.container.DynamicContainer;
import com.taobao.message.container.tool.node.MonitorNode;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import java.util.ArrayList;
import java.util.List;

public class MonitorNodeHelper {
    public static transient volatile IpChange $ipChange;

    public static void attach(DynamicContainer dynamicContainer) {
        if (!($ipChange instanceof IpChange)) {
            // A null container or a non-debug environment returns before any node or presenter is
            // created.
            if (dynamicContainer == null) {
                return;
            }
            if (!Env.isDebug()) {
                return;
            }
            try {
                // the monitor asks the container for its current components on every sample
                final MonitorNode monitorNode = new MonitorNode(dynamicContainer.getContext(), dynamicContainer.getView(), 2000L, MonitorNodeHelper$$Lambda$1.lambdaFactory$(dynamicContainer));
                // The anonymous adapter captures monitorNode, so when the container calls its
                // presenters' onResume and onPause, the node receives them too.
                dynamicContainer.addCustomPresenter(new CustomPresenterAdapter() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onResume() {
                        if (!($ipChange instanceof IpChange)) {
                            monitorNode.onResume();
                        } else {
                            $ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
                        }
                    }

                    @Override
                    public void onPause() {
                        if (!($ipChange instanceof IpChange)) {
                            monitorNode.onPause();
                        } else {
                            $ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
                        }
                    }
                });
                dynamicContainer.addExtensionNode(monitorNode, 10);
            } catch (Throwable th) {
                MessageLog.e(th.toString());
            }
        } else {
            $ipChange.ipc$dispatch("attach.(Lcom/taobao/message/container/dynamic/container/DynamicContainer;)V", new Object[]{dynamicContainer});
        }
    }

    /**
     * Returns a fresh ArrayList on every call; components that are not AbsComponent are dropped,
     * so the list can be shorter than getComponents() or empty.
     */
    public static List _lambda$attach$17(DynamicContainer dynamicContainer) {
        if (!($ipChange instanceof IpChange)) {
            ArrayList arrayList = new ArrayList();
            JAVA8.forEach(dynamicContainer.getComponents(), MonitorNodeHelper$$Lambda$2.lambdaFactory$(arrayList));
            return arrayList;
        }
        return (List) $ipChange.ipc$dispatch("lambda$attach$17.(Lcom/taobao/message/container/dynamic/container/DynamicContainer;)Ljava/util/List;", new Object[]{dynamicContainer});
    }

    public static void _lambda$null$16(List list, IComponentized iComponentized) {
        if (!($ipChange instanceof IpChange)) {
            // instanceof is false for null, so null entries are skipped as well.
            if (iComponentized instanceof AbsComponent) {
                list.add((AbsComponent) iComponentized);
            }
        } else {
            $ipChange.ipc$dispatch("lambda$null$16.(Ljava/util/List;Lcom/taobao/message/container/common/component/IComponentized;)V", new Object[]{list, iComponentized});
        }
    }
}
