/*
 * A settings row with a title and a description text. create resolves both string resources and
 * returns the item. renderItem inflates R.layout.q6, puts the title in R.id.bba and the
 * description in R.id.baz, and hides the R.id.bb3 indicator when there is no click handler.
 */
package com.taobao.sns.app.setting.item;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.sns.utils.UiUtils;

import in.srain.cube.Cube;

public class WithDescVerticalItem extends SettingItem {
    public static transient volatile IpChange $ipChange;

    /**
     * Set only by create. An item built with the constructor directly keeps null here, and that
     * null is passed to UiUtils.display.
     */
    private String mDes;

    /**
     * This goes through the two-argument parent constructor, so mNeedLogin stays true and the row
     * is drawn only for signed-in users.
     */
    public WithDescVerticalItem(int titleRid, ClickHandler clickHandler) {
        super(titleRid, clickHandler);
    }

    public static WithDescVerticalItem create(int titleRid, int desRid,
                                              SettingItem.ClickHandler clickHandler) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (WithDescVerticalItem) change.ipc$dispatch("create.(IILcom/taobao/sns/app/setting/item/SettingItem$ClickHandler;)Lcom/taobao/sns/app/setting/item/WithDescVerticalItem;", new Object[]{titleRid, desRid, clickHandler});
        }
        WithDescVerticalItem item = new WithDescVerticalItem(titleRid, clickHandler);
        item.mDes = Cube.getInstance().getContext().getString(desRid);
        return item;
    }

    @Override
    public View renderItem(LayoutInflater inflater) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (View) change.ipc$dispatch("renderItem.(Landroid/view/LayoutInflater;)Landroid/view/View;", new Object[]{this, inflater});
        }

        // The layout is inflated with no parent, and renderListViews applies the row's layout
        // params once this returns.
        View v = inflater.inflate(R.layout.q6, null);
        TextView txtTitle = (TextView) v.findViewById(R.id.bba);
        txtTitle.setText(mTitle);
        UiUtils.display((TextView) v.findViewById(R.id.baz), mDes);
        View rightIndicator = v.findViewById(R.id.bb3);
        // INVISIBLE rather than GONE keeps the indicator's space, so rows with and without a
        // handler line up.
        if (mClickHandler == null) {
            rightIndicator.setVisibility(View.INVISIBLE);
        }
        return v;
    }

    // No super calls are patchable here, so every lookup fails.
    public static Object ipc$super(WithDescVerticalItem instance, String methodSignature, Object... args) {
        try {
            // No signature is handled here, so this exception is always thrown, then caught and
            // rethrown unchanged by rethrow$.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodSignature, Integer.valueOf(methodSignature.hashCode()), "com/taobao/sns/app/setting/item/WithDescVerticalItem"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * The unchecked generic cast lets any Throwable, checked or not, be rethrown as it is without
     * wrapping. The RuntimeException return type lets callers write "throw rethrow$(...)" so the
     * compiler sees the method end.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
