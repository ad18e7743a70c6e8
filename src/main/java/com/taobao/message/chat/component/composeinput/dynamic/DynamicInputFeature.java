/*
 * Chat feature that, while mounted, makes a DynamicChatInputProviderImpl for its conversation the
 * chat input provider of ChatConfigManager. On mount it fetches the group member service from the
 * data SDK facade for its identity and data source, builds the provider and appends it to a static
 * list. On unmount it removes its provider and hands the slot back to the most recently mounted
 * provider still registered, or clears it when the count reaches zero. The static count and list
 * are shared by all instances, so several chat pages can be mounted at once with the newest one's
 * provider active.
 */
package com.taobao.message.chat.component.composeinput.dynamic;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IGroupMemberServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * 定义输入框item feature
 */
@ExportExtension
public class DynamicInputFeature extends ChatBizFeature {
    public static final String NAME = "extension.message.chat.dynamicInput";
    private static final String TAG = "DynamicInputFeature";
    private DynamicChatInputProviderImpl dynamicChatInputProvider;
    public IGroupMemberServiceFacade groupMemberServiceFacade;
    /**
     * Number of mounts not yet matched by an unmount; reaching zero clears the global provider.
     */
    private static int providerRegCount = 0;
    /**
     * Providers of the features still mounted, in mount order.
     */
    private static final List<DynamicChatInputProviderImpl> registeredProviders = new ArrayList<>();
    public static transient volatile IpChange $ipChange;

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup componentGroup) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("componentWillMount.(Lcom/taobao/message/container/common/component/AbsComponentGroup;)V", new Object[]{this, componentGroup});
        } else {
            super.componentWillMount(componentGroup);
            // The facade can be absent; groupMemberServiceFacade then stays null and the provider
            // skips the group role lookup.
            IDataSDKServiceFacade iDataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, this.mIdentity, this.mDataSource);
            if (iDataSDKServiceFacade != null) {
                this.groupMemberServiceFacade = iDataSDKServiceFacade.getGroupMemberService();
            }

            // Comes after the service lookup so the provider is built with the group member
            // service when one exists.
            registerInputProvider();
        }
    }

    private void registerInputProvider() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("registerInputProvider.()V", new Object[]{this});
        } else {
            ++providerRegCount;
            // A missing conversation is passed as status 0.
            this.dynamicChatInputProvider = new DynamicChatInputProviderImpl(this.mBizType, this.mIdentity, this.mConversation == null ? 0 : this.mConversation.getStatus(), this.mEntityType, this.mTarget, this.groupMemberServiceFacade);
            ChatConfigManager.getInstance().setChatInputProvider(this.dynamicChatInputProvider);
            // Appended after being made active, so the list's last element is the newest mounted
            // provider.
            registeredProviders.add(this.dynamicChatInputProvider);
        }
    }

    private void unRegisterInputProvider() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unRegisterInputProvider.()V", new Object[]{this});
        } else {
            // Example: mounting A then B makes B active; unmounting B leaves count 1 and list [A],
            // so A is set again; unmounting A brings the count to 0 and the provider is cleared.
            --providerRegCount;
            registeredProviders.remove(this.dynamicChatInputProvider);
            if (providerRegCount == 0) {
                ChatConfigManager.getInstance().setChatInputProvider(null);
            } else if (!registeredProviders.isEmpty()) {
                ChatConfigManager.getInstance().setChatInputProvider(registeredProviders.get(registeredProviders.size() - 1));
            }

        }
    }

    @Override
    public void componentWillUnmount() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("componentWillUnmount.()V", new Object[]{this});
        } else {
            super.componentWillUnmount();
            this.unRegisterInputProvider();
        }
    }

    /**
     * 按方法名哈希分派父类调用
     */
    public static Object ipc$super(DynamicInputFeature feature, String methodName, Object... args) {
        try {
            // Routes a method name, by its hash code, to the matching super$ helper so the parent
            // implementation can be invoked from outside; names with other hashes end in
            // InstantReloadException.
            int hashCode = methodName.hashCode();
            if (hashCode == -1890658231) {
                feature.super$componentWillMount((AbsComponentGroup) args[0]);
                return null;
            } else if (hashCode == 862518200) {
                feature.super$componentWillUnmount();
                return null;
            }
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/chat/component/composeinput/dynamic/DynamicInputFeature"));
        } catch (Throwable throwable) {
            // rethrow$ throws the original throwable unchecked, so a checked exception from the
            // parent call keeps its type.
            throw rethrow$(throwable);
        }
    }

    @NonNull
    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        return ipChange != null && ipChange instanceof IpChange ? (String)ipChange.ipc$dispatch("getName.()Ljava/lang/String;", new Object[]{this}) : "extension.message.chat.dynamicInput";
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        // The unchecked cast to T lets any Throwable leave without a throws clause; the declared
        // RuntimeException return is never reached.
        throw (T) throwable;
    }

    private void super$componentWillUnmount() {
        super.componentWillUnmount();
    }

    private void super$componentWillMount(AbsComponentGroup componentGroup) {
        super.componentWillMount(componentGroup);
    }
}
