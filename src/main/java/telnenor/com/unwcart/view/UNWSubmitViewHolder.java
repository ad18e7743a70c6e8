/*
 * Supplies a view holder that reuses SubmitViewHolder's layout, binding and click handling, and
 * changes only the checkbox button drawable after the parent builds the view. The view engine gets
 * instances through CREATOR. Each override forwards to the static $ipChange hook when it is set,
 * and ipc$super lets that hook reach the parent implementations through the private super$
 * helpers.
 */
package telnenor.com.unwcart.view;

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

public class UNWSubmitViewHolder extends SubmitViewHolder {

    /**
     * Patch hook; while it is null, each override below runs its own body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * 创建器
     */
    public static final IViewHolderCreator CREATOR = new IViewHolderCreator() {
        public static transient volatile IpChange $ipChange;

        // Builds a new holder for the given engine on every call; instances are not cached.
        @Override
        public AbsViewHolder create(ViewEngine viewEngine) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (AbsViewHolder) ipChange.ipc$dispatch("create.(Lcom/alibaba/android/ultron/vfw/core/ViewEngine;)Lcom/alibaba/android/ultron/vfw/viewholder/AbsViewHolder;", new Object[]{this, viewEngine});
            }
            return new UNWSubmitViewHolder(viewEngine);
        }
    };

    public UNWSubmitViewHolder(ViewEngine viewEngine) {
        super(viewEngine);
    }

    @Override // com.alibaba.android.ultron.vfw.viewholder.AbsViewHolder
    public View onCreateView(@Nullable ViewGroup viewGroup) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (View) ipChange.ipc$dispatch("onCreateView.(Landroid/view/ViewGroup;)Landroid/view/View;", new Object[]{this, viewGroup});
        }
        View onCreateView = super.onCreateView(viewGroup);
        // Runs after the parent has built the view, so this drawable replaces the checkbox's
        // button image on every created view.
        this.mCheckbox.setButtonDrawable(R.drawable.xv);
        return onCreateView;
    }

    /**
     * Binding is left wholly to the parent unless the patch hook takes over.
     */
    @Override // com.alibaba.android.alicart.core.nativeview.SubmitViewHolder, com.alibaba.android.ultron.vfw.viewholder.AbsViewHolder
    public void onBindData(@NonNull IDMComponent iDMComponent) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onBindData(iDMComponent);
        } else {
            ipChange.ipc$dispatch("onBindData.(Lcom/taobao/android/ultron/common/model/IDMComponent;)V", new Object[]{this, iDMComponent});
        }
    }

    @Override // com.alibaba.android.alicart.core.nativeview.SubmitViewHolder, android.view.View.OnClickListener
    public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onClick(view);
        } else {
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
        }
    }

    // Dispatches super calls by method signature hash for the hot-reload runtime
    public static Object ipc$super(UNWSubmitViewHolder holder, String methodName, Object... args) {
        try {
            // Each of the three hash cases runs one parent method through its super$ helper and
            // returns null for void methods. A name matching no case throws InstantReloadException
            // carrying the name, its hash and the class path.
            int hashCode = methodName.hashCode();
            if (hashCode != -1912803358) {
                if (hashCode != -1577321625) {
                    if (hashCode != 345067400) {
                        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                                methodName, Integer.valueOf(methodName.hashCode()), "telnenor/com/unwcart/view/UNWSubmitViewHolder"));
                    }
                    return holder.super$onCreateView((ViewGroup) args[0]);
                }
                holder.super$onBindData((IDMComponent) args[0]);
                return null;
            }
            holder.super$onClick((View) args[0]);
            return null;
        } catch (Throwable undeclared$) {
            // Rethrows the caught throwable unwrapped, checked exceptions included, through the
            // generic helper below.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The inferred type parameter lets a checked throwable pass as unchecked. The method never
     * returns normally; its RuntimeException return type only allows callers to write throw
     * rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Super calls can only be made from inside the subclass, so ipc$super reaches the parent
     * methods through these private helpers.
     */
    private View super$onCreateView(ViewGroup viewGroup) {
        return super.onCreateView(viewGroup);
    }

    private void super$onBindData(IDMComponent component) {
        super.onBindData(component);
    }

    private void super$onClick(View view) {
        super.onClick(view);
    }
}
