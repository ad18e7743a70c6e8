/*
 * Caches the root, icon and title views of a title row so that ComponentTitleItem.bindView can set
 * them without searching the layout on every bind. The views are looked up once, in the
 * constructor, against the layout that ComponentTitleItem inflates. bindView still looks up jy and
 * c5q on the root itself.
 */
package com.taobao.message.chat.component.category.view.title;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class TitleViewHolder extends RecyclerView.ViewHolder {

    public static transient volatile IpChange $ipChange;
    public View mRootView;
    public TUrlImageView mIconView;
    public TextView mTitleView;

    public TitleViewHolder(View itemView) {
        super(itemView);
        mRootView = itemView;
        // The casts assume bsk is a TUrlImageView and c1c a TextView; another view type under
        // those ids fails with ClassCastException here.
        mIconView = (TUrlImageView)mRootView.findViewById(R.id.bsk);
        mTitleView = (TextView)mRootView.findViewById(R.id.c1c);
    }

    /**
     * Always throws an InstantReloadException naming methodName, passed out unchecked.
     */
    public static Object ipc$super(TitleViewHolder instance, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/message/chat/component/category/view/title/TitleViewHolder"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The erased cast lets the original throwable escape without a throws clause.
        throw (T) thrown;
    }

}
