/*
 * Runs a container fragment that builds a weex placeholder from a ZyFragmentContext and passes
 * load, error, visibility, creation and lifecycle events to that context's zyCallBack.
 * getDomainModel creates the domain model lazily, wrapping a ZyModel. The placeholder is built
 * there when the context is not delayed, or later in createPlaceholder, once the fragment becomes
 * visible or a context is set while it is visible. loadData asks the domain model to load with
 * this fragment as the callback, so results arrive in onLoadEvent and onError. Each lifecycle
 * event registers its LifecycleModel and replays its action to every registered model.
 */
package com.taobao.message.zhouyi.container.fragment;

import android.annotation.SuppressLint;

import com.alibaba.fastjson.JSON;
import com.taobao.etao.R;
import com.taobao.message.zhouyi.base.ZyFeatureFragment;
import com.taobao.message.zhouyi.container.model.ZyDomainModel;
import com.taobao.message.zhouyi.container.model.ZyModel;
import com.taobao.message.zhouyi.databinding.IDomainModel;
import com.taobao.message.zhouyi.databinding.event.LifecycleEvent;
import com.taobao.message.zhouyi.databinding.model.DataLoadEvent;
import com.taobao.message.zhouyi.databinding.support.LifecycleModel;
import com.taobao.message.zhouyi.mvvm.support.net.mtop.MtopModelLoadDataCallBack;
import com.taobao.tao.log.TLog;

import java.util.ArrayList;
import java.util.List;

/**
 * this fragment:
 * 1.用户实现一些容器Fragment的定制化之类
 * 2.提供设置{@link ZyFragmentContext} 此数据可以用来进行容器创建
 * 3.监听生命周期事件{@link ZyFragment#onEventMainThread(LifecycleEvent)}，处理分发给实现的子类
 * 4.可见时根据{@link ZyFragmentContext}创建占位容器，见{@link ZyFragment#setPlaceholderData(ZyFragmentContext)}
 */
@SuppressLint("ValidFragment")
public class ZyFragment extends ZyFeatureFragment implements MtopModelLoadDataCallBack {

    private static final String TAG = "ZyFragment";
    private static final String ZY_FRAGMENT_LOAD_LOCAL_DATA = "zy_fragment_load_local_data";

    // 生命周期
    private List<LifecycleModel> mLifecycleModels;
    // MVVM RPC 等的支持
    private ZyDomainModel mZyDomainModel;
    // 容器信息与回调，可后期通过setPlaceholderData设置
    private ZyFragmentContext mZyContext;

    public ZyFragment() {
    }

    /**
     * 可以不填写、后期自己绑定
     * @param zyContext {@link ZyFragmentContext}
     */
    public ZyFragment(ZyFragmentContext zyContext) {
        this.mZyContext = zyContext;
    }

    @Override
    public IDomainModel getDomainModel() {
        // Built once and cached, so later calls return the same instance, and createPlaceholder
        // works on the ZyModel inside it.
        if (mZyDomainModel == null) {
            ZyModel zyModel = new ZyModel();
            // 优先创建容器
            if (mZyContext != null && !mZyContext.zyDelayed) {
                zyModel.setPlaceholderData(mZyContext);
            }
            mZyDomainModel = new ZyDomainModel(zyModel);
        }
        return mZyDomainModel;
    }

    /**
     * 调用{@link IDomainModel#loadLocal}，这边会统一处理数据加载后的各项事件通知
     * 建议：数据的加载开始，建议可以明确的通过mZyContext.zyCallBack.onLoadEvent(DataLoadEvent.START, "")这种方式调用
     */
    @Override
    public void loadData() {
        // 手动加载
        getDomainModel().loadLocal(this, ZY_FRAGMENT_LOAD_LOCAL_DATA);
    }

    /**
     * loadData（）加载后回调在这里统一处理
     * 直接通过{@link ZyFragmentContext#zyCallBack}进行函数回调
     */
    @Override
    public void onLoadEvent(DataLoadEvent dataLoadEvent, String loadType) {
        // Does nothing when no context or no callback is set.
        if (mZyContext != null && mZyContext.zyCallBack != null) {
            mZyContext.zyCallBack.onLoadEvent(dataLoadEvent, loadType);
        }
    }

    /**
     * loadData（）加载后回调在这里统一处理
     * 直接通过{@link ZyFragmentContext#zyCallBack}进行函数回调
     */
    @Override
    public void onLoadEvent(DataLoadEvent dataLoadEvent, String loadType, Object data) {
        // The data argument is not forwarded; the callback receives only the event and the load
        // type.
        if (mZyContext != null && mZyContext.zyCallBack != null) {
            mZyContext.zyCallBack.onLoadEvent(dataLoadEvent, loadType);
        }
    }

    /**
     * loadData（）错误回调在这里统一处理
     * 同样通过{@link ZyFragmentContext#zyCallBack}进行error消息的回调
     */
    @Override
    public void onError(String loadType, String errorCode, String errorMessage, Object data) {
        if (mZyContext != null && mZyContext.zyCallBack != null) {
            mZyContext.zyCallBack.onError(loadType, errorCode, errorMessage, data);
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.a65;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // delayed
        if (isVisibleToUser) {
            // Each time the fragment becomes visible it tries to build the placeholder, but a
            // repeat with the same bundle url builds nothing new.
            createPlaceholder();
        }
        // callback
        if (mZyContext != null && mZyContext.zyCallBack != null) {
            // Called for both the visible and the hidden state; the model passed is null if
            // getDomainModel has not run yet.
            mZyContext.zyCallBack.delayedCallBack(mZyDomainModel, isVisibleToUser);
        }
    }

    /**
     * 设置{@link ZyFragmentContext}，当前可见时立即创建容器
     * @param zyContext {@link ZyFragmentContext}
     */
    public void setPlaceholderData(ZyFragmentContext zyContext) {
        mZyContext = zyContext;
        // While the fragment is hidden, the context is only stored, and the placeholder waits for
        // setUserVisibleHint(true).
        if(getUserVisibleHint()) {
            createPlaceholder();
        }
    }

    private void createPlaceholder() {
        if (mZyContext == null) {
            return;
        }
        // Reads the field rather than calling getDomainModel, so no placeholder is built before
        // the domain model exists.
        if (mZyDomainModel != null) {
            boolean isCreate = mZyDomainModel.getZyModel().setPlaceholderData(mZyContext);
            TLog.logi(TAG, "createPlaceholder isCreate : " + isCreate + " -- " + mZyContext.zyType + " -- " + JSON.toJSONString(mZyContext.zyData));
            // createCallBack fires only when a new container was built, not when the bundle url is
            // unchanged or the type is not weex.
            if (isCreate && mZyContext.zyCallBack != null) {
                mZyContext.zyCallBack.createCallBack(mZyDomainModel);
            }
        }
    }

    /**
     * 所有对应的生命周期事件都会在这边统一处理，然后通过{@link ZyFragmentContext#zyCallBack}进行回调
     *
     * @param event {@link LifecycleEvent}
     */
    public void onEventMainThread(LifecycleEvent event){
        // The callback runs before the null check, so it also receives a null event.
        if (mZyContext != null && mZyContext.zyCallBack != null) {
            mZyContext.zyCallBack.lifecycleCallBack(event, mZyDomainModel);
        }

        if (event == null) {
            return;
        }

        if (mLifecycleModels == null) {
            mLifecycleModels = new ArrayList<>();
        }

        // A model is added only once, so repeated events from the same LifecycleModel do not make
        // it run twice per action.
        if (event.lifecycleModel != null && !mLifecycleModels.contains(event.lifecycleModel)) {
            mLifecycleModels.add(event.lifecycleModel);
        }
        if (mLifecycleModels != null && mLifecycleModels.size() > 0) {
            for (LifecycleModel model : mLifecycleModels) {
                // Actions other than these four are ignored.
                switch (event.getAction()) {
                    case ON_RESUME:
                        model.onResume();
                        break;
                    case ON_STOP:
                        model.onStop();
                        break;
                    case ON_PAUSE:

                        model.onPause();
                        break;
                    case ON_DESOTRY:
                        model.onDestroy();
                        break;
                }
            }
            // 全部销毁后再清空，避免遍历中修改列表
            if (event.getAction() == LifecycleEvent.Action.ON_DESOTRY) {
                // Setting the list to null makes the next event start a fresh list, so models
                // registered before destroy are not called again.
                mLifecycleModels.clear();
                mLifecycleModels = null;
            }
        }
    }

    public ZyFragmentContext getZyContext() {
        return mZyContext;
    }
}
