/*
 * Shows up to three promotion lines from a ShopPromotionDetailComponent, with a "more" icon when
 * the list is longer. makeView builds a fixed pool of line views, each tagged with a small holder
 * of its two TextViews. bindData fills or hides those lines and toggles the icon. isEnabled then
 * reads the icon's visibility, so it depends on bindData having run.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.purchase.kit.view.widget.IconFontView;
import com.taobao.android.purchase.protocol.event.BindEvent;
import com.taobao.android.purchase.protocol.event.ScanEvent;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ShopPromotionDetailComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ShopPromotionDetailOption;

import java.util.List;

@ScanEvent
public class ShopPromotionDetailViewHolder extends PurchaseViewHolder{
    public IconFontView ivMore;
    public LinearLayout llDetail;

    @BindEvent(1010)
    public View view;

    private ShopPromotionDetailComponent shopPromotionDetailComponent;

    /**
     * Sets both how many line views makeView creates and how many options bindData can show.
     */
    private static int MAX_COUNT = 3;

    public ShopPromotionDetailViewHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        view = View.inflate(context, R.layout.purchase_shop_promotion, null);
        llDetail = (LinearLayout)view.findViewById(R.id.any);
        ivMore = (IconFontView)view.findViewById(R.id.ajx);

        // The line views are created once here; bindData only reuses them by index and relies on
        // every child carrying a ViewHolder tag.
        for (int i =0; i<MAX_COUNT; i++){
            View v = View.inflate(context, R.layout.purchase_shop_promotion_line, null);
            llDetail.addView(v);
            ViewHolder holder = new ViewHolder();
            holder.tvTitle = (TextView)v.findViewById(R.id.bzr);
            holder.tvValue = (TextView)v.findViewById(R.id.c09);
            v.setTag(holder);
        }
        return view;
    }

    @Override
    public void bindData() {
        shopPromotionDetailComponent = (ShopPromotionDetailComponent)component;
        List<ShopPromotionDetailOption> optionList = shopPromotionDetailComponent.getOptions();
        // For example, 5 options show the first 3 lines plus the more icon, while exactly 3
        // options show all lines and hide it.
        boolean showMore = optionList.size() > MAX_COUNT ? true : false;
        for (int i=0; i<MAX_COUNT; i++){
            View v = llDetail.getChildAt(i);
            ViewHolder holder = (ViewHolder)v.getTag();
            // Indexes past the list end, and null entries, hide their line. With 2 options, for
            // example, the third line is GONE.
            ShopPromotionDetailOption option = i < optionList.size() ? optionList.get(i) : null;
            if (option != null){
                v.setVisibility(View.VISIBLE);
                holder.tvTitle.setText(option.getDesc());
                holder.tvValue.setText(option.getValue());
            }else{
                v.setVisibility(View.GONE);
            }
        }
        ivMore.setVisibility(showMore ? View.VISIBLE : View.GONE);
    }

    /**
     * The row is enabled only when the more icon is visible, that is, when the last bind saw more
     * than MAX_COUNT options.
     */
    @Override
    public boolean isEnabled() {
        return ivMore.getVisibility() == View.VISIBLE && super.isEnabled();
    }

    /**
     * Caches the title and value TextViews of one promotion line; it is stored as that line view's
     * tag.
     */
    public class ViewHolder{
        public TextView tvTitle;
        public TextView tvValue;
    }
}
