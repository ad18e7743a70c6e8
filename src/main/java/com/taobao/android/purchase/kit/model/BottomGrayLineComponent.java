/*
 * Describes the bottom separator as two stacked line models of height 1, a darker gray row
 * followed by a lighter one, with no thick band and no margins. The LineComponent constructor runs
 * initLineModels, so the list exists once construction finishes. When the static $ipChange hook is
 * set, each method hands its call to it as a method-descriptor string plus an argument array.
 */
package com.taobao.android.purchase.kit.model;

import android.content.Context;
import android.graphics.Color;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;

public class BottomGrayLineComponent extends LineComponent {

    public static transient volatile IpChange $ipChange;

    @Override
    public void initLineModels(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initLineModels.(Landroid/content/Context;)V", new Object[]{this, context});
        } else {
            lineModels = new ArrayList<LineModel>();
            // Height 1 is passed as a raw int and not converted through dp2px, unlike the band
            // heights in the bold and white variants.
            LineModel line1LineModel = new LineModel(1, Color.rgb(0xd9, 0xd9, 0xd9));
            lineModels.add(line1LineModel);
            LineModel line2LineModel = new LineModel(1, Color.rgb(0xe7, 0xe7, 0xe7));
            lineModels.add(line2LineModel);
        }
    }

    public BottomGrayLineComponent(Context context) {
        super(context);
    }

    public static Object ipc$super(BottomGrayLineComponent component, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/purchase/kit/model/BottomGrayLineComponent"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Casting to the type parameter T lets any caught Throwable, checked or not, leave without
     * being declared or wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
