/*
 * A RecyclerView holder that keeps the item root as mTopView and finds its text view once in the
 * constructor, so binding code can set mMoreText directly.
 */
package com.taobao.etao.app.home.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

public class HomeMoreViewHolder extends RecyclerView.ViewHolder {
    public static transient volatile IpChange $ipChange;
    public View mTopView;
    public TextView mMoreText;

    public HomeMoreViewHolder(View itemView) {
        super(itemView);
        this.mTopView = itemView;
        this.mMoreText = (TextView) this.mTopView.findViewById(R.id.text);
    }

    /**
     * Always throws InstantReloadException with the method name and its hash code; no method is
     * ever dispatched from here.
     */
    public static Object ipc$super(HomeMoreViewHolder holder, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/app/home/holder/HomeMoreViewHolder"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The cast to the generic T lets any Throwable, checked or not, be thrown without being
     * declared.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
