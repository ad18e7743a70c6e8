/*
 * Holds a row view for error entries and looks up its title and content text views once, at
 * construction, so binding code can reach them without searching again. It has no binding logic of
 * its own.
 */
package com.taobao.message.chat.component.category.view.error;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

public class ErrorViewHolder extends RecyclerView.ViewHolder {

    /**
     * This is the same static forwarding hook as in the other classes; nothing in this class reads
     * it.
     */
    public static transient volatile IpChange $ipChange;
    public View mRootView;
    public TextView mTitleView;
    public TextView mContentView;

    public ErrorViewHolder(View itemView) {
        super(itemView);
        mRootView = itemView;
        // findViewById returns null when the view has no child with these ids, as with the bare
        // FrameLayout from ComponentErrorItem, so these fields can be null.
        mTitleView = (TextView) mRootView.findViewById(R.id.aum);
        mContentView = (TextView) mRootView.findViewById(R.id.au8);
    }

    /**
     * Always throws an InstantReloadException naming methodName, passed out unchecked.
     */
    public static Object ipc$super(ErrorViewHolder instance, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/message/chat/component/category/view/error/ErrorViewHolder"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The erased cast rethrows the original throwable as it is.
        throw (T) thrown;
    }

}
