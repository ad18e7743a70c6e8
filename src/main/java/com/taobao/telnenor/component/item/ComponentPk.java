/*
 * Renders a two-part component as a pair of click areas side by side, left at (0, 0) and right at
 * (320, 0), each 320 by 200, using the left and right URLs from the definition.
 */
package com.taobao.telnenor.component.item;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alimama.component.render.ClickAreaRender;

public class ComponentPk extends CommonComponent {
    public transient static volatile IpChange $ipChange;
    @Override
    public void renderComponent(Context context, JSONObject defParser) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("renderComponent.(Landroid/content/Context;Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, context, defParser});
            return;
        }
        mContext = context;
        // 暂只显示两个组件
        subViewCount = 2;
        String leftUrl = "";
        String rightUrl = "";
        JSONArray descContent = defParser.getJSONArray("desc");
        if (descContent != null) {
            // Each entry overwrites both URLs, so the last entry's values win; without "desc" both
            // stay empty, and a missing key gives null.
            for (int i = 0; i < descContent.size(); i++) {
                JSONObject obj = descContent.getJSONObject(i);
                leftUrl = obj.getString("leftUrl");
                rightUrl = obj.getString("rightUrl");
            }
        }
        ClickAreaRender leftRender = new ClickAreaRender();
        leftRender.initParam(0, mContext, namespace, adConfig, pid);
        leftRender.initLayoutParam(0, 0, 320, 200);
        // generateView takes the URL directly instead of a JSON entry and is given this component
        // as its listener.
        leftRender.generateView(0, leftUrl, this);

        ClickAreaRender rightRender = new ClickAreaRender();
        rightRender.initParam(1, mContext, namespace, adConfig, pid);
        rightRender.initLayoutParam(320, 0, 320, 200);
        rightRender.generateView(1, rightUrl, this);
    }

    /**
     * Always throws, in the same way as ipc$super in ComponentGif.
     */
    public static Object ipc$super(ComponentPk pk, String name, Object... args) {
        try {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/taobao/telnenor/component/item/ComponentPk"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // 不声明受检异常地重新抛出
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
