/*
 * Supplies shared text renderers: plain, HTML, strike-through and an estimated-price style. Each
 * one has no state, is built once when the class loads, and keeps the same rule: a null view is
 * ignored, null or empty text hides the view with GONE, and otherwise the view is made VISIBLE and
 * filled. The price renderer splits the text at the first ¥ sign into a smaller leading label, the
 * sign itself and a bold, larger price, using spans on one SpannableString. Other sizes are
 * available through the public estBuyPriceRender(int, int) factory.
 */
package com.telnenor.uicomponents.renderer;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.taobao.etao.R;

/**
 * 文字渲染器
 */
public class TextRenderer {

    /**
     * When this static hook is non-null, the static factory methods forward their calls through
     * ipc$dispatch and return the hook's result instead of building a renderer.
     */
    public static volatile transient com.android.alibaba.ip.runtime.IpChange $ipChange;

    /**
     * StyleRenderer reads sPlainRenderer, sStrikeThroughRenderer and sEstBuyPriceRenderer as its
     * defaults when nothing is registered for a type. sHtmlRenderer is not among those defaults.
     */
    public static final StyleRenderer.ITextRenderer sPlainRenderer = plainRender();
    public static final StyleRenderer.ITextRenderer sHtmlRenderer = htmlRender();
    public static final StyleRenderer.ITextRenderer sStrikeThroughRenderer = strikeThroughRender();
    /**
     * PRICE_SIZE and NOT_PRICE_SIZE are declared further down, but they are constant expressions,
     * so their values of 16 and 10 are inlined and this early initialisation already sees them. If
     * they were made non-constant, this line would run while they still read 0.
     */
    public static final StyleRenderer.ITextRenderer sEstBuyPriceRenderer = estBuyPriceRender();

    private static StyleRenderer.ITextRenderer plainRender() {
        com.android.alibaba.ip.runtime.IpChange ipChange= $ipChange;
        if(ipChange!=null&&ipChange instanceof com.android.alibaba.ip.runtime.IpChange){
            return (StyleRenderer.ITextRenderer) ipChange.ipc$dispatch("plainRender.()Lcom/telnenor/uicomponents/renderer/StyleRenderer$ITextRenderer;",new Object[0]);
        }
        return new StyleRenderer.ITextRenderer() {

            public volatile transient com.android.alibaba.ip.runtime.IpChange $ipChange;

            @Override
            public void render(TextView view, String data) {
                com.android.alibaba.ip.runtime.IpChange ipChange= $ipChange;
                if(ipChange!=null&&ipChange instanceof com.android.alibaba.ip.runtime.IpChange){
                    ipChange.ipc$dispatch("render.(Landroid/widget/TextView;Ljava/lang/String;)V",new Object[]{this,view,data});
                    return;
                }
                if (view == null) {
                    return;
                }
                // Visibility is set on each call in both branches, so a view hidden for empty text
                // comes back when it is later given text.
                if (TextUtils.isEmpty(data)) {
                    view.setVisibility(View.GONE);
                    return;
                }
                view.setVisibility(View.VISIBLE);
                view.setText(data);
            }
        };
    }

    /**
     * Follows the same visibility rule as the plain renderer, but the text is parsed as HTML
     * before it is shown.
     */
    private static StyleRenderer.ITextRenderer htmlRender() {
        com.android.alibaba.ip.runtime.IpChange ipChange= $ipChange;
        if(ipChange!=null&&ipChange instanceof com.android.alibaba.ip.runtime.IpChange){
            return (StyleRenderer.ITextRenderer) ipChange.ipc$dispatch("htmlRender.()Lcom/telnenor/uicomponents/renderer/StyleRenderer$ITextRenderer;",new Object[0]);
        }
        return new StyleRenderer.ITextRenderer() {

            public volatile transient com.android.alibaba.ip.runtime.IpChange $ipChange;

            @Override
            public void render(@Nullable TextView view, @Nullable String data) {
                com.android.alibaba.ip.runtime.IpChange ipChange= $ipChange;
                if(ipChange!=null&&ipChange instanceof com.android.alibaba.ip.runtime.IpChange){
                    ipChange.ipc$dispatch("render.(Landroid/widget/TextView;Ljava/lang/String;)V",new Object[]{this,view,data});
                    return;
                }
                if (view == null) {
                    return;
                }
                if (TextUtils.isEmpty(data)) {
                    view.setVisibility(View.GONE);
                    return;
                }
                view.setVisibility(View.VISIBLE);
                // The single-argument Html.fromHtml turns markup in data into styled text using
                // the platform's legacy parsing mode.
                view.setText(Html.fromHtml(data));
            }
        };
    }

    /**
     * Sizes in dp for AbsoluteSizeSpan. The price after the ¥ sign uses PRICE_SIZE, while the text
     * before it and the sign itself use NOT_PRICE_SIZE.
     */
    public static final int PRICE_SIZE = 16;
    public static final int NOT_PRICE_SIZE = 10;

    /**
     * The no-argument form builds the shared sEstBuyPriceRenderer with a 10 dp label and a 16 dp
     * price.
     */
    private static StyleRenderer.ITextRenderer estBuyPriceRender() {
        com.android.alibaba.ip.runtime.IpChange ipChange= $ipChange;
        if(ipChange!=null&&ipChange instanceof com.android.alibaba.ip.runtime.IpChange){
            return (StyleRenderer.ITextRenderer) ipChange.ipc$dispatch("estBuyPriceRender.()Lcom/telnenor/uicomponents/renderer/StyleRenderer$ITextRenderer;",new Object[0]);
        }
        return estBuyPriceRender(NOT_PRICE_SIZE, PRICE_SIZE);
    }

    /**
     * Builds a price renderer with the given sizes in dp. Both values are captured by the returned
     * object and shared by its three span helpers.
     */
    public static StyleRenderer.ITextRenderer estBuyPriceRender(final int notPriceSize, final int priceSize) {
        com.android.alibaba.ip.runtime.IpChange ipChange= $ipChange;
        if(ipChange!=null&&ipChange instanceof com.android.alibaba.ip.runtime.IpChange){
            return (StyleRenderer.ITextRenderer) ipChange.ipc$dispatch("estBuyPriceRender.(II)Lcom/telnenor/uicomponents/renderer/StyleRenderer$ITextRenderer;",new Object[]{new Integer(notPriceSize),new Integer(priceSize)});
        }
        return new StyleRenderer.ITextRenderer() {

            public volatile transient com.android.alibaba.ip.runtime.IpChange $ipChange;
            // Styles the label before the currency sign, range [0, currencyPos), with notPriceSize
            // and color R.color.ri. Returns early when the sign is missing (-1) or sits at index
            // 0, where the range would be empty.
            private void setNonPriceSpan(Resources res, SpannableString text, int currencyPos) {
                com.android.alibaba.ip.runtime.IpChange ipChange= $ipChange;
                if(ipChange!=null&&ipChange instanceof com.android.alibaba.ip.runtime.IpChange){
                    ipChange.ipc$dispatch("setNonPriceSpan.(Landroid/content/res/Resources;Landroid/text/SpannableString;I)V",new Object[]{this,res,text,new Integer(currencyPos)});
                    return;
                }
                if (currencyPos <= 0) {
                    return;
                }
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(notPriceSize, true);
                //设置大小
                text.setSpan(sizeSpan, 0, currencyPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                //设置颜色
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                        res.getColor(R.color.ri));
                text.setSpan(colorSpan, 0, currencyPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Styles only the single ¥ character at currencyPos, with notPriceSize and color
            // R.color.s4. Skipped when no sign was found.
            private void setCurrencySpan(Resources res, SpannableString text, int currencyPos) {
                com.android.alibaba.ip.runtime.IpChange ipChange= $ipChange;
                if(ipChange!=null&&ipChange instanceof com.android.alibaba.ip.runtime.IpChange){
                    ipChange.ipc$dispatch("setCurrencySpan.(Landroid/content/res/Resources;Landroid/text/SpannableString;I)V",new Object[]{this,res,text,new Integer(currencyPos)});
                    return;
                }
                if (currencyPos < 0) {
                    return;
                }
                //设置大小
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(notPriceSize, true);
                text.setSpan(sizeSpan, currencyPos, currencyPos + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                //设置颜色
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                        res.getColor(R.color.s4));
                text.setSpan(colorSpan, currencyPos, currencyPos + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Styles everything from pricePos to the end as bold, priceSize and color R.color.s4,
            // so the price shares the sign's color but not its size.
            private void setPriceSpan(Resources res, SpannableString text, int pricePos) {
                com.android.alibaba.ip.runtime.IpChange ipChange= $ipChange;
                if(ipChange!=null&&ipChange instanceof com.android.alibaba.ip.runtime.IpChange){
                    ipChange.ipc$dispatch("setPriceSpan.(Landroid/content/res/Resources;Landroid/text/SpannableString;I)V",new Object[]{this,res,text,new Integer(pricePos)});
                    return;
                }
                if (pricePos < 0) {
                    return;
                }
                int len = text.length();
                // 设置加粗
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                text.setSpan(styleSpan, pricePos, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                //设置大小
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(priceSize, true);
                text.setSpan(sizeSpan, pricePos, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                //设置颜色
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                        res.getColor(R.color.s4));
                text.setSpan(colorSpan, pricePos, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            @Override
            public void render(@Nullable TextView view, @Nullable String data) {
                com.android.alibaba.ip.runtime.IpChange ipChange= $ipChange;
                if(ipChange!=null&&ipChange instanceof com.android.alibaba.ip.runtime.IpChange){
                    ipChange.ipc$dispatch("render.(Landroid/widget/TextView;Ljava/lang/String;)V",new Object[]{this,view,data});
                    return;
                }
                if (view == null) {
                    return;
                }
                if (TextUtils.isEmpty(data)) {
                    view.setVisibility(View.GONE);
                    return;
                }
                view.setVisibility(View.VISIBLE);
                final Resources res = view.getResources();
                // Only the first ¥ counts. For "Est ¥12.50", currencyPos is 4, which gives a label
                // span over 0-4, a sign span over 4-5 and a price span from 5 to the end.
                int currencyPos = data.indexOf("¥");
                SpannableString text = new SpannableString(data);
                // With no sign, currencyPos is -1 and both helpers return at once, so only the
                // price styling below applies.
                setNonPriceSpan(res, text, currencyPos);
                setCurrencySpan(res, text, currencyPos);
                // 没有货币符号时整段文字都按价格样式显示
                int pricePos = 0;
                // pricePos starts right after the sign. For "¥9" it is 1, so the label span is
                // skipped, the sign gets the small style and "9" gets the price style.
                if (currencyPos >= 0) {
                    pricePos = currencyPos + 1;
                }
                setPriceSpan(res, text, pricePos);
                // Passing the spanned string keeps the sizes, colors and bold set above when the
                // view shows it.
                view.setText(text);
            }
        };
    }

    /**
     * StyleRenderer uses this as the default for original prices.
     */
    private static StyleRenderer.ITextRenderer strikeThroughRender() {
        com.android.alibaba.ip.runtime.IpChange ipChange= $ipChange;
        if(ipChange!=null&&ipChange instanceof com.android.alibaba.ip.runtime.IpChange){
            return (StyleRenderer.ITextRenderer) ipChange.ipc$dispatch("strikeThroughRender.()Lcom/telnenor/uicomponents/renderer/StyleRenderer$ITextRenderer;",new Object[0]);
        }
        return new StyleRenderer.ITextRenderer() {

            public volatile transient com.android.alibaba.ip.runtime.IpChange $ipChange;

            @Override
            public void render(@Nullable TextView view, @Nullable String data) {
                com.android.alibaba.ip.runtime.IpChange ipChange= $ipChange;
                if(ipChange!=null&&ipChange instanceof com.android.alibaba.ip.runtime.IpChange){
                    ipChange.ipc$dispatch("render.(Landroid/widget/TextView;Ljava/lang/String;)V",new Object[]{this,view,data});
                    return;
                }
                if (view == null) {
                    return;
                }
                if (TextUtils.isEmpty(data)) {
                    view.setVisibility(View.GONE);
                    return;
                }
                view.setVisibility(View.VISIBLE);
                // Replaces the view's paint flags instead of adding to them, so any flags set
                // earlier are cleared and only strike-through and anti-aliasing remain.
                view.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                view.setText(data);
            }
        };
    }

}
