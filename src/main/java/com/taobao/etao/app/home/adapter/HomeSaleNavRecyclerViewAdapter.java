/*
 * Binds sale navigation entries, each with an image, title, original price and rebate price, into
 * cells; tapping a cell opens the page named by the entry's src through PageRouter. notifyResult
 * only replaces the entries, so the caller must still notify the adapter before the list redraws.
 */
package com.taobao.etao.app.home.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.etao.app.R;
import com.taobao.etao.app.home.item.HomeSaleNavItem;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.util.LocalDisplay;
import com.taobao.sns.views.EtaoDraweeView;

import java.util.ArrayList;
import java.util.List;

public class HomeSaleNavRecyclerViewAdapter extends RecyclerView.Adapter<HomeSaleNavRecyclerViewAdapter.RebateItemViewHolder>
    implements View.OnClickListener {
    /**
     * Image corner radius, 5 dp converted to pixels once and shared by every holder.
     */
    private static float sRadius = LocalDisplay.dp2px(5);
    private List<HomeSaleNavItem.SaleNavItem> mSaleNavItems = new ArrayList<>();

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list do not
     * show up.
     */
    public void notifyResult(List<HomeSaleNavItem.SaleNavItem> saleNavItems) {
        mSaleNavItems.clear();
        mSaleNavItems.addAll(saleNavItems);
    }

    @Override
    public RebateItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View topView = inflater.inflate(R.layout.home_sale_nav_item_layout, viewGroup, false);
        RebateItemViewHolder holder = new RebateItemViewHolder(topView);

        return holder;
    }

    @Override
    public void onBindViewHolder(RebateItemViewHolder viewHolder, int position) {
        HomeSaleNavItem.SaleNavItem item = mSaleNavItems.get(position);
        Uri uri = Uri.parse(item.logo);
        viewHolder.mEtaoDraweeView.setAnyImageURI(uri);
        viewHolder.mSaleTitle.setText(item.saleTitle);
        viewHolder.mOriginPrice.setText(item.sourcePrice);
        viewHolder.mRebatePrice.setText(item.displayRebate);

        // The target src is stored as the cell's tag so a single listener can serve every cell;
        // rebinding a recycled cell overwrites it.
        viewHolder.mTopView.setTag(item.src);
        viewHolder.mTopView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return mSaleNavItems.size();
    }

    @Override
    public void onClick(View v) {
        // Reads back the src stored as the tag in onBindViewHolder.
        String src = (String) v.getTag();
        PageRouter.getInstance().gotoPage(src);
    }

    public static class RebateItemViewHolder extends RecyclerView.ViewHolder {

        private EtaoDraweeView mEtaoDraweeView;
        private TextView mSaleTitle;
        private TextView mOriginPrice;
        private TextView mRebatePrice;
        private View mTopView;

        public RebateItemViewHolder(View itemView) {
            super(itemView);
            mTopView = itemView;
            mEtaoDraweeView = (EtaoDraweeView)itemView.findViewById(R.id.home_sale_nav_img);
            mSaleTitle = (TextView)itemView.findViewById(R.id.home_sale_nav_title);
            mOriginPrice = (TextView)itemView.findViewById(R.id.home_sale_nav_origin_price);
            mRebatePrice = (TextView)itemView.findViewById(R.id.home_sale_nav_rebate_price);

            mEtaoDraweeView.setRoundedCorners(sRadius, sRadius, sRadius, sRadius);
        }
    }
}
