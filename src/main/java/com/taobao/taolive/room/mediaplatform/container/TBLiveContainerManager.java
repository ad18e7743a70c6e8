/*
 * Keeps one process-wide registry of the live room's rendering containers and the services they
 * use. The single instance is built on the first getInstance call; it requests four named services
 * from TBLiveServiceManager and starts it. addContainer then creates an H5, Weex or external H5
 * container in a given or global layout and records it in mContainers. List order follows the
 * stacking order that bringToFront maintains, and lookups, Weex messages and lifecycle calls all
 * walk this list. onDestroy tears down every container and the services and drops the instance, so
 * the next getInstance starts over.
 */
package com.taobao.taolive.room.mediaplatform.container;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.room.mediaplatform.ILifeCycle;
import com.taobao.taolive.room.mediaplatform.container.external.ExternalH5Container;
import com.taobao.taolive.room.mediaplatform.container.h5.H5Container;
import com.taobao.taolive.room.mediaplatform.container.weex.WeexContainer;
import com.taobao.taolive.room.mediaplatform.service.TBLiveServiceManager;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;

import java.util.ArrayList;
import java.util.Map;

/**
 * 容器管理类
 */


public class TBLiveContainerManager implements ILifeCycle {
    /**
     * This hook works the same way as in the other classes: when it is set, each method passes its
     * call to ipc$dispatch and returns that result.
     */
    public static transient volatile IpChange $ipChange;
    public static final String TYPE_WEEX = "weex";
    public static final String TYPE_H5 = "h5";
    public static final String TYPE_H5_EXTERNAL = "external";
    private static TBLiveContainerManager sInstance;
    /**
     * The field is initialised before the constructor body runs, so the service requests there
     * always have a manager.
     */
    private TBLiveServiceManager mServiceManager = TBLiveServiceManager.getInstance();
    /**
     * The list is created by the first addContainer call that has a non-null view group and is
     * null before that; every reader below checks for null.
     */
    public ArrayList<AbsContainer> mContainers;
    /**
     * The flag is only stored and read here; a new instance created after onDestroy starts at
     * false.
     */
    private boolean mDynamicRenderSucceed;

    /**
     * The services are requested by name and the returned values are not kept; all four requests
     * happen before onStart.
     */
    private TBLiveContainerManager() {
        //***********************添加新的service在此注册************************

        //数据service
        mServiceManager.getService("data_service");

        //播放service
        mServiceManager.getService("media_service");

        //UIService
        mServiceManager.getService("ui_service");

        //交互插件service
        mServiceManager.getService("task_interactive_service");

        //调用manager的onStart方法
        mServiceManager.onStart();
    }

    public static TBLiveContainerManager getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (TBLiveContainerManager) ipChange.ipc$dispatch("getInstance.()Lcom/taobao/taolive/room/mediaplatform/container/TBLiveContainerManager;", new Object[0]);
        }
        // A new instance is built only when sInstance is null, that is on the first call and again
        // after onDestroy clears it.
        if (sInstance == null) {
            sInstance = new TBLiveContainerManager();
        }
        return sInstance;
    }

    /**
     * 动态渲染是否成功
     */
    public boolean isDynamicRenderSucceed() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isDynamicRenderSucceed.()Z", new Object[]{this})).booleanValue();
        }
        return mDynamicRenderSucceed;
    }

    /**
     * 设置动态渲染是否完成
     */
    public void setDynamicRenderSucceed(boolean dynamicRenderSucceed) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setDynamicRenderSucceed.(Z)V", new Object[]{this, new Boolean(dynamicRenderSucceed)});
            return;
        }
        mDynamicRenderSucceed = dynamicRenderSucceed;
    }

    public String getContainerList() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getContainerList.()Ljava/lang/String;", new Object[]{this});
        }
        // Returns the container URLs as a JSON array in list order, for example ["a","b"] for two
        // containers. When there are no containers it returns null, not an empty array.
        if (mContainers != null && mContainers.size() > 0) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < mContainers.size(); i++) {
                array.add(mContainers.get(i).mUrl);
            }
            return array.toJSONString();
        }
        return null;
    }

    private boolean checkDuplicate(String url) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("checkDuplicate.(Ljava/lang/String;)Z", new Object[]{this, url})).booleanValue();
        }
        // A null or empty URL never counts as a duplicate.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (mContainers != null && mContainers.size() > 0) {
            for (AbsContainer container : mContainers) {
                // Only a container that is still loading the same URL counts as a duplicate; a
                // finished or failed container with that URL does not.
                if (container.isLoading() && TextUtils.equals(url, container.getUrl())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 创建容器的方法
     *
     * @param type      h5 or weex
     * @param context   上下文
     * @param param     传入的参数
     * @param viewGroup 渲染的容器View
     */
    public AbsContainer addContainer(String type, Context context, ViewGroup viewGroup, Map<String, String> initData, Map<String, String> param, String trackId) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (AbsContainer) ipChange.ipc$dispatch("addContainer.(Ljava/lang/String;Landroid/content/Context;Landroid/view/ViewGroup;Ljava/util/Map;Ljava/util/Map;Ljava/lang/String;)Lcom/taobao/taolive/room/mediaplatform/container/AbsContainer;", new Object[]{this, type, context, viewGroup, initData, param, trackId});
        }
        // Without a parent view nothing is created or recorded, and the list is not initialised.
        if (viewGroup == null) {
            return null;
        }
        if (mContainers == null) {
            mContainers = new ArrayList<>();
        }
        AbsContainer container = null;
        // A null or empty type defaults to H5. The comparisons below ignore case, so "WEEX" still
        // builds a WeexContainer.
        if (TextUtils.isEmpty(type)) {
            type = TYPE_H5;
        }
        if (TYPE_H5.equalsIgnoreCase(type)) {
            // H5 and external containers need the adapter to report JSBridge support. Without that
            // support, or for an unknown type, the result is null.
            if (TLiveAdapter.getInstance().isSupportFunction("JSBridge")) {
                container = new H5Container(context, viewGroup, initData, param, trackId);
            }
        } else if (TYPE_WEEX.equalsIgnoreCase(type)) {
            container = new WeexContainer(context, viewGroup, initData, param, trackId);
        } else if (TYPE_H5_EXTERNAL.equalsIgnoreCase(type)) {
            if (TLiveAdapter.getInstance().isSupportFunction("JSBridge")) {
                container = new ExternalH5Container(context, viewGroup, initData, param, trackId);
            }
        }
        // Only containers that were actually created are recorded. Each is appended last, so it
        // counts as the front-most.
        if (container != null) {
            mContainers.add(container);
        }
        return container;
    }

    /**
     * 创建容器的方法，渲染到全局布局中
     *
     * @param type      h5 or weex
     * @param context   上下文
     * @param param     传入的参数
     */
    public AbsContainer addContainer(String type, Context context, AbsContainer container, Map<String, String> initData, Map<String, String> param, String trackId) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (AbsContainer) ipChange.ipc$dispatch("addContainer.(Ljava/lang/String;Landroid/content/Context;Lcom/taobao/taolive/room/mediaplatform/container/AbsContainer;Ljava/util/Map;Ljava/util/Map;Ljava/lang/String;)Lcom/taobao/taolive/room/mediaplatform/container/AbsContainer;", new Object[]{this, type, context, container, initData, param, trackId});
        }
        // The container is rendered into the global layout found for the context; when no layout
        // is found, nothing is created and null is returned.
        ViewGroup viewGroup = TBLiveGlobals.findGlobalLayout(context);
        return viewGroup != null ? addContainer(type, context, viewGroup, initData, param, trackId) : null;
    }

    /**
     * 向wx层发送数据
     *
     * @param msg
     * @param param
     */
    public void notifyMsgForWeex(String msg, Map<String, Object> param) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("notifyMsgForWeex.(Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, msg, param});
            return;
        }
        // Only WeexContainer entries receive the event and other container types are skipped;
        // nothing happens when the list is null or empty.
        if (mContainers != null && mContainers.size() > 0) {
            for (int i = 0; i < mContainers.size(); i++) {
                if (mContainers.get(i) instanceof WeexContainer) {
                    ((WeexContainer) mContainers.get(i)).fireEvent(msg, param);
                }
            }
        }
    }

    /**
     * 移除容器：必要时先播放退场动画，然后销毁该container并从mContainers中移除
     *
     * @param container
     */
    public void removeContainer(final AbsContainer container) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("removeContainer.(Lcom/taobao/taolive/room/mediaplatform/container/AbsContainer;)V", new Object[]{this, container});
            return;
        }
        // Containers that are not in the list are ignored.
        if (mContainers == null) return;
        if (!mContainers.contains(container)) return;
        // Destruction and removal happen in the callback: at once through noNecessary when no exit
        // animation is needed, or in end after the animation finishes. The container therefore
        // stays registered while it animates.
        container.showExitAnimationIfNecessary(new AbsContainer.IAnimationListener() {
            @Override
            public void start() {
                IpChange ipChange = $ipChange;
                // start does no local work; it only forwards to the hook when one is set.
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    return;
                }
                ipChange.ipc$dispatch("start.()V", new Object[]{this});
            }

            @Override
            public void noNecessary() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("noNecessary.()V", new Object[]{this});
                    return;
                }
                container.onDestroy();
                mContainers.remove(container);
            }

            @Override
            public void end() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("end.()V", new Object[]{this});
                    return;
                }
                container.onDestroy();
                mContainers.remove(container);
            }
        });
    }

    public void bringToFront(AbsContainer container) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("bringToFront.(Lcom/taobao/taolive/room/mediaplatform/container/AbsContainer;)V", new Object[]{this, container});
            return;
        }
        if (container != null && mContainers != null && mContainers.contains(container)) {
            // Moving the entry to the end keeps list order in step with view stacking. For
            // example, calling this with A on [A,B,C] gives [B,C,A].
            mContainers.remove(container);
            mContainers.add(container);
            if (container.getView() != null) container.getView().bringToFront();
        }
    }

    public AbsContainer findContainer(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (AbsContainer) ipChange.ipc$dispatch("findContainer.(Landroid/view/View;)Lcom/taobao/taolive/room/mediaplatform/container/AbsContainer;", new Object[]{this, view});
        }
        if (mContainers == null) return null;
        if (view == null) return null;
        for (AbsContainer container : mContainers) {
            // Views are matched by identity against each container's root view, and the first
            // match wins.
            if (view == container.getView()) return container;
        }
        return null;
    }

    public AbsContainer findContainer(String url) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (AbsContainer) ipChange.ipc$dispatch("findContainer.(Ljava/lang/String;)Lcom/taobao/taolive/room/mediaplatform/container/AbsContainer;", new Object[]{this, url});
        }
        if (mContainers == null) return null;
        if (url == null) return null;
        for (AbsContainer container : mContainers) {
            // Returns the first container whose URL equals the argument, even if others share that
            // URL.
            if (url.equals(container.getUrl())) return container;
        }
        return null;
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
            return;
        }
        if (mContainers != null) {
            // Containers are resumed before the services, and onPause uses the same order.
            for (AbsContainer container : mContainers) {
                container.onResume();
            }
        }
        if (mServiceManager != null) {
            mServiceManager.onResume();
        }
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
            return;
        }
        if (mContainers != null) {
            for (AbsContainer container : mContainers) {
                container.onPause();
            }
        }
        if (mServiceManager != null) {
            mServiceManager.onPause();
        }
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }
        if (mContainers != null) {
            // Each container is destroyed, then the list is emptied and the services are
            // destroyed. Clearing sInstance makes the next getInstance build a new manager, which
            // requests and starts the services again with the dynamic-render flag back at false.
            for (AbsContainer container : mContainers) {
                container.onDestroy();
            }
            mContainers.clear();
        }
        if (mServiceManager != null) {
            mServiceManager.onDestroy();
        }
        sInstance = null;
    }

}
