/*
 * Builds a container view holding a ZyWeexView from a ZyWeexParams, sizing it and handing the weex
 * bundle URL, data and callback to the view through a new ZyWeexViewContext before making it
 * visible.
 */
package com.taobao.message.zhouyi.container.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

import java.util.HashMap;
import java.util.Map;

public class ZyWeexViewManager {
    public static transient volatile IpChange $ipChange;

    public static View createZyWeexView(ZyWeexParams zyWeexParams) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (View) $ipChange
                    .ipc$dispatch("createZyWeexView.(Lcom/taobao/message/zhouyi/container/view/ZyWeexParams;)Landroid/view/View;",
                            new Object[]{zyWeexParams});
        }
        View containerView = LayoutInflater.from(zyWeexParams.context).inflate(R.layout.a66, null);
        // A zero size falls back to -1 (MATCH_PARENT) for width and -2 (WRAP_CONTENT) for height;
        // e.g. width 0 and height 300 give a full-width container 300 pixels high.
        int wxWidth = zyWeexParams.width == 0 ? -1 : zyWeexParams.width;
        int wxHeight = zyWeexParams.height == 0 ? -2 : zyWeexParams.height;
        containerView.setLayoutParams(new FrameLayout.LayoutParams(wxWidth, wxHeight));
        ZyWeexView zyWeexView = (ZyWeexView) containerView.findViewById(R.id.fyp);
        // If the layout has no ZyWeexView with that id, the container is still returned, just with
        // no context set.
        if (zyWeexView != null) {
            Map<String, Object> zyData = new HashMap<>();
            zyData.put("weex_bundle_url", zyWeexParams.wxURL);
            zyData.put("weexData", zyWeexParams.wxData);

            ZyWeexViewContext context = new ZyWeexViewContext();
            context.zyType = "weex";
            context.zyData = zyData;
            context.zyCallBack = zyWeexParams.zyCallBack;
            zyWeexView.setZyWeexViewContext(context);
            zyWeexView.setVisibility(View.VISIBLE);
        }
        return containerView;
    }
}
