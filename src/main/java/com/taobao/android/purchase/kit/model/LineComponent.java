/*
 * Base for separator components: a subclass supplies initLineModels, which fills the public
 * lineModels list, and getLineModels returns that list. The constructor marks the component
 * synthetic and then calls initLineModels, so a subclass's version runs before the subclass's own
 * constructor body and field initializers.
 */
package com.taobao.android.purchase.kit.model;

import android.content.Context;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentType;

import java.util.ArrayList;

public abstract class LineComponent extends Component {

    public static transient volatile IpChange $ipChange;

    public LineComponent(Context context) {
        type = ComponentType.SYNTHETIC;
        // Because this runs inside the base constructor, an initLineModels override must not rely
        // on the subclass's instance fields, which still hold default values here; the static
        // $ipChange is unaffected.
        initLineModels(context);
    }

    public ArrayList<LineModel> lineModels;

    public ArrayList<LineModel> getLineModels() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ArrayList<LineModel>) ipChange.ipc$dispatch("getLineModels.()Ljava/util/ArrayList;", new Object[]{this});
        } else {
            // Returns the field itself, so a caller that edits the list changes this component's
            // lines.
            return lineModels;
        }
    }

    @Override
    public String getTopic() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getTopic.()Ljava/lang/String;", new Object[]{this});
        } else {
            return "synthetic";
        }
    }

    public abstract void initLineModels(Context context);

    public static Object ipc$super(LineComponent component, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/purchase/kit/model/LineComponent"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
