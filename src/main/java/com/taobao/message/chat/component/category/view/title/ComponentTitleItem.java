/*
 * Supplies title rows for a componentized list, each showing a title and a head icon read from an
 * ItemViewObject's data map. preloadSet can inflate row views ahead of time into a concurrent
 * queue, and onCreateViewHolder draws from that queue before inflating on the spot. All rows share
 * one view type, allocated from the helper on first request and then cached. The model, presenter
 * and view getters return null, so the component works only through its list item methods, each of
 * which defers to the static $ipChange hook when it is set.
 */
package com.taobao.message.chat.component.category.view.title;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.message.chat.component.category.ModelCategory;
import com.taobao.message.chat.component.category.view.ItemViewObject;
import com.taobao.message.chat.util.ObjectUtil;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.component.BaseComponent;
import com.taobao.message.container.common.component.componentizedlist.IComponentizedListItem;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.uikit.util.MsgAsyncLayoutInflater;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Exported under NAME with registration and preloading enabled, matching what getName returns.
 */
@ExportComponent(name = ComponentTitleItem.NAME, register = true, preload = true)
public class ComponentTitleItem extends BaseComponent<Object, BaseState, BaseReactView<BaseState>, BaseReactPresenter<BaseState>,
        ModelCategory> implements IComponentizedListItem<ItemViewObject, Object> {

    public static transient volatile IpChange $ipChange;

    public static final String NAME = "component.message.category.title";

    @Override
    public int getVersion() {
        IpChange ipChange$ = $ipChange;
        if(ipChange$ != null && ipChange$ instanceof IpChange) {
            return ((Number)ipChange$.ipc$dispatch("getVersion.()I",new Object[]{this})).intValue();
        }
        return 1;
    }

    /**
     * -1 marks that no view type has been allocated yet; getItemViewType replaces it on its first
     * call.
     */
    private int mType = -1;
    /**
     * preloadSet's inflate callbacks fill this queue and onCreateViewHolder drains it;
     * ConcurrentLinkedQueue lets offer and poll run on different threads without extra locking. It
     * stays null until preloadSet is first called.
     */
    public Queue<TitleViewHolder> mPreloadQueue;

    /**
     * preload template item
     *
     * @param count number to preload
     * @return this
     */
    public ComponentTitleItem preloadSet(Context context, final int count) {
        IpChange ipChange$ = $ipChange;
        if(ipChange$ != null && ipChange$ instanceof IpChange) {
            return (ComponentTitleItem)ipChange$.ipc$dispatch("preloadSet.(Landroid/content/Context;I)Lcom/taobao/message/chat/component/category/view/title/ComponentTitleItem;",new Object[]{this,context,new Integer(count)});
        }
        // The queue is created before any inflate request, so callbacks never offer into null; a
        // second call reuses it and adds more holders.
        if (mPreloadQueue == null) {
            mPreloadQueue = new ConcurrentLinkedQueue<TitleViewHolder>();
        }
        // A new inflater is made per call. Views reach the queue only through the callback below,
        // not through this loop. With count 0 or less the loop does nothing, but the queue still
        // exists.
        MsgAsyncLayoutInflater asyncLayoutInflater = new MsgAsyncLayoutInflater(context);
        for (int i = 0; i < count; i++) {
            // The null parent means the layout's root gets no layout params from a container, so
            // the callback sets them.
            asyncLayoutInflater.inflate(R.layout.tn, null, new MsgAsyncLayoutInflater.OnInflateFinishedListener  () {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onInflateFinished(View view, int resid, ViewGroup parent) {
                    IpChange ipChange$ = $ipChange;
                    if(ipChange$ != null && ipChange$ instanceof IpChange) {
                        ipChange$.ipc$dispatch("onInflateFinished.(Landroid/view/View;ILandroid/view/ViewGroup;)V",new Object[]{this,view,new Integer(resid),parent});
                        return;
                    }
                    // A null view is dropped, so fewer than count holders can end up queued.
                    if (view != null) {
                        // The view is made full width with content height, since a view inflated
                        // without a parent carries no layout params for the list to use.
                        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        TitleViewHolder holder = new TitleViewHolder(view);
                        mPreloadQueue.offer(holder);
                    }
                }
            });
        }

        // Returning this lets the call be chained onto construction.
        return this;
    }

    @Override
    public int getItemViewType(ItemViewObject itemData, @NonNull ItemViewTypeHelper helper) {
        IpChange ipChange$ = $ipChange;
        if(ipChange$ != null && ipChange$ instanceof IpChange) {
            return ((Number)ipChange$.ipc$dispatch("getItemViewType.(Lcom/taobao/message/chat/component/category/view/ItemViewObject;Lcom/taobao/message/container/common/component/componentizedlist/IComponentizedListItem$ItemViewTypeHelper;)I",new Object[]{this,itemData,helper})).intValue();
        }
        // The first call takes a type from the helper, and every later call returns the same value
        // whatever itemData holds; if the helper hands out 7, every title row uses type 7.
        if (mType < 0) {
            mType = helper.allocateItemType();
        }
        return mType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        IpChange ipChange$ = $ipChange;
        if(ipChange$ != null && ipChange$ instanceof IpChange) {
            return (RecyclerView.ViewHolder)ipChange$.ipc$dispatch("onCreateViewHolder.(Landroid/view/ViewGroup;I)Landroidx/recyclerview/widget/RecyclerView$ViewHolder;",new Object[]{this,parent,new Integer(itemType)});
        }
        // Preloaded holders are used first. poll returns null once the queue is empty, and a view
        // is then inflated here.
        if (mPreloadQueue != null) {
            TitleViewHolder holder = mPreloadQueue.poll();
            if (holder != null) {
                return holder;
            }
        }
        MessageLog.d(NAME, "[create]");
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        // Passing parent with attachToRoot false applies the parent's layout params without adding
        // the view; RecyclerView attaches it itself.
        View layout = mInflater.inflate(R.layout.tn, parent, false);
        TitleViewHolder holder = new TitleViewHolder(layout);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, ItemViewObject data, int position) {
        IpChange ipChange$ = $ipChange;
        if(ipChange$ != null && ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("onBindViewHolder.(Landroidx/recyclerview/widget/RecyclerView$ViewHolder;Lcom/taobao/message/chat/component/category/view/ItemViewObject;I)V",new Object[]{this,holder,data,new Integer(position)});
            return;
        }
        // Missing keys fall back to the empty default given to ObjectUtil.toString, which bindView
        // treats as empty. The holder is cast to TitleViewHolder, so it must have come from
        // onCreateViewHolder.
        TitleViewObject object = new TitleViewObject(ObjectUtil.toString(data.data.get("view.title"),""));
        object.icon = ObjectUtil.toString(data.data.get("view.headIcon"),"");
        bindView((TitleViewHolder)holder,object);
    }

    /**
     * The method is static, so a TitleViewObject can be bound without a component instance. A null
     * holder is ignored, but object is dereferenced and must be non-null.
     */
    public static void bindView(TitleViewHolder holder, TitleViewObject object) {
        IpChange ipChange$ = $ipChange;
        if(ipChange$ != null && ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("bindView.(Lcom/taobao/message/chat/component/category/view/title/TitleViewHolder;Lcom/taobao/message/chat/component/category/view/title/TitleViewObject;)V",new Object[]{holder,object});
            return;
        }
        if(holder != null) {
            holder.mTitleView.setText(object.title);
            // The icon goes through ItemViewObject.setIconOrImg with a fixed parsed color and the
            // value 18; what those do is decided there.
            ItemViewObject.setIconOrImg(holder.mIconView,object.icon,Color.parseColor("#f5c723"),18);
            // jy and c5q are shown or hidden together, and hidden only when title and icon are
            // both empty. Title "" with icon "" hides them; title "A" with icon "" shows them.
            if(TextUtils.isEmpty(object.title) && TextUtils.isEmpty(object.icon)) {
                holder.mRootView.findViewById(R.id.jy).setVisibility(View.GONE);
                holder.mRootView.findViewById(R.id.c5q).setVisibility(View.GONE);
            }else {
                // VISIBLE must be set here because holders are recycled; a holder once bound to an
                // empty row would otherwise stay hidden.
                holder.mRootView.findViewById(R.id.jy).setVisibility(View.VISIBLE);
                holder.mRootView.findViewById(R.id.c5q).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Always throws an InstantReloadException naming methodName, passed out unchecked.
     */
    public static Object ipc$super(ComponentTitleItem instance, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/message/chat/component/category/view/title/ComponentTitleItem"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @NonNull
    @Override
    public String getName() {
        IpChange ipChange$ = $ipChange;
        if(ipChange$ != null && ipChange$ instanceof IpChange) {
            return (String)ipChange$.ipc$dispatch("getName.()Ljava/lang/String;",new Object[]{this});
        }
        return NAME;
    }

    @Nullable
    @Override
    public ModelCategory getModelImpl() {
        IpChange ipChange$ = $ipChange;
        if(ipChange$ != null && ipChange$ instanceof IpChange) {
            return (ModelCategory)ipChange$.ipc$dispatch("getModelImpl.()Lcom/taobao/message/chat/component/category/ModelCategory;",new Object[]{this});
        }
        // No model, presenter or view implementation is supplied; the next two getters also return
        // null.
        return null;
    }

    @Nullable
    @Override
    public BaseReactPresenter<BaseState> getPresenterImpl() {
        IpChange ipChange$ = $ipChange;
        if(ipChange$ != null && ipChange$ instanceof IpChange) {
            return (BaseReactPresenter<BaseState>)ipChange$.ipc$dispatch("getPresenterImpl.()Lcom/taobao/message/container/common/mvp/BaseReactPresenter;",new Object[]{this});
        }
        return null;
    }

    @Nullable
    @Override
    public BaseReactView<BaseState> getViewImpl() {
        IpChange ipChange$ = $ipChange;
        if(ipChange$ != null && ipChange$ instanceof IpChange) {
            return (BaseReactView<BaseState>)ipChange$.ipc$dispatch("getViewImpl.()Lcom/taobao/message/container/common/mvp/BaseReactView;",new Object[]{this});
        }
        return null;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The erased cast rethrows the original throwable unchanged.
        throw (T) thrown;
    }
}
