/*
 * Builds one ad component from a JSON definition. Each entry of its "desc" array is matched by its
 * "type" to a render class. The entry is rendered at coordinates relative to the group's top-left
 * corner and reported back through onRenderComplete. Views are collected by index until their
 * count equals the number of entries with a registered type. They are then placed in a FrameLayout
 * offset by the group's smallest x and y and handed to the OnAssembleListener. init must run
 * before renderComponent, since it creates the type map and view store and sets the ad config used
 * for sizing.
 */
package com.taobao.telnenor.component.item;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alimama.component.ComponentUtils;
import com.taobao.alimama.component.render.AbsComponentRender;
import com.taobao.alimama.component.render.BaseImageTagRender;
import com.taobao.alimama.component.render.TimerRender;
import com.taobao.telnenor.component.view.timer.CountDownTimerView;
import com.taobao.alimama.cpm.TelnenorCpmAdConfig;
import com.taobao.muniontaobaosdk.util.TaoLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 通用 CommonComponent
 * base render
 */
public class CommonComponent implements AbsComponentRender.OnRenderListener {
    /**
     * When this is set, each method that checks it hands its call and arguments to this object and
     * returns without running its own body.
     */
    public static transient volatile IpChange $ipChange;
    public Context mContext;
    public TelnenorCpmAdConfig adConfig;
    public String namespace;
    public String pid;
    private int viewIndex; // 当前组建在组建的位置
    private OnAssembleListener listener; // 监听器用于自己子View渲染完成回调
    private int xAxis = Integer.MAX_VALUE; // 整个组建的xAxis坐标，所有view去最小值
    private int yAxis = Integer.MAX_VALUE; // 整个组建的yAxis坐标，所有view去最小值
    private Map<String, Class<? extends AbsComponentRender>> renderClassMap; // map保存type与render class的对应关系
    // 按顺序保存 Component 中全部的 View
    private SparseArray<View> subViews;
    public int subViewCount = 0; //组件 子View 的数目

    public CommonComponent() {
    }

    /**
     * 渲染当前组建
     */
    public void renderComponent(Context context, JSONObject defParser) {
        mContext = context;
        TaoLog.Logd("cpm_component", "cpm start to parse components sub view data");
        JSONArray subViewJson = defParser.getJSONArray("desc"); //组件数据
        // With no "desc" entries, subViewCount stays 0 and no views are stored, so the count check
        // in notifyAssembleDone passes and an empty container is delivered at offset 0, 0.
        if (subViewJson == null || subViewJson.size() == 0) {
            notifyAssembleDone(); //若组件数据空，直接组件内部使用完成
            return;
        }
        // 解析子view
        JSONObject[] subViewDefs = subViewJson.toArray(new JSONObject[]{});
        //统计子View数目，并计算整个组件View的x,y
        for (JSONObject subViewDef : subViewDefs) {
            // The first pass sets subViewCount, the number of reports assembly waits for, counting
            // only entries whose type has a registered render; the x and y minimums take every
            // non-null entry, typed or not.
            if (subViewDef != null) {
                Class<? extends AbsComponentRender> cls = renderClassMap.get(subViewDef.getString("type"));
                if (cls != null) {
                    subViewCount++;
                }
                // fastjson's getIntValue gives 0 for a missing key, so an entry without x or y
                // pulls the group origin to 0.
                xAxis = Math.min(xAxis, subViewDef.getIntValue("x"));
                yAxis = Math.min(yAxis, subViewDef.getIntValue("y"));
            }
        }
        TaoLog.Logd("cpm_component", "component axis is x = " + xAxis + " y = " + yAxis);
        // The array position i, not a running count, is the index given to each render and later
        // the key in subViews.
        for (int i = 0; i < subViewDefs.length; i++) {
            JSONObject subViewDef = subViewDefs[i];
            if (subViewDef != null) {
                Class<? extends AbsComponentRender> cls = renderClassMap.get(subViewDef.getString("type"));
                if (cls != null) {
                    try {
                        // Render classes are created by reflection, so each needs a no-argument
                        // constructor; construction failures are only printed.
                        AbsComponentRender render = cls.newInstance();
                        // 子view坐标轴取相对坐标进行渲染
                        int tempX = subViewDef.getIntValue("x") - xAxis;
                        int tempY = subViewDef.getIntValue("y") - yAxis;
                        render.initParam(i, mContext, namespace, adConfig, pid); //初始化参数
                        TaoLog.Logd("cpmComponent", "component sub view axis is x = " + tempX + " y = " + tempY);
                        TaoLog.Logd("cpmComponent", "cpm component render sub view start");
                        render.initLayoutParam(tempX, tempY, subViewDef.getIntValue("w"), subViewDef.getIntValue("h")); //初始化组件子View的X，Y，宽度，高度
                        // The render reports its finished view to this object's onRenderComplete,
                        // which may then trigger assembly.
                        render.renderView(mContext, subViewDef, this); //渲染子View
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * init 组件需要的部分数据
     */
    public void init(int viewIndex, String namespace, TelnenorCpmAdConfig adConfig, OnAssembleListener listener, String pid) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("init.(ILjava/lang/String;Lcom/taobao/telnenor/cpm/TelnenorCpmAdConfig;Lcom/taobao/telnenor/component/item/CommonComponent$OnAssembleListener;Ljava/lang/String;)V", new Object[]{this, new Integer(viewIndex), namespace, adConfig, listener, pid});
            return;
        }
        this.viewIndex = viewIndex;
        this.namespace = namespace;
        this.adConfig = adConfig;
        this.listener = listener;
        this.pid = pid;
        // Each init starts a fresh map and view store, dropping earlier registrations and views;
        // renderComponent and onRenderComplete both use them.
        renderClassMap = new HashMap<>();
        subViews = new SparseArray<>();

        //注册组建类型与render的关系,组件默认包括两类渲染器render：image，timer
        registerRender("image", BaseImageTagRender.class);
        registerRender("timer", TimerRender.class);
    }

    /**
     * 注册组件内部 render渲染
     *
     * @param name   关键字，json中type字段
     * @param render render实体
     */
    private void registerRender(String name, Class<? extends AbsComponentRender> render) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("registerRender.(Ljava/lang/String;Ljava/lang/Class;)V", new Object[]{this, name, render});
            return;
        }
        // Empty names and null classes are ignored; a repeated name replaces the earlier class.
        if (!TextUtils.isEmpty(name) && render != null) {
            renderClassMap.put(name, render);
        }
    }

    /**
     * 子view渲染完成，通过自己接口回调上层，告知 子view 渲染完成
     */
    private void notifyAssembleDone() {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("notifyAssembleDone.()V", new Object[]{this});
            return;
        }
        // This runs after every stored view and returns early until the stored count matches
        // subViewCount, so the container is built when the last counted render reports.
        if (subViewCount != subViews.size()) {
            return;
        }
        TaoLog.Logd("cpm_component", "assemble_start");
        FrameLayout componentViewLayout = new FrameLayout(mContext);
        // 设置component的布局属性
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        // Integer.MAX_VALUE means no entry was scanned, as on empty input or in subclasses that
        // skip the scan, so the offset falls back to 0.
        xAxis = xAxis == Integer.MAX_VALUE ? 0 : xAxis;
        yAxis = yAxis == Integer.MAX_VALUE ? 0 : yAxis;
        // Both margins are scaled with the bitmap target width through ComponentUtils, so adConfig
        // must be set.
        params.leftMargin = ComponentUtils.transformAxis(xAxis, adConfig.bitmapTargetWidth);
        params.topMargin = ComponentUtils.transformAxis(yAxis, adConfig.bitmapTargetWidth);
        componentViewLayout.setLayoutParams(params);
        // -1 means no id; subclasses can override getViewId to give the container a fixed id.
        if (getViewId() != -1) {
            componentViewLayout.setId(getViewId());
        }
        // SparseArray keeps keys sorted, so valueAt adds views in definition order, whatever order
        // the renders finished in.
        for (int i = 0; i < subViewCount; i++) {
            View subView = subViews.valueAt(i);
            if (subView instanceof CountDownTimerView) {
                ((CountDownTimerView) subView).setParentView(componentViewLayout);
            }
            componentViewLayout.addView(subView);
        }

        if (listener != null) {
            listener.onAssembleDone(viewIndex, componentViewLayout);
            TaoLog.Logd("cpm_component", "assemble_done");
        }
    }

    /**
     * 接口用于 各个组件内部子view 与 render 沟通
     */
    @Override
    public void onRenderComplete(int index, View view, int id) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onRenderComplete.(ILandroid/view/View;I)V", new Object[]{this, new Integer(index), view, new Integer(id)});
            return;
        }
        // A null view is not stored, so it never counts toward subViewCount.
        if (view == null) {
            return;
        }
        if (id != -1) {
            view.setId(id);
        }
        // put replaces any view already at this index, so a repeated report for one index does not
        // raise the count.
        subViews.put(index, view);
        notifyAssembleDone();
    }

    public int getViewId() {
        if ($ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getViewId.()I", new Object[]{this})).intValue();
        }
        return -1;
    }

    // 组件拼装完成后回调上层
    public interface OnAssembleListener {
        void onAssembleDone(int viewIndex, View view);
    }
}
