/*
 * Connects Weex modules to the dynamic container (OpenContext) behind the Weex instance's Android
 * Context. That context is either an INeedDynamicContainer itself or a FragmentActivity whose
 * fragments implement it. sendEvent2Container pushes a NotifyEvent into the container's layer
 * manager, and getOpenContextFromWeexModule finds the container. getMessageFlowFromWeexModule
 * builds on that lookup to reach the chat layer and, through MessageFlowFunction and
 * observeDefaultMessageFlow, its default message flow component.
 */
package com.taobao.message.message_open_api_adapter.weexcompat.interact;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.taobao.message.chat.component.chat.ChatLayer;
import com.taobao.message.chat.component.messageflow.MessageFlowComponent;
import com.taobao.message.container.common.custom.protocol.INeedDynamicContainer;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.weex.WXSDKInstance;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

/**
 * Delivers events from Weex modules to the dynamic container hosting the Weex instance.
 */
public class WeexEventHelper {

    private static final String TAG = "WeexEventHelper";

    /**
     * Returns false for a null or unnamed event, or when a direct INeedDynamicContainer context
     * has no container. In the FragmentActivity case, every fragment that has a container receives
     * the event, and the method returns true even if no fragment matched.
     */
    public static boolean sendEvent2Container(Context context, NotifyEvent notifyEvent) {
        if (null == notifyEvent || TextUtils.isEmpty(notifyEvent.name)) {
            MessageLog.w(TAG, "event is invalid!!!");
            return false;
        }
        if (context instanceof INeedDynamicContainer) {
            OpenContext openContext = ((INeedDynamicContainer) context).getDynamicContainer();
            if (null != openContext) {
                openContext.getLayerManager().notifyLayers(notifyEvent);
            } else {
                MessageLog.w(TAG, "IDynamicContainer is null!!!");
                return false;
            }
        } else if (context instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            List<Fragment> fragments = fragmentManager.getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof INeedDynamicContainer) {
                    OpenContext openContext = ((INeedDynamicContainer) fragment).getDynamicContainer();
                    if (null != openContext) {
                        openContext.getLayerManager().notifyLayers(notifyEvent);
                    }
                }
            }
        } else {
            // An unsupported context type throws in debug builds; in release builds it is only
            // logged and reported as false.
            if (Env.isDebug()) {
                throw new RuntimeException("context should be INeedDynamicContainer or FragmentActivity's children which implement INeedDynamicContainer");
            } else {
                MessageLog.w(TAG, "context is invalid!!!");
                return false;
            }
        }
        return true;
    }

    @Nullable
    public static OpenContext getOpenContextFromWeexModule(WXSDKInstance sdkInstance) {
        if (null != sdkInstance) {
            Context context = sdkInstance.getContext();
            if (context instanceof INeedDynamicContainer) {
                OpenContext openContext = ((INeedDynamicContainer) context).getDynamicContainer();
                return openContext;
            } else if (context instanceof FragmentActivity) {
                FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                List<Fragment> fragments = fragmentManager.getFragments();
                for (Fragment fragment : fragments) {
                    if (fragment instanceof INeedDynamicContainer) {
                        OpenContext openContext = ((INeedDynamicContainer) fragment).getDynamicContainer();
                        if (null != openContext) {
                            return openContext;
                        }
                    }
                }
            }
        }
        return null;
    }

    @NonNull
    public static Observable<MessageFlowComponent> getMessageFlowFromWeexModule(WXSDKInstance sdkInstance) {
        if (null != sdkInstance) {
            OpenContext openContext = getOpenContextFromWeexModule(sdkInstance);
            if (null != openContext) {
                return openContext.getLayerManager()
                    .findLayerByName("layer.message.chat.chat")
                    .ofType(ChatLayer.class)
                    .flatMap(MessageFlowFunction.create())
                    .ofType(MessageFlowComponent.class);
            }
        }
        return Observable.empty();
    }

    /**
     * Looks up the component by the fixed id DefaultMessageFlowComponent; MessageFlowFunction
     * calls this once for each ChatLayer emitted.
     */
    public static ObservableSource observeDefaultMessageFlow(ChatLayer chatLayer) throws Exception {
        return chatLayer.observeComponentById("DefaultMessageFlowComponent");
    }
}
