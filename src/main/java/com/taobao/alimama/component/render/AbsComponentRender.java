/*
 * Base for renderers that each build one view for an ad component: callers first call initParam,
 * then initLayoutParam to fill layoutParams, then renderView, which reports the finished view
 * through OnRenderListener. Subclasses read the shared fields namespace, adConfig, mContext, pid
 * and layoutParams, so renderView needs both init calls done before it runs.
 */
package com.taobao.alimama.component.render;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.taobao.alimama.component.ComponentUtils;
import com.taobao.alimama.cpm.TelnenorCpmAdConfig;

public abstract class AbsComponentRender {
    public int viewIndex;
    public String namespace;
    /**
     * 目标容器的宽高以及其他配置参数
     */
    public TelnenorCpmAdConfig adConfig;
    public Context mContext;
    public String pid;
    public FrameLayout.LayoutParams layoutParams;

    /**
     * Stores the slot index that is later passed back as renderId; must run before
     * initLayoutParam, which reads adConfig.
     */
    public void initParam(int viewIndex, Context context, String namespace, TelnenorCpmAdConfig adConfig, String pid) {
        this.viewIndex = viewIndex;
        this.namespace = namespace;
        this.adConfig = adConfig;
        mContext = context;
        this.pid = pid;
    }

    /**
     * 将位置和尺寸按目标宽度换算后生成布局参数
     */
    public void initLayoutParam(int x, int y, int w, int h) {
        // All four values, vertical ones included, are converted against the same target width, so
        // height and top margin do not depend on any target height.
        int transformedWidth = ComponentUtils.transformAxis(w, adConfig.bitmapTargetWidth);
        int transformedHeight = ComponentUtils.transformAxis(h, adConfig.bitmapTargetWidth);
        layoutParams = new FrameLayout.LayoutParams(transformedWidth, transformedHeight);
        layoutParams.leftMargin = ComponentUtils.transformAxis(x, adConfig.bitmapTargetWidth);
        layoutParams.topMargin = ComponentUtils.transformAxis(y, adConfig.bitmapTargetWidth);
    }

    public abstract void renderView(Context context, JSONObject data, OnRenderListener listener);

    public int getViewId() {
        return -1;
    }

    public interface OnRenderListener {
        void onRenderComplete(int renderId, View view, int viewId);
    }
}
