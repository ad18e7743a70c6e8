/*
 * Builds the coupon row. sDefaultRenderer is created once with a limit of two coupons. Each render
 * call clears the given LinearLayout and fills it with one single-line TextView for each coupon
 * that has text. A null or empty list keeps the row's space by hiding it as INVISIBLE.
 * StyleRenderer uses this renderer for coupons until another one is set.
 */
package com.telnenor.uicomponents.renderer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.telnenor.uicomponents.viewmodel.CouponModel;
import com.taobao.etao.R;

import java.util.List;

/**
 * 优惠券渲染器
 */
public class CouponRenderer {

    /**
     * When this static hook is non-null, defaultRenderer hands its work to it through
     * ipc$dispatch, with a method signature string and the arguments, and returns the hook's
     * result instead of running its own body.
     */
    public static volatile transient com.android.alibaba.ip.runtime.IpChange $ipChange;
    /**
     * Created once when the class loads. The cap of two is captured by the returned renderer and
     * stays fixed for its life.
     */
    public static final StyleRenderer.ICouponRender sDefaultRenderer
            = defaultRenderer(2);

    private static StyleRenderer.ICouponRender defaultRenderer(final int maxDisplayedCoupon) {
        com.android.alibaba.ip.runtime.IpChange ipChange= $ipChange;
        if(ipChange!=null&&ipChange instanceof com.android.alibaba.ip.runtime.IpChange){
            return (StyleRenderer.ICouponRender) ipChange.ipc$dispatch("defaultRenderer.(I)Lcom/telnenor/uicomponents/renderer/StyleRenderer$ICouponRender;",new Object[]{new Integer(maxDisplayedCoupon)});
        }
        return new StyleRenderer.ICouponRender() {

            public volatile transient com.android.alibaba.ip.runtime.IpChange $ipChange;

            @Override
            public void render(@Nullable LinearLayout view, @Nullable List<CouponModel> data) {
                com.android.alibaba.ip.runtime.IpChange ipChange= $ipChange;
                if(ipChange!=null&&ipChange instanceof com.android.alibaba.ip.runtime.IpChange){
                    ipChange.ipc$dispatch("render.(Landroid/widget/LinearLayout;Ljava/util/List;)V",new Object[]{this,view,data});
                    return;
                }
                if (view == null) {
                    return;
                }
                if (data == null || data.isEmpty()) {
                    view.removeAllViews();
                    // 用INVISIBLE占位
                    view.setVisibility(View.INVISIBLE);
                    return;
                }

                // Clearing first means each call replaces the previous children, so a reused
                // layout never piles up coupon views.
                view.removeAllViews();
                view.setVisibility(View.VISIBLE);
                final Context context = view.getContext();
                final Resources res = context.getResources();
                final int hMargin = res.getDimensionPixelOffset(R.dimen.a0e);
                // The cap counts list positions, not shown coupons. With five coupons and the
                // default cap of 2, size is 2. If coupon 0 has no text, only coupon 1 is shown,
                // and coupon 2 is never looked at.
                final int size = Math.min(maxDisplayedCoupon, data.size());
                for (int i = 0; i < size; i++) {
                    CouponModel coupon = data.get(i);
                    // 没有优惠券描述，那么就不显示
                    String text;
                    if (TextUtils.isEmpty(text = coupon.getCouponText())) {
                        continue;
                    }
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Every coupon except the one at position size - 1 gets hMargin on its right.
                    // With two coupons, only the first is followed by the a0e gap.
                    if (i == size - 1) {
                        params.rightMargin = 0;
                    } else {
                        params.rightMargin = hMargin;
                    }
                    // Wrapping the context with R.style.g_ lets the new TextView read its default
                    // attributes from that theme, because a view built in code gets no XML style.
                    TextView couponView = new TextView(new ContextThemeWrapper(context, R.style.g_), null);
                    couponView.setText(text);
                    couponView.setGravity(Gravity.CENTER_VERTICAL);
                    couponView.setBackgroundResource(coupon.getCouponBgResId());
                    // For any type other than "coupon", a GradientDrawable background has its fill
                    // replaced by the model's color. Other drawable kinds keep the resource's own
                    // look.
                    if (!"coupon".equals(coupon.getCouponType()) && couponView.getBackground() instanceof GradientDrawable) {
                        ((GradientDrawable) couponView.getBackground()).setColor(coupon.getBgColor());
                    }
                    couponView.setTextColor(coupon.getTextColor());
                    couponView.setEllipsize(TextUtils.TruncateAt.END);
                    // End ellipsis together with a single line keeps long coupon text to one row,
                    // cut off with a trailing ellipsis.
                    couponView.setSingleLine();
                    couponView.setLayoutParams(params);
                    view.addView(couponView);
                }
            }
        };
    }
}
