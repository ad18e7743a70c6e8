/*
 * Describes the thick separator as three stacked line models: two rows of height 1 in two
 * different grays, then a band 10 dp tall in a lighter gray. LineComponent's constructor calls
 * initLineModels, so the list is filled as soon as the object exists. Whenever the static
 * $ipChange hook is set, each method here forwards its call to the hook instead of running its own
 * body.
 */
package com.taobao.android.purchase.kit.model;

import android.content.Context;
import android.graphics.Color;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.purchase.kit.utils.PurchaseUtils;

import java.util.ArrayList;

/**
 * 粗的分割线
 */
public class BoldGrayLineComponent extends LineComponent {

    public static transient volatile IpChange $ipChange;

    public BoldGrayLineComponent(Context context) {
        super(context);
    }

    @Override
    public void initLineModels(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initLineModels.(Landroid/content/Context;)V", new Object[]{this, context});
        } else {
            // A new list replaces any earlier one, so a second call rebuilds rather than appends,
            // and the add order below is the order getLineModels returns.
            lineModels = new ArrayList<LineModel>();
            int bigHeight = PurchaseUtils.dp2px(context, 10.0f);
            LineModel line1LineModel = new LineModel(1, Color.rgb(0xd9, 0xd9, 0xd9));
            lineModels.add(line1LineModel);
            LineModel line2LineModel = new LineModel(1, Color.rgb(0xe7, 0xe7, 0xe7));
            lineModels.add(line2LineModel);
            LineModel bigLineModel = new LineModel(bigHeight, Color.rgb(0xee, 0xee, 0xee));
            lineModels.add(bigLineModel);
        }
    }

    /**
     * Never returns: any method name ends in an InstantReloadException carrying the name and its
     * hash code, and a null name fails earlier on hashCode.
     */
    public static Object ipc$super(BoldGrayLineComponent component, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/purchase/kit/model/BoldGrayLineComponent"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
