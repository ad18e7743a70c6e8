/*
 * Shows the live room product list in a popup window created from an Activity, passing the
 * container height and the popup side to the base class. onCreateContentView inflates one of two
 * layouts by mbPopFromRight, sizes the ListView and attaches ProductListAdapter, which binds rows
 * from the shared mProductList. addProduct and addProductList change that list and notify the
 * adapter, so they depend on onCreateContentView having run. Row taps go to
 * IGoodsPackageListener.onItemClick and report "detail" with the item id to OnTrackListener, while
 * the row's cart icon goes to onAddCartClick.
 */
package com.taobao.taolive.room.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gardelix.adapter.uikit.AliUrlImageView;
import com.taobao.etao.R;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.sdk.model.common.LiveItem;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 直播间商品列表
 */
public class GoodsPackagePopupWindow extends BaseGoodsPackagePopupWindow {

    /**
     * Backing data read by the adapter on every bind; it is null until the first add, and getCount
     * treats null as an empty list.
     */
    public List<LiveItem> mProductList;

    public IGoodsPackageListener mGoodsPackageListener;

    private ListView mListView;

    private ProductListAdapter mListAdapter;

    public OnTrackListener mOnTrackListener;

    public interface IGoodsPackageListener {
        void onItemClick(LiveItem liveItem);
        void onAddCartClick(View view,LiveItem liveItem);
    }

    public interface OnTrackListener {
        void onTrack(String type, long itemId);
    }

    public GoodsPackagePopupWindow(Activity activity) {
        super(activity);
    }

    public GoodsPackagePopupWindow(Activity activity,int containerHeight,boolean popFromRight) {
        super(activity,containerHeight,popFromRight);
    }

    @Override
    public View onCreateContentView() {
        View v = null;
        if(mbPopFromRight){
            v = LayoutInflater.from(getContext()).inflate(R.layout.yp, null);
        }else{
            v = LayoutInflater.from(getContext()).inflate(R.layout.yo, null);
        }
        // The list is sized before the adapter is set, so the first layout pass already uses the
        // chosen height.
        mListView = (ListView) v.findViewById(R.id.anj);
        setListHeight();
        mListAdapter = new ProductListAdapter();
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the position identifies the tapped item, because getItemId returns 0 for
                // every row; positions beyond the list end are ignored.
                if (position < 0 || position >= mProductList.size()) {
                    return;
                }

                LiveItem liveItem = mProductList.get(position);
                if (mGoodsPackageListener != null) {
                    mGoodsPackageListener.onItemClick(liveItem);
                }
                if (mOnTrackListener != null) {
                    mOnTrackListener.onTrack("detail", liveItem.itemId);
                }
            }
        });

        // The inflated layout is returned here without being attached to any parent.
        return v;
    }

    public void setGoodsPackageClickListener(IGoodsPackageListener goodsPackageListener) {
        this.mGoodsPackageListener = goodsPackageListener;
    }

    public void setOnTrackListener(OnTrackListener trackListener) {
        this.mOnTrackListener = trackListener;
    }

    public void addProductList(List<LiveItem> itemList) {
        if (itemList == null) {
             return;
        }

        // The first list passed in is kept as the same object rather than copied, so the caller's
        // list sees any later additions.
        if (mProductList == null) {
            mProductList = itemList;
        } else {
            mProductList.addAll(itemList);
        }

        mListAdapter.notifyDataSetChanged();
    }

    /* 将商品插入列表顶部 */
    @Override
    public void addProduct(LiveItem liveItem) {
        if (mProductList == null) {
            mProductList = new ArrayList<LiveItem>();
        }

        // For example [A, B] becomes [C, A, B]; the list therefore runs newest first.
        mProductList.add(0, liveItem);
        mListAdapter.notifyDataSetChanged();
    }

    /**
     * Width always matches the parent; a bottom popup on a 1920 px high screen gets (int)(1920 ×
     * 0.65) = 1248 px, and a right-side popup also fills the parent's height.
     */
    private void setListHeight() {
        if(mbPopFromRight){
            //从右侧弹出时充满父布局
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mListView.setLayoutParams(params);
        }else{
            //否则高度为屏幕高度的65%
            int height = (int) (AndroidUtils.getScreenHeight() * 0.65f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, height);
            mListView.setLayoutParams(params);
        }
    }

    @Override
    public void showPackage() {
        show();
    }

    public class ProductListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (mProductList != null) {
                return mProductList.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;
            ViewHolder holder = null;
            // Only a view with no recycled instance is inflated and given a ViewHolder tag;
            // recycled rows reuse the cached children.
            if (v == null) {
                v = LayoutInflater.from(getContext()).inflate(R.layout.yq, null);
                holder = new ViewHolder();
                holder.mImage = (AliUrlImageView)v.findViewById(R.id.bkn);
                holder.mTitle = (TextView) v.findViewById(R.id.bkq);
                holder.mPrice = (TLivePriceTextView) v.findViewById(R.id.bkp);
                holder.mIconCollect = (ImageView) v.findViewById(R.id.bkm);
                // Only the popup side decides the cart icon here, and in the right-side case it is
                // hidden on every row.
                if(mbPopFromRight){
                    holder.mIconCollect.setVisibility(View.GONE);
                }else{
                    holder.mIconCollect.setVisibility(View.VISIBLE);
                }
                holder.mIndex = (TextView) v.findViewById(R.id.bko);
                holder.mIndex.setVisibility(View.VISIBLE);

                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            // Bound again on every call because a recycled row may still show an earlier product.
            final LiveItem product = mProductList.get(position);
            holder.mIndex.setText(String.valueOf(product.goodsIndex));
            holder.mImage.setImageUrl(product.itemPic);
            holder.mTitle.setText(product.itemName);
            holder.mPrice.setPrice(product.itemPrice);

            // The listener is rebuilt on each bind so that it captures the product at this
            // position.
            holder.mIconCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mGoodsPackageListener != null) {
                        mGoodsPackageListener.onAddCartClick(v, product);
                    }
                }
            });

            return v;
        }
    }

    public static class ViewHolder{
        public AliUrlImageView mImage;
        public TextView mIndex;
        public TextView mTitle;
        public ImageView mIconCollect;
        public TLivePriceTextView mPrice;
    }

    /**
     * Becoming invisible needs no cleanup here.
     */
    @Override
    public void onInvisible() {

    }
}
