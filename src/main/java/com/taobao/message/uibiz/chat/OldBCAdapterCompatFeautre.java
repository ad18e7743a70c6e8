/*
 * Connects a chat container to a business-component service. On each mount it counts mounts per
 * identity and data source, wraps the parent in a BcChatBizComponentAdapter and registers it in
 * GlobalContainer as the MPChatBizComponentService for that pair. When the chat component shows
 * up, the service is asked to build the business components. Bubble and notify events are passed
 * to the service before the default handling. The service is unregistered only when the last mount
 * for its key is undone.
 */
package com.taobao.message.uibiz.chat;

import android.util.Log;

import androidx.annotation.NonNull;

import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.MessageLog;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.functions.Consumer;

@ExportExtension
public class OldBCAdapterCompatFeautre extends ChatBizFeature {

    /**
     * Mount count per identity and data-source key. It is static, so all instances share it, and
     * it decides when the registered service may be removed.
     */
    private static final Map<String, Integer> sRegCountByKey = new HashMap<>();

    private static String regKey(Object identity, Object dataSource) {
        // A null identity or data source becomes the text "null", so null values still map to one
        // stable key.
        return identity + "|" + dataSource;
    }

    public static String NAME = "extension.message.compat.oldbcAdapterLifeCircle";

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    private static final String TAG = "OldBCAdapterCompatFeautre";

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup parent) {
        super.componentWillMount(parent);
        String key = regKey(mIdentity, mDataSource);
        Integer count = sRegCountByKey.get(key);
        // A missing entry starts at 1; otherwise it is incremented, so a second mount for the same
        // key stores 2.
        sRegCountByKey.put(key, count == null ? 1 : count + 1);
        //注册 Bc层适配器
        BcChatBizComponentAdapter bcChatBizComponentAdapter = new BcChatBizComponentAdapter(mIdentity, mDataSource, parent);
        // Registers under the same identity and data source that the later lookups in this class
        // use, so the callbacks below find this adapter.
        GlobalContainer.getInstance().register(MPChatBizComponentService.class, mIdentity, mDataSource, bcChatBizComponentAdapter);
    }

    @Override
    public void componentDidMount() {
        super.componentDidMount();
        // Waits for the component with id DefaultChatComponent. The subscription is kept in
        // mDisposables, and any error is only logged with its stack trace.
        mDisposables.add(observeComponentById("DefaultChatComponent", ChatContract.IChat.class)
                .subscribe(new Consumer<ChatContract.IChat>() {
                    @Override
                    public void accept(ChatContract.IChat chat) throws Exception {
                        //初始化 业务层 业务组件
                        MPChatBizComponentService mpChatBizComponentService = GlobalContainer.getInstance().get(MPChatBizComponentService.class, mIdentity, mDataSource);
                        if (mpChatBizComponentService != null) {
                            // The cast assumes the observed chat component is also an
                            // AbsComponentGroup; the business components are built under it.
                            mpChatBizComponentService.initBizComponents(((AbsComponentGroup) chat));
                        }
                    }
                }, throwable -> MessageLog.e(TAG, Log.getStackTraceString(throwable))));
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        // Must stay paired with the count in componentWillMount, or the service is never
        // unregistered or is unregistered too early.
        String key = regKey(mIdentity, mDataSource);
        Integer count = sRegCountByKey.get(key);
        // An absent entry gives 0, so unmounting without a recorded mount still unregisters.
        // Trace: two mounts store 2; the first unmount leaves 1 and keeps the service, and the
        // second removes the key and unregisters.
        int remaining = count == null ? 0 : count - 1;
        if (remaining > 0) {
            sRegCountByKey.put(key, remaining);
        } else {
            sRegCountByKey.remove(key);
        }
        //最后一个实例卸载时注销服务
        if (remaining <= 0) {
            GlobalContainer.getInstance().unregister(MPChatBizComponentService.class, mIdentity, mDataSource);
        }
    }


    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        // The service is looked up on every event, so events after it is unregistered simply skip
        // it. The result of super is returned whatever the service did.
        MPChatBizComponentService mpChatBizComponentService = GlobalContainer.getInstance().get(MPChatBizComponentService.class, mIdentity, mDataSource);
        if (mpChatBizComponentService != null) {
            mpChatBizComponentService.handleEvent(event);
        }
        return super.handleEvent(event);
    }

    @Override
    public void onReceive(NotifyEvent<?> event) {
        // Notify events follow the same order: the service first, then the default handling.
        MPChatBizComponentService mpChatBizComponentService = GlobalContainer.getInstance().get(MPChatBizComponentService.class, mIdentity, mDataSource);
        if (mpChatBizComponentService != null) {
            mpChatBizComponentService.onReceiveNotifyEvent(event);
        }
        super.onReceive(event);
    }
}
