/*
 * Holds the views of one brand card child in a RecyclerView: a brand image drawn with rounded
 * corners, a logo, and a promotion text. All three are looked up once in the constructor and
 * exposed as public fields.
 */
package com.taobao.etao.app.home.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.views.image.EtaoDraweeView;

public class HomeBrandCardChildViewHolder extends RecyclerView.ViewHolder {
    public static transient volatile IpChange $ipChange;
    public EtaoDraweeView mBrandImg;
    public EtaoDraweeView mLogo;
    public TextView mPromotion;
    public View mTopView;

    public HomeBrandCardChildViewHolder(View itemView) {
        super(itemView);
        this.mTopView = itemView;
        this.mBrandImg = (EtaoDraweeView) this.mTopView.findViewById(R.id.l7);
        // dp2px converts 10dp to pixels for the current screen density, so the corner radius looks
        // the same across densities.
        this.mBrandImg.setRoundedCorners(LocalDisplay.dp2px(10.0f));
        this.mLogo = (EtaoDraweeView) this.mTopView.findViewById(R.id.ny);
        this.mPromotion = (TextView) this.mTopView.findViewById(R.id.b2p);
    }

    /**
     * No name is accepted here. The hash code is computed and discarded, so every call throws
     * InstantReloadException, which rethrow$ passes on unchanged.
     */
    public static Object ipc$super(HomeBrandCardChildViewHolder holder, String name, Object... args) {
        try {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/taobao/etao/app/home/holder/HomeBrandCardChildViewHolder"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Throws its argument through an unchecked generic cast and never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
