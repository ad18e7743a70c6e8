/*
 * Inflates a brand card layout and keeps references to its brand image, logo image and promotion
 * text view. notifyData's own body only forwards to $ipChange when it is set, so otherwise the
 * views stay as inflated. ipc$super has no super methods to route, so every name ends in an
 * exception.
 */
package com.taobao.etao.app.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.etao.app.home.item.HomeSuperBrandBlock;
import com.taobao.sns.views.image.EtaoDraweeView;

public class HomeBrandCardView extends LinearLayout {
    public static transient volatile IpChange $ipChange;
    private View mTopView;
    private EtaoDraweeView mBrandImg;
    private EtaoDraweeView mLogo;
    private TextView mPromotion;

    public HomeBrandCardView(Context context) {
        this(context, null);
    }

    public HomeBrandCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Both constructors end here, so the child views exist as soon as the card is constructed.
        initView();
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initView.()V", new Object[]{this});
            return;
        }

        // Passing this as root attaches the layout to this LinearLayout; each cast throws
        // ClassCastException if the id resolves to another view type.
        mTopView = inflate(getContext(), R.layout.o4, this);
        mBrandImg = (EtaoDraweeView) mTopView.findViewById(R.id.l7);
        mLogo = (EtaoDraweeView) mTopView.findViewById(R.id.ny);
        mPromotion = (TextView) mTopView.findViewById(R.id.b2n);
    }

    public void notifyData(HomeSuperBrandBlock.HomeSuperBrandItem item) {
        IpChange ipChange = $ipChange;
        // With $ipChange unset, the method returns without touching the views, since no binding
        // code follows the dispatch.
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("notifyData.(Lcom/taobao/etao/app/home/item/HomeSuperBrandBlock$HomeSuperBrandItem;)V", new Object[]{this, item});
        }
    }

    // Routes super calls made by hot patches; this class has none
    public static Object ipc$super(HomeBrandCardView view, String methodName, Object... args) {
        try {
            // The hash result is discarded, and every name leads to InstantReloadException; a null
            // methodName instead fails here with NullPointerException, which is rethrown
            // unchanged.
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/app/home/view/HomeBrandCardView"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
