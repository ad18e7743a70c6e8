/*
 * Builds a guide controller from its class by reflection. It looks for a public constructor taking
 * one parameter that can accept a Context and calls it with the given context. A null argument, a
 * class of the wrong type, no matching constructor or any thrown exception all give null instead
 * of an error. The stack trace is logged only when the app is debuggable.
 */
package com.taobao.android.interactive.shortvideo.guide;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import com.taobao.android.interactive.shortvideo.ShortVideoUtils;
import com.taobao.avplayer.utils.DWSystemUtils;

import java.lang.reflect.Constructor;

public class GuideControllerFactory {

    public static final String TAG = "GuideControllerFactory";

    @Nullable
    public static IGuideController newInstance(Class<? extends IGuideController> cl, Context context){
        if(cl == null || context == null){
            Log.e(TAG, "[GuideControllerFactory] class is null");
            return null;
        }
        try {
            if(!IGuideController.class.isAssignableFrom(cl))
                return null;
            Constructor<?>[] constructors = cl.getConstructors();
            if(constructors == null || constructors.length <= 0)
                return null;
            Class<?>[] params = null;
            int index = -1;
            for (int i = 0; i < constructors.length; i++) {
                params = constructors[i].getParameterTypes();
                if(params == null || params.length != 1)
                    continue;
                // isAssignableFrom(Context.class) matches a parameter typed as Context or as any
                // supertype of it, so a constructor taking Object would also be chosen.
                if(params[0].isAssignableFrom(Context.class)){
                    index = i;
                    break;
                }
            }
            if(index == -1)
                return null;
            // params still holds the matched constructor's parameter types, because the loop broke
            // right after finding it.
            return (IGuideController) cl.getConstructor(params[0]).newInstance(context);
        }catch (Exception e){
            if (DWSystemUtils.isApkDebuggable()) {
                Log.e(TAG, ShortVideoUtils.getStackTrace(e));
            }
        }
        return null;
    }
}
