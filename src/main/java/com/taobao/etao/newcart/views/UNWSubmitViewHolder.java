/*
 * Customises the row built by SubmitViewHolder: the superclass inflates and binds, then this class
 * swaps the checkbox drawable once the view exists and, after each bind, shows the checkbox
 * container only while EtaoFilterManager reports main filtering. CREATOR lets the ViewEngine build
 * a holder on demand. As elsewhere, a set $ipChange takes over each call, and ipc$super with its
 * super$ helpers gives that replacement a path to the superclass versions.
 */
package com.taobao.etao.newcart.views;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.alicart.core.nativeview.SubmitViewHolder;
import com.alibaba.android.ultron.vfw.core.ViewEngine;
import com.alibaba.android.ultron.vfw.viewholder.AbsViewHolder;
import com.alibaba.android.ultron.vfw.viewholder.IViewHolderCreator;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.etao.R;
import com.taobao.etao.newcart.EtaoFilterManager;

public class UNWSubmitViewHolder extends SubmitViewHolder {
    public static transient volatile IpChange $ipChange;
    /**
     * Each create() call returns a fresh holder bound to the given engine.
     */
    public static final IViewHolderCreator CREATOR = new IViewHolderCreator() {
        public static transient volatile IpChange $ipChange;

        @Override
        public AbsViewHolder create(ViewEngine viewEngine) {
            IpChange ipChange = $ipChange;
            return ipChange instanceof IpChange ? (AbsViewHolder) ipChange.ipc$dispatch("create.(Lcom/alibaba/android/ultron/vfw/core/ViewEngine;)Lcom/alibaba/android/ultron/vfw/viewholder/AbsViewHolder;", new Object[]{this, viewEngine}) : new UNWSubmitViewHolder(viewEngine);
        }
    };

    public UNWSubmitViewHolder(ViewEngine viewEngine) {
        super(viewEngine);
    }

    @Override
    public View onCreateView(@Nullable ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("onCreateView.(Landroid/view/ViewGroup;)Landroid/view/View;", new Object[]{this, parent});
        }
        // mCheckbox is only usable after super.onCreateView has built the view, so the drawable
        // swap must follow it.
        View view = super.onCreateView(parent);
        mCheckbox.setButtonDrawable(R.drawable.xx);
        return view;
    }

    @Override
    public void onBindData(@NonNull IDMComponent iDMComponent) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onBindData.(Lcom/taobao/android/ultron/common/model/IDMComponent;)V", new Object[]{this, iDMComponent});
            return;
        }
        // Visibility is set after super.onBindData, so it is the last value applied on each bind.
        super.onBindData(iDMComponent);
        if (!EtaoFilterManager.getInstance().isMainFiltering()) {
            // INVISIBLE keeps the container's space, so the row does not shift when filtering
            // toggles.
            mCheckboxContainer.setVisibility(View.INVISIBLE);
        } else {
            mCheckboxContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
            return;
        }
        // The body only delegates; the override gives clicks their own $ipChange check.
        super.onClick(v);
    }

    // Lets a hot patch call the superclass implementations, selected by method-name hash
    public static Object ipc$super(UNWSubmitViewHolder holder, String methodName, Object... args) {
        try {
            // Three hash values map to the onClick, onBindData and onCreateView helpers; any other
            // name throws InstantReloadException.
            int hashCode = methodName.hashCode();
            if (hashCode != -1912803358) {
                if (hashCode != -1577321625) {
                    if (hashCode != 345067400) {
                        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                                methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/newcart/views/UNWSubmitViewHolder"));
                    }
                    // Only onCreateView returns a value; the void helpers return null.
                    return holder.super$onCreateView((ViewGroup) args[0]);
                }
                holder.super$onBindData((IDMComponent) args[0]);
                return null;
            }
            holder.super$onClick((View) args[0]);
            return null;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * The static ipc$super cannot call super on another instance, so these instance methods do it
     * on its behalf.
     */
    private View super$onCreateView(ViewGroup parent) {
        return super.onCreateView(parent);
    }

    private void super$onBindData(IDMComponent component) {
        super.onBindData(component);
    }

    private void super$onClick(View v) {
        super.onClick(v);
    }
}
