/*
 * Base for sub items in the interactive container: it holds the context, the bound model and the
 * container utilities, and leaves the type code and view creation to subclasses. As a video
 * lifecycle listener it shows or hides getView() on video start and on screen changes from the
 * model's display config: 4 always shows, 2 shows only in portrait or landscape full screen, 1
 * shows only outside full screen, and any other value leaves visibility unchanged.
 */
package com.taobao.android.interactive.ui.ictcontainer.subitem;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.android.interactive.ui.ictcontainer.container.IctCommonContainer;
import com.taobao.android.interactive.ui.ictcontainer.container.IctLifeCycle;
import com.taobao.android.interactive.ui.ictcontainer.model.IctSubItemModel;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.IDWVideoLifecycleListener2;

/**
 * -----------------------------
 * 功能描述     : 互动组件ICT子控件基类
 * -----------------------------
 */

public abstract class IctSubItem<T extends IctSubItemModel, P extends IctCommonContainer.IctCommonContainerUtils>
        implements IctLifeCycle, IDWVideoLifecycleListener2 {


    protected Context mContext;

    /**
     * Set by bindModel; while it is null both visibility handlers return without effect.
     */
    protected T mModel;

    protected P mUtils;

    public IctSubItem(Context context){
        this.mContext=context;
    }

    public abstract int getType();

    public abstract View getView();

    public void bindModel(T model){
        mModel=model;
    }

    public void setContainerUtils(@NonNull P utils) {
        mUtils = utils;
    }



    @Override
    public void onVideoStart() {
        // Unlike onVideoScreenChanged, which is given the screen type, this reads it from the
        // DWContext, so the whole chain from model to parentModel to dwContext must be set or
        // nothing happens.
        if(mModel == null || mModel.parentModel == null||mModel.parentModel.dwContext==null){
            return;
        }
        DWVideoScreenType dwVideoScreenType = mModel.parentModel.dwContext.screenType();

        if (mModel != null && getView() != null) {

            if (4 == mModel.getDisplayConfig()) {
                //全屏与非全屏都展示
                getView().setVisibility(View.VISIBLE);
            } else if (2 == mModel.getDisplayConfig()) {
                //全屏时展示
                if (dwVideoScreenType == DWVideoScreenType.PORTRAIT_FULL_SCREEN || dwVideoScreenType == DWVideoScreenType.LANDSCAPE_FULL_SCREEN) {
                    // 展示操作
                    getView().setVisibility(View.VISIBLE);
                } else {
                    // 隐藏操作
                    getView().setVisibility(View.GONE);
                }
            } else if (1 == mModel.getDisplayConfig()) {
                //非全屏时展示
                if (dwVideoScreenType == DWVideoScreenType.PORTRAIT_FULL_SCREEN || dwVideoScreenType == DWVideoScreenType.LANDSCAPE_FULL_SCREEN) {
                    // 隐藏操作
                    getView().setVisibility(View.GONE);
                } else {
                    // 展示操作
                    getView().setVisibility(View.VISIBLE);

                }
            }
        }
    }


    /**
     * Same display rule as onVideoStart but driven by the screen type passed in; e.g. with config
     * 2, PORTRAIT_FULL_SCREEN shows the view and any non-full-screen type hides it.
     */
    @Override
    public void onVideoScreenChanged(DWVideoScreenType dwVideoScreenType) {

        if (mModel != null && getView() != null) {

            if (4 == mModel.getDisplayConfig()) {
                //全屏与非全屏都展示
                getView().setVisibility(View.VISIBLE);
            } else if (2 == mModel.getDisplayConfig()) {
                //全屏时展示
                if (dwVideoScreenType == DWVideoScreenType.PORTRAIT_FULL_SCREEN || dwVideoScreenType == DWVideoScreenType.LANDSCAPE_FULL_SCREEN) {
                    // 展示操作
                    getView().setVisibility(View.VISIBLE);
                } else {
                    // 隐藏操作
                    getView().setVisibility(View.GONE);
                }
            } else if (1 == mModel.getDisplayConfig()) {
                //非全屏时展示
                if (dwVideoScreenType == DWVideoScreenType.PORTRAIT_FULL_SCREEN || dwVideoScreenType == DWVideoScreenType.LANDSCAPE_FULL_SCREEN) {
                    // 隐藏操作
                    getView().setVisibility(View.GONE);
                } else {
                    // 展示操作
                    getView().setVisibility(View.VISIBLE);

                }
            }
        }
    }

}
