/*
 * Serves as the entry point, one per instance, for drawing a product card's parts: each renderX
 * method picks a renderer and hands it the view and data. Text fields look up a custom renderer
 * registered under their TYPE_ key and fall back to a fixed default from TextRenderer. Coupons go
 * to a coupon renderer that can be swapped, and icon tags go to the default icon renderer.
 * Registrations live on this instance only, so two StyleRenderer objects can style the same kind
 * of text differently. Each render call reads the registry at that moment, so renderers must be
 * registered before the views they should style are rendered.
 */
package com.telnenor.uicomponents.renderer;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telnenor.uicomponents.viewmodel.CouponModel;
import com.telnenor.uicomponents.viewmodel.IconFlagData;
import com.taobao.etao.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StyleRenderer {
    /**
     * When this static hook is set, each method of this class forwards its call through
     * ipc$dispatch, passing this and the arguments, and returns the hook's result in place of its
     * own body.
     */
    public static transient volatile com.android.alibaba.ip.runtime.IpChange $ipChange;
    /**
     * These keys link the render methods to the registry. registerTextRenderer accepts any string,
     * but only these six are looked up by the methods below.
     */
    public static final String TYPE_PLAIN_TEXT = "TYPE_PLAIN_TEXT";
    public static final String TYPE_FREE_DELIVERY_TEXT = "TYPE_FREE_DELIVERY_TEXT";
    public static final String TYPE_REBATE_TEXT = "TYPE_REBATE_TEXT";
    public static final String TYPE_SOLD_TEXT = "TYPE_SOLD_TEXT";
    public static final String TYPE_ORIGIN_BUY_PRICE = "TYPE_ORIGIN_BUY_PRICE";
    public static final String TYPE_EST_BUY_PRICE = "TYPE_EST_BUY_PRICE";

    /**
     * Starts as the shared default that shows at most two coupons. setCouponRender swaps it for
     * this instance only.
     */
    @NonNull
    private ICouponRender couponRender = CouponRenderer.sDefaultRenderer;
    @NonNull
    private IIconFlagsRenderer iconFlagsRenderer = IconFlagsRenderer.sDefaultRenderer;
    // 按文字类型注册的自定义渲染器，覆盖默认渲染器
    @Nullable
    private Map<String, ITextRenderer> textStyleRegistry;

    /**
     * A later call with the same type replaces the earlier renderer. Registering null for a type
     * makes lookups fall back to that type's default, because getTextRenderer treats a null entry
     * like a missing one. The map is created here on first use, so an instance that never
     * registers keeps it null.
     */
    public void registerTextRenderer(@NonNull String type, ITextRenderer textRenderer) {
        com.android.alibaba.ip.runtime.IpChange ipChange= $ipChange;
        if(ipChange!=null&&ipChange instanceof com.android.alibaba.ip.runtime.IpChange){
            ipChange.ipc$dispatch("registerTextRenderer.(Ljava/lang/String;Lcom/telnenor/uicomponents/renderer/StyleRenderer$ITextRenderer;)V",new Object[]{this,type,textRenderer});
            return;
        }
        if (textStyleRegistry == null) {
            textStyleRegistry = new HashMap<>();
        }
        textStyleRegistry.put(type, textRenderer);
    }

    /**
     * Affects only coupon rendering done after this call. Layouts already filled keep their
     * children until renderCoupon runs on them again.
     */
    public void setCouponRender(@NonNull ICouponRender couponRender) {
        com.android.alibaba.ip.runtime.IpChange ipChange= $ipChange;
        if(ipChange!=null&&ipChange instanceof com.android.alibaba.ip.runtime.IpChange){
            ipChange.ipc$dispatch("setCouponRender.(Lcom/telnenor/uicomponents/renderer/StyleRenderer$ICouponRender;)V",new Object[]{this,couponRender});
            return;
        }
        this.couponRender = couponRender;
    }

    /**
     * A null layout is dropped here, so a custom coupon renderer never gets a null view through
     * this path. A null or empty list is still passed on.
     */
    public void renderCoupon(LinearLayout couponLayout, List<CouponModel> coupons) {
        com.android.alibaba.ip.runtime.IpChange ipChange= $ipChange;
        if(ipChange!=null&&ipChange instanceof com.android.alibaba.ip.runtime.IpChange){
            ipChange.ipc$dispatch("renderCoupon.(Landroid/widget/LinearLayout;Ljava/util/List;)V",new Object[]{this,couponLayout,coupons});
            return;
        }
        if (couponLayout == null) {
            return;
        }
        couponRender.render(couponLayout, coupons);
    }

    /**
     * Defaults to the price renderer that styles the text around the first ¥ sign, unless a
     * renderer was registered for TYPE_EST_BUY_PRICE.
     */
    public void renderEstBuyPrice(TextView textView, String text) {
        com.android.alibaba.ip.runtime.IpChange ipChange= $ipChange;
        if(ipChange!=null&&ipChange instanceof com.android.alibaba.ip.runtime.IpChange){
            ipChange.ipc$dispatch("renderEstBuyPrice.(Landroid/widget/TextView;Ljava/lang/String;)V",new Object[]{this,textView,text});
            return;
        }
        renderText(textView, text, getTextRenderer(TYPE_EST_BUY_PRICE, TextRenderer.sEstBuyPriceRenderer));
    }

    /**
     * Defaults to the strike-through renderer unless one is registered for TYPE_ORIGIN_BUY_PRICE.
     */
    public void renderOriginBuyPrice(TextView textView, String text) {
        com.android.alibaba.ip.runtime.IpChange ipChange= $ipChange;
        if(ipChange!=null&&ipChange instanceof com.android.alibaba.ip.runtime.IpChange){
            ipChange.ipc$dispatch("renderOriginBuyPrice.(Landroid/widget/TextView;Ljava/lang/String;)V",new Object[]{this,textView,text});
            return;
        }
        renderText(textView, text, getTextRenderer(TYPE_ORIGIN_BUY_PRICE, TextRenderer.sStrikeThroughRenderer));
    }

    /**
     * Rebate, sold and plain text all default to the same plain renderer. Registering under their
     * separate keys is how they can be styled apart.
     */
    public void renderRebateText(TextView textView, String text) {
        com.android.alibaba.ip.runtime.IpChange ipChange= $ipChange;
        if(ipChange!=null&&ipChange instanceof com.android.alibaba.ip.runtime.IpChange){
            ipChange.ipc$dispatch("renderRebateText.(Landroid/widget/TextView;Ljava/lang/String;)V",new Object[]{this,textView,text});
            return;
        }
        renderText(textView, text, getTextRenderer(TYPE_REBATE_TEXT, TextRenderer.sPlainRenderer));
    }

    public void renderSoldText(TextView textView, String text) {
        com.android.alibaba.ip.runtime.IpChange ipChange= $ipChange;
        if(ipChange!=null&&ipChange instanceof com.android.alibaba.ip.runtime.IpChange){
            ipChange.ipc$dispatch("renderSoldText.(Landroid/widget/TextView;Ljava/lang/String;)V",new Object[]{this,textView,text});
            return;
        }
        renderText(textView, text, getTextRenderer(TYPE_SOLD_TEXT, TextRenderer.sPlainRenderer));
    }

    public void renderPlainText(TextView textView, String text) {
        com.android.alibaba.ip.runtime.IpChange ipChange= $ipChange;
        if(ipChange!=null&&ipChange instanceof com.android.alibaba.ip.runtime.IpChange){
            ipChange.ipc$dispatch("renderPlainText.(Landroid/widget/TextView;Ljava/lang/String;)V",new Object[]{this,textView,text});
            return;
        }
        renderText(textView, text, getTextRenderer(TYPE_PLAIN_TEXT, TextRenderer.sPlainRenderer));
    }

    /**
     * With isFreeDelivery false the text is null, so the plain default hides the view with GONE.
     * With true it shows the string resource R.string.w3. textView is used to read resources
     * before any renderer runs, so it must be non-null here.
     */
    public void renderFreeDeliveryText(TextView textView, boolean isFreeDelivery) {
        com.android.alibaba.ip.runtime.IpChange ipChange= $ipChange;
        if(ipChange!=null&&ipChange instanceof com.android.alibaba.ip.runtime.IpChange){
            ipChange.ipc$dispatch("renderFreeDeliveryText.(Landroid/widget/TextView;Z)V",new Object[]{this,textView,new Boolean(isFreeDelivery)});
            return;
        }
        // 默认使用plain文字渲染
        String freeDelivery = isFreeDelivery ? textView.getResources().getString(R.string.w3) : null;
        IRenderer<TextView, String> renderer = getTextRenderer(TYPE_FREE_DELIVERY_TEXT, TextRenderer.sPlainRenderer);
        renderText(textView, freeDelivery, renderer);
    }

    /**
     * A null container is ignored. Otherwise the list, null or not, goes to the icon renderer. The
     * default renderer works out a row width, which this method does not return.
     */
    public void renderTags(@Nullable LinearLayout iconContainer, List<IconFlagData> data) {
        com.android.alibaba.ip.runtime.IpChange ipChange= $ipChange;
        if(ipChange!=null&&ipChange instanceof com.android.alibaba.ip.runtime.IpChange){
            ipChange.ipc$dispatch("renderTags.(Landroid/widget/LinearLayout;Ljava/util/List;)V",new Object[]{this,iconContainer,data});
            return;
        }
        if (iconContainer == null) {
            return;
        }
        iconFlagsRenderer.render(iconContainer, data);
    }

    /**
     * A single step between every text method and its renderer. Text renderers handle a null view
     * or empty text themselves.
     */
    private void renderText(TextView textView, @Nullable String text, @NonNull IRenderer<TextView, String> renderer) {
        com.android.alibaba.ip.runtime.IpChange ipChange= $ipChange;
        if(ipChange!=null&&ipChange instanceof com.android.alibaba.ip.runtime.IpChange){
            ipChange.ipc$dispatch("renderText.(Landroid/widget/TextView;Ljava/lang/String;Lcom/telnenor/uicomponents/renderer/StyleRenderer$IRenderer;)V",new Object[]{this,textView,text,renderer});
            return;
        }
        renderer.render(textView, text);
    }

    /**
     * Returns the renderer registered for type when one exists. With no registry, no entry or a
     * null entry, it returns the default chosen by the caller.
     */
    private IRenderer<TextView, String> getTextRenderer(@NonNull String type, @NonNull ITextRenderer defaultRenderer) {
        com.android.alibaba.ip.runtime.IpChange ipChange= $ipChange;
        if(ipChange!=null&&ipChange instanceof com.android.alibaba.ip.runtime.IpChange){
            return (IRenderer)ipChange.ipc$dispatch("getTextRenderer.(Ljava/lang/String;Lcom/telnenor/uicomponents/renderer/StyleRenderer$ITextRenderer;)Lcom/telnenor/uicomponents/renderer/StyleRenderer$IRenderer;",new Object[]{this,type,defaultRenderer});
        }
        if (textStyleRegistry != null) {
            IRenderer<TextView, String> renderer = textStyleRegistry.get(type);
            return renderer != null ? renderer : defaultRenderer;
        }
        return defaultRenderer;
    }

    /**
     * The general contract: draw data into view. The three sub-interfaces below fix the view and
     * data types, so the fields and the registry above hold only the matching kind.
     */
    public static interface IRenderer<V, T> {
        void render(V view, T data);
    }

    public static interface ITextRenderer extends IRenderer<TextView, String> {

    }

    public static interface IIconFlagsRenderer extends IRenderer<LinearLayout, List<IconFlagData>> {

    }

    public static interface ICouponRender extends IRenderer<LinearLayout, List<CouponModel>> {

    }
}
