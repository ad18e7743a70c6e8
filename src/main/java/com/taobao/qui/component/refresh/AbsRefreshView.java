/*
 * Base for the header and footer views of a CoPullToRefreshView. When a refresh begins, it
 * installs completeHandler as the frame's complete hook and then runs performRefresh. On
 * completion the hook resumes the frame at once, unless a result should be shown and
 * performShowResult returns true; then resuming is left to the subclass.
 */
package com.taobao.qui.component.refresh;

import android.content.Context;
import android.widget.FrameLayout;

import in.srain.cube.views.ptr.PtrUIHandlerHook;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 根据系统刷新控件视图封装
 */
public abstract class AbsRefreshView extends FrameLayout {

    public CoPullToRefreshView pullToRefreshView;


    /**
     * 初始化控件视图
     */
    public abstract void initView();

    /**
     * initView runs inside this constructor, before any subclass field initializers have run.
     */
    public AbsRefreshView(Context context, CoPullToRefreshView pullToRefreshView) {
        super(context);
        this.pullToRefreshView = pullToRefreshView;
        initView();
    }

    /**
     * 清理数据
     */
    public abstract void resetView();

    /**
     * 是否需要展示刷新结果
     */
    public abstract boolean needShowResult();

    /**
     * 展示刷新结果
     */
    public abstract boolean performShowResult();


    /**
     * 刷新完毕
     */
    public abstract void onRefreshComplete();

    public PtrUIHandlerHook completeHandler = new PtrUIHandlerHook() {
        @Override
        public void run() {
            // performShowResult is called only when needShowResult returns true.
            if (!needShowResult() || !performShowResult()) {
                resume();
            }
        }
    };

    public void onRefreshBegin() {
        pullToRefreshView.setRefreshCompleteHook(completeHandler);
        performRefresh();
    }


    /**
     * 执行刷新
     */
    public abstract void performRefresh();

    /**
     * 滑动位置发生变化
     */
    public abstract void onPositionChange(int moveY, PtrIndicator indicator);

    public void resetHeight(int height) {
        pullToRefreshView.tryResetRefreshHeight(height);
    }
}
