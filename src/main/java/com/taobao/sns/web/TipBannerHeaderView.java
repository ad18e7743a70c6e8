/*
 * Header banner that inflates its tip layout into itself and shows a fixed warning message with
 * coloured parts. setParam then decides whether the banner stays visible.
 */
package com.taobao.sns.web;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.sns.configCenter.ConfigCenter;

public class TipBannerHeaderView extends FrameLayout {

    public TipBannerHeaderView(Context context) {
        this(context, null);
    }


    public TipBannerHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setVisibility(View.VISIBLE);
        View topView = inflate(getContext(),R.layout.tip_banner_header_layout,this);
        TextView view = (TextView) topView.findViewById(R.id.tip_header_title);
        TextView tipContent = (TextView)topView.findViewById(R.id.tip_header_content);

        // Html.fromHtml turns the two font tags into coloured spans, so setText receives styled
        // text rather than literal markup.
        String content = "选择使用<font color='#f20044'>天猫购物券或支付宝红包</font>进行支付,将<font color='#f20044'>无法获得返利</font>哦,请注意!";
        tipContent.setText(Html.fromHtml(content));

        setBackgroundResource(R.drawable.bg_web_view_header_tip);
    }

    private static final String DOUBLE11_ORDER_TIP = "double11_order_tip";


    /**
     * Stays visible only when the bundle is non-null, its isOrder flag is true and the config
     * switch is on, which defaults to false. A null bundle, a missing key (which reads as false)
     * or the switch being off all lead to GONE, which also frees the banner's layout space.
     */
    public void setParam(Bundle bundle){
        if(bundle != null){
            boolean isShow = ConfigCenter.getInstance().getSwitch(DOUBLE11_ORDER_TIP, false);
            boolean isOrder = bundle.getBoolean("isOrder");
            if(isOrder && isShow){
                setVisibility(View.VISIBLE);
                return;
            }
        }
        setVisibility(View.GONE);
    }
}
