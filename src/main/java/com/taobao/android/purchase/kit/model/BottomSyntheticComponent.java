/*
 * Groups a submit-order component and a real-pay component into one synthetic component whose
 * topic is the fixed string "synthetic" unless the $ipChange hook answers instead. Both fields are
 * public and start as null, so whatever builds this object must assign them before readers use
 * them. No method here reads either field.
 */
package com.taobao.android.purchase.kit.model;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentType;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.RealPayComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.SubmitOrderComponent;

public class BottomSyntheticComponent extends Component {

    public static transient volatile IpChange $ipChange;

    public BottomSyntheticComponent() {
        super();
        this.type = ComponentType.SYNTHETIC;
    }
    
    /**
     * Not set by the constructor, so it stays null until a caller assigns it; the same holds for
     * realPayComponent.
     */
    public SubmitOrderComponent submitOrderComponent;

    public RealPayComponent realPayComponent;


    @Override
    public String getTopic() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getTopic.()Ljava/lang/String;", new Object[]{this});
        } else {
            return "synthetic";
        }
    }

    /**
     * Never returns normally; the name's hash code appears in the exception message, and the
     * exception leaves through rethrow$ unwrapped.
     */
    public static Object ipc$super(BottomSyntheticComponent component, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/purchase/kit/model/BottomSyntheticComponent"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
