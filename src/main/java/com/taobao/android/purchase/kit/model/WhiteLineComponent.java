/*
 * Describes a blank spacer as one white line model 3 dp tall with no margins. The LineComponent
 * constructor calls initLineModels, so the list is ready once the object is built, and the static
 * $ipChange hook takes over any method while it is set.
 */
package com.taobao.android.purchase.kit.model;

import android.content.Context;
import android.graphics.Color;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.purchase.kit.utils.PurchaseUtils;

import java.util.ArrayList;

/**
 * 空白的分割块，用于区域分割
 */
public class WhiteLineComponent extends LineComponent {

    public static transient volatile IpChange $ipChange;

    public WhiteLineComponent(Context context) {
        super(context);
    }

    @Override
    public void initLineModels(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initLineModels.(Landroid/content/Context;)V", new Object[]{this, context});
        } else {
            lineModels = new ArrayList<LineModel>();
            // The height goes through PurchaseUtils.dp2px with this context, while Color.WHITE is
            // the opaque white ARGB int.
            LineModel whiteLine = new LineModel(PurchaseUtils.dp2px(context, 3.0f), Color.WHITE);
            lineModels.add(whiteLine);
        }
    }

    /**
     * Never returns normally; even a known method name ends in the exception.
     */
    public static Object ipc$super(WhiteLineComponent component, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/purchase/kit/model/WhiteLineComponent"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
