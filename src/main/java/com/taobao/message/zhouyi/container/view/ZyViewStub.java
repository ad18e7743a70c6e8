/*
 * An abstract stub view that swaps itself, inside its parent, for a view built by binding a layout
 * to the view model of the subclass's domain model, and then drives that domain model through host
 * lifecycle calls. inflate resolves the layout, creates or reuses the bound view and puts it in
 * the stub's slot; onCreateInflateView then starts loadData. onCreate registers the stub with the
 * default EventBus and onDestroy unregisters it, while onResume, onPause, onStop and onDestroy
 * each post a LifecycleEvent to the view model's event bus before calling the matching
 * domain-model hook. When the static $ipChange hook is set, each method hands its call to that
 * hook and skips its own body.
 */
package com.taobao.message.zhouyi.container.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.eventbus.EventBus;
import com.taobao.message.zhouyi.base.ZyFeatureView;
import com.taobao.message.zhouyi.databinding.IDomainModel;
import com.taobao.message.zhouyi.databinding.event.LifecycleEvent;
import com.taobao.message.zhouyi.databinding.model.DataLoadEvent;
import com.taobao.message.zhouyi.databinding.support.BindContext;
import com.taobao.message.zhouyi.mvvm.shell.ZyServiceManager;
import com.taobao.message.zhouyi.mvvm.support.net.mtop.MtopModelLoadDataCallBack;

import java.lang.ref.WeakReference;

public abstract class ZyViewStub extends ZyFeatureView {
    /**
     * When non-null, each method below passes its signature string and arguments to ipc$dispatch
     * and returns that result instead of running its body.
     */
    public static transient volatile IpChange $ipChange;

    public ZyViewStub(Context context,
                      @Nullable AttributeSet attrs,
                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ZyViewStub(Context context,
                      int layoutId) {
        super(context, layoutId);
    }

    public ZyViewStub(Context context,
                      @Nullable AttributeSet attrs) {
        super(context,attrs);

    }

    public ZyViewStub(Activity activity) {
        super(activity);
    }

    /**
     * Replaces this stub in its parent with the bound view and returns that view. Throws
     * IllegalStateException when the parent is not a ViewGroup, including when the stub is
     * detached, and IllegalArgumentException when no layout can be resolved.
     */
    @Override
    public View inflate() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (View) $ipChange.ipc$dispatch("inflate.()Landroid/view/View;", new Object[]{this});
        }
        ViewParent viewParent = getParent();
        // The layout is resolved from onCreateView before the parent check, so a subclass's
        // onCreateView runs even when the call then fails; a zero from it leads to the
        // IllegalArgumentException below.
        if (mLayoutResource == 0) {
            mLayoutResource = onCreateView();
        }
        if (viewParent != null && viewParent instanceof ViewGroup) {
            if (mLayoutResource != 0) {
                final ViewGroup parent = (ViewGroup) viewParent;
                final View view;
                // The first inflate builds the view through binding; later calls reuse the cached
                // view after detaching it from its current parent, since a view can have only one
                // parent and addView would otherwise throw.
                if (mInflatedView == null) {
                    view = onInflateViewBinding();
                } else {
                    view = mInflatedView;
                    removeParent(view);
                }
                // The index is read before the stub is removed so the new view takes the stub's
                // exact slot, e.g. a stub at index 2 yields the bound view at index 2.
                final int index = parent.indexOfChild(this);
                parent.removeViewInLayout(this);
                final ViewGroup.LayoutParams layoutParams = getLayoutParams();
                if (layoutParams != null) {
                    parent.addView(view, index, layoutParams);
                } else {
                    parent.addView(view, index);
                }
                // Lets code that holds only the inflated view find this stub again through
                // STUB_TAG_ID.
                view.setTag(STUB_TAG_ID, this);

                mInflatedViewRef = new WeakReference<>(view);
                mInflatedView = view;
                // Callbacks run only after the view is attached and cached: onViewShow first, then
                // the inflate listener if set, then onFinishChildInflate.
                onViewShow();
                if (mInflateListener != null) {
                    mInflateListener.onInflate(this, view);
                }
                onFinishChildInflate();
                return view;
            } else {
                throw new IllegalArgumentException("ViewStub must have a valid layoutResource");
            }
        } else {
            throw new IllegalStateException("ViewStub must have a non-null ViewGroup viewParent");
        }
    }



    public View onInflateViewBinding() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (View) $ipChange.
                    ipc$dispatch("onInflateViewBinding.()Landroid/view/View;",
                            new Object[]{this});
        }
        // Asks the bind service for this context to bind the current layout resource to the domain
        // model's view model, with a BindContext wrapping this stub; the domain model is
        // dereferenced without a null check.
        return ZyServiceManager.getInstance().getBindService(getContext())
                .bind(new BindContext(this, getContext()), mLayoutResource, getDomainModel().
                        getViewModel());
    }

    @Override
    public void onCreateInflateView() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onCreateInflateView.()V", new Object[]{this});
            return ;
        }
        // The base setup finishes before loadData starts loading.
        super.onCreateInflateView();
        loadData();
    }

    public void loadData() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("loadData.()V", new Object[]{this});
            return ;
        }
        // The default load passes a callback whose handlers take no action on events or errors;
        // subclasses may override loadData to load another way.
        getDomainModel().load(new MtopModelLoadDataCallBack() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onLoadEvent(DataLoadEvent dataLoadEvent, String msg) {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch(
                            "onLoadEvent.(Lcom/taobao/message/zhouyi/databinding/model/DataLoadEvent;Ljava/lang/String;)V",
                            new Object[]{this, dataLoadEvent, msg});
                    return ;
                }
                // no event is handled here
                dataLoadEvent.ordinal();
            }

            @Override
            public void onLoadEvent(DataLoadEvent dataLoadEvent, String msg, Object data) {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch(
                            "onLoadEvent.(Lcom/taobao/message/zhouyi/databinding/model/DataLoadEvent;Ljava/lang/String;Ljava/lang/Object;)V",
                            new Object[]{this, dataLoadEvent, msg, data});
                    return ;
                }
                // no event is handled here
                dataLoadEvent.ordinal();
            }

            @Override
            public void onError(String type, String code, String title, Object data) {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch(
                            "onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V",
                            new Object[]{this, type, code, title, data});
                    return ;
                }

            }
        });
    }

    /**
     * Supplies the model used for binding, loading and every lifecycle call; callers dereference
     * the result without a null check.
     */
    @NonNull
    public abstract IDomainModel getDomainModel();

    public void onCreate(@Nullable Bundle savedInstanceState) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return ;
        }
        // The isRegistered check keeps a repeated onCreate from registering this stub twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void onResume() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
            return ;
        }
        // View-model subscribers are notified first through the view model's event bus, then the
        // domain model's own hook runs; onPause, onStop and onDestroy keep the same order.
        getDomainModel().getViewModel().getEventBus().post(new LifecycleEvent(LifecycleEvent.Action.ON_RESUME));
        getDomainModel().onActivityResume();
    }

    public void onPause() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
            return ;
        }
        getDomainModel().getViewModel().getEventBus().post(new LifecycleEvent(LifecycleEvent.Action.ON_PAUSE));
        getDomainModel().onActivityPause();
    }
    public void onStop() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onStop.()V", new Object[]{this});
            return ;
        }
        getDomainModel().getViewModel().getEventBus().post(new LifecycleEvent(LifecycleEvent.Action.ON_STOP));
        getDomainModel().onActivityStop();
    }

    public void onDestroy() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return ;
        }
        getDomainModel().getViewModel().getEventBus().post(new LifecycleEvent(LifecycleEvent.Action.ON_DESOTRY));
        getDomainModel().onActivityDestory();

        // The guard makes onDestroy harmless for a stub that onCreate never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }


    }

    /**
     * Lets the hook call the base-class onCreateInflateView on this stub; any other method name
     * throws InstantReloadException, and every exception leaves unchanged through rethrow$.
     */
    public static Object ipc$super(ZyViewStub stub, String methodName, Object... args) {
        try {
            // only onCreateInflateView can be forwarded to the super class
            if (methodName.hashCode() != 1880626840) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/zhouyi/container/view/ZyViewStub"));
            }
            stub.super$onCreateInflateView();
            return null;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The unchecked cast to T lets any Throwable, checked ones included, escape without being
     * wrapped or declared; the RuntimeException return type only lets callers write throw
     * rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static ipc$super a way to reach the base-class onCreateInflateView, which it
     * cannot call through super.
     */
    private void super$onCreateInflateView() {
        super.onCreateInflateView();
    }
}
