/*
 * A RecyclerView holder that keeps the item root as mTopView and finds the title, subtitle, rebate
 * button text and image once in the constructor, so an adapter can fill them without repeated
 * lookups.
 */
package com.taobao.etao.app.home.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.sns.views.image.EtaoDraweeView;

public class HomeSalesActivityChildHolder extends RecyclerView.ViewHolder {
    public static transient volatile IpChange $ipChange;
    public View mTopView;
    public TextView mTitle;
    public TextView mSubTitle;
    public TextView mRebateButton;
    public EtaoDraweeView mImg;

    public HomeSalesActivityChildHolder(View itemView) {
        super(itemView);
        mTopView = itemView;
        mTitle = mTopView.findViewById(R.id.adm);
        mSubTitle = mTopView.findViewById(R.id.adl);
        mRebateButton = mTopView.findViewById(R.id.adj);
        mImg = mTopView.findViewById(R.id.adk);
    }

    /**
     * Always throws InstantReloadException naming the method and its hash code; nothing is ever
     * dispatched.
     */
    public static Object ipc$super(HomeSalesActivityChildHolder holder, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/app/home/holder/HomeSalesActivityChildHolder"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The generic cast lets a checked Throwable be thrown without being declared.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
