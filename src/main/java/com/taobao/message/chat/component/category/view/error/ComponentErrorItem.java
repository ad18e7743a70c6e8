/*
 * Registers a list component under NAME that renders an error entry as an empty placeholder.
 * onCreateViewHolder wraps a bare FrameLayout in an ErrorViewHolder, and onBindViewHolder writes
 * nothing into it. getItemViewType answers -1 instead of allocating a type from the helper. The
 * component has no standalone view, getVersion reports 1, and every method first defers to the
 * static $ipChange hook when it is set.
 */
package com.taobao.message.chat.component.category.view.error;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.category.view.ItemViewObject;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.componentizedlist.IComponentizedListItem;

/**
 * The annotation exports the class under NAME with registration and preloading switched on;
 * getName reads the same constant, so the two stay in step.
 */
@ExportComponent(name = ComponentErrorItem.NAME, register = true, preload = true)
public class ComponentErrorItem extends AbsComponent<Object> implements IComponentizedListItem<ItemViewObject, Object> {

    /**
     * When this static hook is non-null, each method forwards its arguments to it and returns its
     * answer instead of running the body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * This is the key the component is exported under and the value getName reports.
     */
    public static final String NAME = "component.message.category.error";

    @Override
    public int getVersion() {
        IpChange ipChange$ = $ipChange;
        if(ipChange$ != null && ipChange$ instanceof IpChange) {
            return ((Number)ipChange$.ipc$dispatch("getVersion.()I",new Object[]{this})).intValue();
        }
        return 1;
    }

    public ComponentErrorItem() {
    }

    /**
     * Always throws: an InstantReloadException naming methodName is built, caught and rethrown
     * unchecked through rethrow$.
     */
    public static Object ipc$super(ComponentErrorItem instance, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/message/chat/component/category/view/error/ComponentErrorItem"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public int getItemViewType(ItemViewObject itemData, @NonNull ItemViewTypeHelper helper) {
        IpChange ipChange$ = $ipChange;
        if(ipChange$ != null && ipChange$ instanceof IpChange) {
            return ((Number)ipChange$.ipc$dispatch("getItemViewType.(Lcom/taobao/message/chat/component/category/view/ItemViewObject;Lcom/taobao/message/container/common/component/componentizedlist/IComponentizedListItem$ItemViewTypeHelper;)I",new Object[]{this,itemData,helper})).intValue();
        }
        // Unlike the title component, no type is taken from the helper; the constant -1 is
        // returned for every item.
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        IpChange ipChange$ = $ipChange;
        if(ipChange$ != null && ipChange$ instanceof IpChange) {
            return (RecyclerView.ViewHolder)ipChange$.ipc$dispatch("onCreateViewHolder.(Landroid/view/ViewGroup;I)Landroidx/recyclerview/widget/RecyclerView$ViewHolder;",new Object[]{this,parent,new Integer(itemType)});
        }
        // The new FrameLayout has no children, so ErrorViewHolder's lookups of aum and au8 return
        // null and the row stays blank.
        return new ErrorViewHolder(new FrameLayout(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, ItemViewObject data, int position) {
        IpChange ipChange$ = $ipChange;
        if(ipChange$ != null && ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("onBindViewHolder.(Landroidx/recyclerview/widget/RecyclerView$ViewHolder;Lcom/taobao/message/chat/component/category/view/ItemViewObject;I)V",new Object[]{this,holder,data,new Integer(position)});
            // With the hook set, the call ends here; without it the method has no body, so nothing
            // is ever bound.
            return;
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
    public View getUIView() {
        IpChange ipChange$ = $ipChange;
        if(ipChange$ != null && ipChange$ instanceof IpChange) {
            return (View)ipChange$.ipc$dispatch("getUIView.()Landroid/view/View;",new Object[]{this});
        }
        // There is no standalone view; the component only supplies list rows.
        return null;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The erased cast lets a checked throwable escape without a throws clause.
        throw (T) thrown;
    }

}
