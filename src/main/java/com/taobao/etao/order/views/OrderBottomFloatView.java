/*
 * Shows a rounded image banner that floats near the bottom of the order page and disappears when
 * tapped. The show method builds the view into the given FrameLayout using the bottom offset and
 * checkout view height, then setData loads the image, then _show displays it. initView sets up the
 * image view with a placeholder, center-crop scaling and rounded corners. initData later replaces
 * the placeholder with the remote image when a URL is present. The static hook, when set, takes
 * over each method call.
 */
package com.taobao.etao.order.views;

import telnenor.com.unwimage.UNWImageView;
import telnenor.com.unwviewbase.tool.DensityUtil;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.sns.views.base.BaseNotificationFloatView;

/**
 * 订单底部浮层
 */
public class OrderBottomFloatView extends BaseNotificationFloatView {

    public static transient volatile IpChange $ipChange;

    /**
     * Remote image address from the constructor; an empty value keeps the placeholder drawable.
     */
    private String imgUrl;
    /**
     * Assigned in initView and read in initData, so initView must run before initData.
     */
    private UNWImageView uivImage;

    public OrderBottomFloatView(@NonNull Context context, @NonNull String imgUrl) {
        super(context);
        this.imgUrl = imgUrl;
    }

    @Override
    public void initView(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initView.(Landroid/view/View;)V", new Object[]{this, view});
            return;
        }
        // The placeholder drawable is set first, so it shows until the remote image loads, or for
        // good when there is no URL.
        uivImage = rootView.findViewById(R.id.az9);
        uivImage.setRes(R.drawable.an);
        uivImage.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        // The corner radius is the result of converting 24 pixels to dp through DensityUtil.
        uivImage.setRoundedCorners(DensityUtil.px2dip(mContext, 24.0f));

        // A tap anywhere on the banner's root view dismisses it.
        rootView.setOnClickListener(new View.OnClickListener() {

            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }
                dismiss();
            }
        });
    }

    /**
     * Only forwards to initData, which is where the image is actually loaded.
     */
    public void setData() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setData.()V", new Object[]{this});
            return;
        }
        initData();
    }

    /**
     * The order matters here: the view is built and positioned first, then filled with data, then
     * shown. The width matches the parent and the height comes from a dimension resource.
     */
    public void show(FrameLayout frameLayout, int bottom, int checkOutViewH) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("show.(Landroid/widget/FrameLayout;II)V", new Object[]{this, frameLayout, bottom, checkOutViewH});
            return;
        }
        defaultBuildView(frameLayout, FrameLayout.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelSize(R.dimen.ls), bottom, checkOutViewH);
        setData();
        _show();
    }

    public void dismiss() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("dismiss.()V", new Object[]{this});
            return;
        }
        // Passes the root view to the base class dismiss, which does the removal.
        dismiss(rootView);
    }

    @Override
    public int inflateLayoutId() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("inflateLayoutId.()I", new Object[]{this})).intValue();
        }
        // Layout resource that holds the banner and its image view.
        return R.layout.v0;
    }

    @Override
    public void initData() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initData.()V", new Object[]{this});
            return;
        }
        // An empty URL leaves the placeholder in place and starts no load.
        if (!TextUtils.isEmpty(imgUrl)) {
            uivImage.setAnyImageUrl(imgUrl);
        }
    }

    public static Object ipc$super(OrderBottomFloatView view, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/order/views/OrderBottomFloatView"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
