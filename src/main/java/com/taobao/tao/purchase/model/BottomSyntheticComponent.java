/*
 * A component of type SYNTHETIC that groups a real-pay component and a submit-order component
 * under the topic synthetic. Both fields are public and are not set here, so the code that builds
 * an instance fills them. getTopic returns the fixed string unless $ipChange is set, in which case
 * the hook supplies the topic.
 */
package com.taobao.tao.purchase.model;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentType;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.RealPayComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.SubmitOrderComponent;

public class BottomSyntheticComponent extends Component {
    public static transient volatile IpChange $ipChange;
    public RealPayComponent realPayComponent;
    public SubmitOrderComponent submitOrderComponent;

    /**
     * The type is set in the constructor, so every instance reports SYNTHETIC before either field
     * is assigned.
     */
    public BottomSyntheticComponent() {
        this.type = ComponentType.SYNTHETIC;
    }

    @Override // com.taobao.wireless.trade.mbuy.sdk.co.Component
    public String getTopic() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? "synthetic" : (String) ipChange.ipc$dispatch("getTopic.()Ljava/lang/String;", new Object[]{this});
    }

    // Instant-reload hook for super calls; no super method is dispatchable here.
    public static Object ipc$super(BottomSyntheticComponent component, String methodName, Object... args) {
        // Any method name ends in the throw; the hash code is only computed for the message. The
        // InstantReloadException then leaves unchecked through rethrow$.
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/tao/purchase/model/BottomSyntheticComponent"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
