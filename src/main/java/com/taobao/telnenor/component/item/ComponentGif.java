/*
 * Renders a component as one GIF: a single GifRender at index 0 covers the ad's bitmap target
 * width and height from the origin, and it is fed the whole definition object rather than its
 * "desc" entries.
 */
package com.taobao.telnenor.component.item;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alimama.component.render.GifRender;

/**
 * Gif组件
 */
public class ComponentGif extends CommonComponent {
    public transient static volatile IpChange $ipChange;
    @Override
    public void renderComponent(Context context, JSONObject defParser) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("renderComponent.(Landroid/content/Context;Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, context, defParser});
            return;
        }
        mContext = context;
        // 暂只显示一个gif组件
        subViewCount = 1;
        GifRender gifRender = new GifRender();
        gifRender.initParam(0, mContext, namespace, adConfig, pid);
        gifRender.initLayoutParam(0, 0, adConfig.bitmapTargetWidth, adConfig.bitmapTargetHeight);
        gifRender.renderView(context, defParser, this);
    }

    /**
     * Always throws: hashing the name throws for null, otherwise InstantReloadException names the
     * method and class, and the catch passes either one on through rethrow$.
     */
    public static Object ipc$super(ComponentGif gif, String name, Object... args) {
        try {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/taobao/telnenor/component/item/ComponentGif"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // 不声明受检异常地重新抛出
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is unchecked, so any Throwable leaves a method that declares no checked
        // exceptions.
        throw (T) thrown;
    }
}
