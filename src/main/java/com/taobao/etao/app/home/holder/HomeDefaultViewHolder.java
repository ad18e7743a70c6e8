/*
 * A plain RecyclerView holder that only wraps the view it is given and does no binding of its own.
 * Its static $ipChange field and ipc$super follow the same forwarding pattern as the other
 * holders.
 */
package com.taobao.etao.app.home.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class HomeDefaultViewHolder extends RecyclerView.ViewHolder {

    public static transient volatile IpChange $ipChange;

    public HomeDefaultViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * This method always throws. The InstantReloadException is caught and sent back out unchanged
     * through rethrow$, so it leaves without a throws clause on this method.
     */
    public static Object ipc$super(HomeDefaultViewHolder holder, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/app/home/holder/HomeDefaultViewHolder"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // 不声明受检异常而原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
