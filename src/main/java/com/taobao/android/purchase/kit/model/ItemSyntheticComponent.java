/*
 * Bundles an item, its info and its pay component into one synthetic component. Its render data is
 * not its own: getRender returns whatever the item-info component renders, so itemInfoComponent
 * must be assigned before getRender is called or the call fails with a NullPointerException. The
 * topic is the fixed string "synthetic", and every override first defers to the static $ipChange
 * hook when it is set.
 */
package com.taobao.android.purchase.kit.model;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentType;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ItemInfoComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ItemPayComponent;

public class ItemSyntheticComponent extends Component {

    public static transient volatile IpChange $ipChange;

    public ItemSyntheticComponent() {
        super();
        this.type = ComponentType.SYNTHETIC;
    }

    /**
     * The three fields are public and stay null until a caller fills them; only itemInfoComponent
     * is read by this class.
     */
    public ItemComponent itemComponent;
    public ItemInfoComponent itemInfoComponent;
    public ItemPayComponent itemPayComponent;

    @Override
    public String getTopic() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getTopic.()Ljava/lang/String;", new Object[]{this});
        } else {
            return "synthetic";
        }
    }

    @Override
    public JSONObject getRender() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (JSONObject) ipChange.ipc$dispatch("getRender.()Lcom/alibaba/fastjson/JSONObject;", new Object[]{this});
        } else {
            // The other two fields play no part in the render, so itemComponent and
            // itemPayComponent may stay null without affecting this result.
            return itemInfoComponent.getRender();
        }
    }

    public static Object ipc$super(ItemSyntheticComponent component, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/purchase/kit/model/ItemSyntheticComponent"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
