/*
 * Feeds a gift list to a ListView, one row per gift with a checkbox, image, title, status text,
 * quantity and price. Rows reuse recycled views through a ViewHolder kept in the view's tag, so
 * the child lookups run only when a row is first inflated. The list is held by reference, so
 * selection changes made elsewhere appear after notifyDataSetChanged.
 */
package com.taobao.android.purchase.ext.event.panel.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.android.AliImageServiceFetcher;
import com.taobao.etao.R;

import java.util.List;

public class GiftPickAdapter extends BaseAdapter {

    private Context context;

    private List<ActivityGift> gifts;

    public GiftPickAdapter(Context context, List<ActivityGift> gifts) {
        this.context = context;
        this.gifts = gifts;
    }

    @Override
    public int getCount() {

        // A null list counts as empty.
        return gifts != null ? gifts.size() : 0;
    }

    @Override
    public ActivityGift getItem(int i) {
        return gifts.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.c_, null);

            viewHolder = new ViewHolder();

            convertView.setTag(viewHolder);

            viewHolder.cbItem = (CheckBox) convertView.findViewById(R.id.ais);
            viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.aiz);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.c1c);
            viewHolder.tvExtra = (TextView) convertView.findViewById(R.id.aiw);
            viewHolder.tvQuantity = (TextView) convertView.findViewById(R.id.aj8);
            viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.aj7);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The checked state is set on every bind, recycled or not, so a reused row never keeps the
        // previous gift's state.
        viewHolder.cbItem.setChecked(getItem(position).isSelected());
        bindView(viewHolder, position);

        return convertView;
    }

    private void bindView(ViewHolder viewHolder, int position) {
        ActivityGift gift = getItem(position);

        if (gift != null) {
            boolean isValid = gift.isValid();

            viewHolder.tvTitle.setText(gift.getTitle());
            // The amount is always a fixed zero after the currency symbol.
            viewHolder.tvPrice.setText(gift.getCurrencySymbol() + "0.00");
            viewHolder.tvQuantity.setText("x" + gift.getQuantity());

            AliImageServiceFetcher.getImageService().getAliImageInterface(context).load(gift.getPictureUrl()).into(viewHolder.ivIcon);


            viewHolder.tvExtra.setText(isValid ? "赠品" : "已领完");
            // INVISIBLE rather than GONE keeps the row's layout the same whether or not the gift
            // can still be picked.
            if (isValid){
                viewHolder.cbItem.setVisibility(View.VISIBLE);
            }else {
                viewHolder.cbItem.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Caches a row's child views, with one instance stored in each inflated row's tag.
     */
    public static class ViewHolder {
        public CheckBox cbItem;

        public ImageView ivIcon;

        public TextView tvTitle;

        public TextView tvExtra;

        public TextView tvQuantity;

        public TextView tvPrice;
    }
}
