/*
 * Supplies a PagerAdapter whose page count is a settable field starting at 1 and whose pages match
 * their keys by identity. Each method first reads the static $ipChange. When it is non-null, the
 * call is forwarded to its ipc$dispatch with a method signature string and the arguments, and the
 * local logic runs only when it is null.
 */
package com.taobao.message.chat.component.expression.view;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class ExpressionIndicatorAdapter extends PagerAdapter {

    public static transient volatile IpChange $ipChange;
    /**
     * Page count returned by getCount. It stays 1 until setCount runs, and any int is stored
     * unchecked, including zero or a negative value.
     */
    private int mCount = 1;


    public void setCount(int mCount) {
        IpChange change = $ipChange;
        if(change != null && change instanceof IpChange) {
            change.ipc$dispatch("setCount.(I)V", new Object[]{this, new Integer(mCount)});
        } else {
            this.mCount = mCount;
        }
    }

    @Override
    public int getCount() {
        IpChange change = $ipChange;
        return change != null && change instanceof IpChange?((Number)change.ipc$dispatch("getCount.()I", new Object[]{this})).intValue():this.mCount;
    }

    public static Object ipc$super(ExpressionIndicatorAdapter adapter, String name, Object... args) {
        try {
            name.hashCode();
            // No forwarded name is recognized here, so every call ends in an
            // InstantReloadException that names this class.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()),
                    "com/taobao/message/chat/component/expression/view/ExpressionIndicatorAdapter"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        IpChange change = $ipChange;
        // A page matches only when the key object is the very same View instance.
        return change != null && change instanceof IpChange?((Boolean)change.ipc$dispatch("isViewFromObject.(Landroid/view/View;Ljava/lang/Object;)Z", new Object[]{this, view, object})).booleanValue():view == object;
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
