/*
 * Supplies a view holder whose view is a layout inflated from a resource and whose bind step
 * changes nothing. The shared CREATOR builds an instance for a given ViewEngine. onCreateView
 * inflates the layout with the parent's context and does not attach it, and onBindData leaves the
 * view as inflated. Every method first reads the static $ipChange field; when it holds an
 * IpChange, the method passes its signature string and arguments to ipc$dispatch and returns that
 * result instead of running its own body.
 */
package com.taobao.android.purchase.core.nativeview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.ultron.vfw.core.ViewEngine;
import com.alibaba.android.ultron.vfw.viewholder.AbsViewHolder;
import com.alibaba.android.ultron.vfw.viewholder.IViewHolderCreator;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.etao.R;

public class BundleLineViewHolder extends AbsViewHolder {
    public static transient volatile IpChange $ipChange;
    /**
     * Factory the view engine calls for new holders; each create call returns a fresh
     * BundleLineViewHolder unless the call is routed through $ipChange.
     */
    public static final IViewHolderCreator CREATOR = new IViewHolderCreator() {
        public static transient volatile IpChange $ipChange;

        @Override
        public AbsViewHolder create(ViewEngine viewEngine) {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? new BundleLineViewHolder(viewEngine) : (AbsViewHolder) ipChange.ipc$dispatch("create.(Lcom/alibaba/android/ultron/vfw/core/ViewEngine;)Lcom/alibaba/android/ultron/vfw/viewholder/AbsViewHolder;", new Object[]{this, viewEngine});
        }
    };

    public BundleLineViewHolder(ViewEngine viewEngine) {
        super(viewEngine);
    }

    @Override
    public View onCreateView(@Nullable ViewGroup viewGroup) {
        IpChange ipChange = $ipChange;
        // With attachToRoot false, inflate returns the layout's own root view and leaves attaching
        // it to the caller, while the parent still supplies the context.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hh, viewGroup, false) : (View) ipChange.ipc$dispatch("onCreateView.(Landroid/view/ViewGroup;)Landroid/view/View;", new Object[]{this, viewGroup});
    }

    /**
     * Receives super-method calls routed by name; no name is matched, so every call ends in an
     * InstantReloadException that names the method and its hash, rethrown unchecked.
     */
    public static Object ipc$super(BundleLineViewHolder bundleLineViewHolder, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/purchase/core/nativeview/BundleLineViewHolder"));
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    @Override
    public void onBindData(@NonNull IDMComponent iDMComponent) {
        IpChange ipChange = $ipChange;
        // The local branch is empty: no field of the component is read, so the view shows only
        // what its layout defines.
        if (ipChange == null || !(ipChange instanceof IpChange)) {
        } else {
            ipChange.ipc$dispatch("onBindData.(Lcom/taobao/android/ultron/common/model/IDMComponent;)V", new Object[]{this, iDMComponent});
        }
    }

    // Rethrows any throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T {
        throw (T) th;
    }
}
