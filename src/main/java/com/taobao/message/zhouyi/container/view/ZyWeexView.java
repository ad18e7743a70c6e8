/*
 * A ZyViewStub whose layout comes from onCreateView and whose domain model is built lazily from a
 * ZyModel, optionally seeded with placeholder data from the ZyWeexViewContext. The view loads
 * local data under the ZY_WEEX_VIEW_LOAD_LOCAL_DATA key, acting as its own load callback, and its
 * callback methods do nothing with the results. onEventMainThread relays each LifecycleEvent to
 * the context's callback, gathers the lifecycle models that events carry and applies the event's
 * action to all of them. The context must be set before the first getDomainModel call, because the
 * model is created once and cached.
 */
package com.taobao.message.zhouyi.container.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.message.zhouyi.container.model.ZyDomainModel;
import com.taobao.message.zhouyi.container.model.ZyModel;
import com.taobao.message.zhouyi.databinding.IDomainModel;
import com.taobao.message.zhouyi.databinding.event.LifecycleEvent;
import com.taobao.message.zhouyi.databinding.model.DataLoadEvent;
import com.taobao.message.zhouyi.databinding.support.LifecycleModel;
import com.taobao.message.zhouyi.mvvm.support.net.mtop.MtopModelLoadDataCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 周易weex View
 *
 */
public class ZyWeexView extends ZyViewStub implements MtopModelLoadDataCallBack{
    public static transient volatile IpChange $ipChange;

    /**
     * Set by setZyWeexViewContext; holds the placeholder data, the zyDelayed flag and the
     * lifecycle callback, and may stay null.
     */
    private ZyWeexViewContext mZyContext;
    /**
     * Created on the first getDomainModel call and reused afterwards; null until then.
     */
    private ZyDomainModel mZyDomainModel;



    public ZyWeexView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZyWeexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setZyWeexViewContext(ZyWeexViewContext context) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setZyWeexViewContext.(Lcom/taobao/message/zhouyi/container/view/ZyWeexViewContext;)V", new Object[]{this, context});
            return ;
        }
        mZyContext = context;
    }



    @Override
    public int onCreateView() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("onCreateView.()I", new Object[]{this})).intValue();
        }
        return R.layout.a65;
    }

    @NonNull
    @Override
    public IDomainModel getDomainModel() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (IDomainModel) $ipChange.ipc$dispatch("getDomainModel.()Lcom/taobao/message/zhouyi/databinding/IDomainModel;", new Object[]{this});
        }
        // Placeholder data is copied into the model only when a context exists and zyDelayed is
        // false; a context set after this first call never reaches the model.
        if (mZyDomainModel == null) {
            ZyModel zyModel = new ZyModel();
            if (mZyContext != null && !mZyContext.zyDelayed) {
                zyModel.setPlaceholderData(mZyContext);
            }
            mZyDomainModel = new ZyDomainModel(zyModel);
        }
        return mZyDomainModel;
    }

    public static final String ZY_WEEX_VIEW_LOAD_LOCAL_DATA = "zy_weex_view_load_local_data";
    @Override
    public void loadData() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("loadData.()V", new Object[]{this});
            return ;
        }
        // Replaces the base load call with a local load keyed by ZY_WEEX_VIEW_LOAD_LOCAL_DATA,
        // passing this view as the callback, so the handlers below receive the result.
        getDomainModel().loadLocal(this, ZY_WEEX_VIEW_LOAD_LOCAL_DATA);
    }

    @Override
    public void onLoadEvent(DataLoadEvent dataLoadEvent, String msg) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onLoadEvent.(Lcom/taobao/message/zhouyi/databinding/model/DataLoadEvent;Ljava/lang/String;)V", new Object[]{this, dataLoadEvent, msg});
            return ;
        }
    }

    @Override
    public void onLoadEvent(DataLoadEvent dataLoadEvent, String msg, Object data) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onLoadEvent.(Lcom/taobao/message/zhouyi/databinding/model/DataLoadEvent;Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, dataLoadEvent, msg, data});
            return ;
        }
    }

    @Override
    public void onError(String type, String code, String title, Object data) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, type, code, title, data});
            return ;
        }

    }

    /**
     * Created on the first event and dropped after ON_DESOTRY, so an event arriving later starts a
     * new list.
     */
    private List<LifecycleModel> mLifecycleModels;
    public void onEventMainThread(LifecycleEvent lifecycleEvent) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onEventMainThread.(Lcom/taobao/message/zhouyi/databinding/event/LifecycleEvent;)V", new Object[]{this, lifecycleEvent});
            return ;
        }
        // The callback gets the event before the null check, together with mZyDomainModel as it
        // stands, which is null if getDomainModel has not run yet.
        if (mZyContext != null && mZyContext.zyCallBack != null) {
            mZyContext.zyCallBack.lifecycleCallBack(lifecycleEvent, mZyDomainModel);
        }
        if (lifecycleEvent != null) {
            if (mLifecycleModels == null) {
                mLifecycleModels = new ArrayList<>();
            }
            // contains uses equals, so a model carried by several events is stored once: ON_RESUME
            // with model A gives [A], ON_PAUSE with B gives [A, B] and pauses both, and a later
            // ON_PAUSE with A again leaves [A, B].
            if (lifecycleEvent.lifecycleModel != null && !mLifecycleModels.contains(lifecycleEvent.lifecycleModel)) {
                mLifecycleModels.add(lifecycleEvent.lifecycleModel);
            }

            if (mLifecycleModels != null && mLifecycleModels.size() > 0) {
                // Every stored model gets the current action, not only the model this event
                // carried; actions without a case are ignored.
                for (LifecycleModel lifecycleModel : mLifecycleModels) {
                    switch (lifecycleEvent.getAction()) {
                        case ON_RESUME:
                            lifecycleModel.onResume();
                            break;
                        case ON_PAUSE:
                            lifecycleModel.onPause();
                            break;
                        case ON_STOP:
                            lifecycleModel.onStop();
                            break;
                        case ON_DESOTRY:
                            lifecycleModel.onDestroy();
                            break;
                        default:
                            break;
                    }
                }
                // release the models only after every one of them has been destroyed
                if (lifecycleEvent.getAction() == LifecycleEvent.Action.ON_DESOTRY) {
                    mLifecycleModels.clear();
                    mLifecycleModels = null;
                }
            }

        }
    }

    /**
     * Has no base-class methods to forward, so every method name ends in InstantReloadException,
     * rethrown unchanged.
     */
    public static Object ipc$super(ZyWeexView view, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/zhouyi/container/view/ZyWeexView"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Same unchecked-cast rethrow as in ZyViewStub, letting any Throwable escape undeclared.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
