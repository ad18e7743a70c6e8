/*
 * Describes the ordinary separator as a single line model of height 1 in one gray, inset on both
 * sides. Both insets come from the same dimension resource R.dimen.f, read as a pixel size from
 * the context's resources, so the left and right margins are equal whenever the local body runs
 * rather than the $ipChange hook.
 */
package com.taobao.android.purchase.kit.model;

import android.content.Context;
import android.graphics.Color;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

import java.util.ArrayList;

public class NormalGrayLineComponent extends LineComponent {

    public static transient volatile IpChange $ipChange;

    @Override
    public void initLineModels(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initLineModels.(Landroid/content/Context;)V", new Object[]{this, context});
        } else {
            lineModels = new ArrayList<LineModel>();
            // getDimensionPixelSize rounds the dimension to whole pixels, and a missing resource
            // throws Resources.NotFoundException while the component is being constructed.
            int left = context.getResources().getDimensionPixelSize(R.dimen.f);
            int right = context.getResources().getDimensionPixelSize(R.dimen.f);
            int color = Color.rgb(0xdd, 0xdd, 0xdd);
            LineModel line = new LineModel(1, left, right, color);
            lineModels.add(line);
        }
    }

    public NormalGrayLineComponent(Context context) {
        super(context);
    }

    /**
     * Any name routed here fails with an InstantReloadException naming this class.
     */
    public static Object ipc$super(NormalGrayLineComponent component, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/purchase/kit/model/NormalGrayLineComponent"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
