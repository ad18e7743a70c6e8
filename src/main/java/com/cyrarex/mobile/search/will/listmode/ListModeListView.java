/*
 * Shows search results one per row, using the plain cube list adapter with a holder that fills
 * image, title, price, seller, rebate and sales for each item. A tap subtracts the header rows
 * from the clicked position to get the item index and opens that item's detail. Because each row
 * holds one item, its positions already follow the scheme the grid converts to, so
 * getCurrentPosition needs no arithmetic.
 */
package com.cyrarex.mobile.search.will.listmode;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrarex.mobile.search.util.SearchHub;
import com.cyrarex.mobile.search.will.data.SearchListItem;
import com.taobao.etao.R;

import in.srain.cube.image.CubeImageView;
import in.srain.cube.image.ImageReuseInfo;
import in.srain.cube.views.list.ListViewDataAdapter;
import in.srain.cube.views.list.ViewHolderBase;
import in.srain.cube.views.list.ViewHolderCreator;

import java.util.ArrayList;

public class ListModeListView extends BaseModeListView {

    private class SearchItemListViewHolder extends ViewHolderBase<SearchListItem> {

        private CubeImageView picImageView;
        private TextView featureTitleView;
        /**
         * A single size is passed to loadImage, whereas the grid passes both width and height.
         */
        private int mImageSize = ModeListViewManager.sListModeImageSize;
        private TextView titleTextView;
        private TextView wapPriceTextView;
        private TextView priceTextView;
        private TextView sellerTextView;
        private ImageView rebateImageView;
        private TextView rebateTextView;
        private TextView salesTextView;

        public SearchItemListViewHolder() {}

        @Override
        public View createView(LayoutInflater inflater) {
            final View view = inflater.inflate(R.layout.item_search_result_list_item, null);
            picImageView = (CubeImageView) view.findViewById(R.id.iv_item_search_list_item_pic);
            featureTitleView = (TextView) view.findViewById(R.id.tv_item_search_list_item_feature_title);
            titleTextView = (TextView) view.findViewById(R.id.tv_item_search_list_item_title);
            wapPriceTextView = (TextView) view.findViewById(R.id.tv_item_search_list_item_save_money);
            priceTextView = (TextView) view.findViewById(R.id.tv_item_search_result_list_item_price);
            sellerTextView = (TextView) view.findViewById(R.id.tv_item_search_result_list_item_seller);
            rebateImageView = (ImageView) view.findViewById(R.id.iv_item_search_result_list_item_jfb);
            rebateTextView = (TextView) view.findViewById(R.id.tv_item_search_result_list_item_rebate);
            salesTextView = (TextView) view.findViewById(R.id.tv_item_search_result_list_item_sales);
            return view;
        }

        @Override
        public void showData(int position, SearchListItem itemData) {
            picImageView.loadImage(mImageLoader, itemData.getPicUrl(),mImageSize, mImageReuseInfo);
            // Same title priority as the grid: recommendation title, then feature title with its
            // label, then plain title.
            if (!TextUtils.isEmpty(itemData.getRecomTitle())) {
                featureTitleView.setVisibility(View.GONE);
                titleTextView.setText(itemData.getTitleWithYouhui());
            } else if (!TextUtils.isEmpty(itemData.getFeatureTitle())) {
                featureTitleView.setVisibility(View.VISIBLE);
                featureTitleView.setText(itemData.getRealFeatureTitle());
                titleTextView.setText(itemData.getTitleWithFeature());
            } else {
                titleTextView.setText(itemData.getTitle());
                featureTitleView.setVisibility(View.GONE);
            }
            // Shown only for amounts above 0.01; otherwise invisible, so its space stays reserved.
            if(itemData.mSaveMoney > 0.01){
                wapPriceTextView.setVisibility(View.VISIBLE);
                wapPriceTextView.setText("手机立省￥"+itemData.mSaveMoney);
            }else{
                wapPriceTextView.setVisibility(View.INVISIBLE);
            }
            priceTextView.setText(itemData.getSpannablePriceString());
            String shopName = itemData.getShop();
            // An empty shop name clears the text rather than hiding the view.
            if (!TextUtils.isEmpty(shopName)) {
                sellerTextView.setText(shopName);
            } else {
                sellerTextView.setText("");
            }
            int rebate = itemData.getRebate();
            // Icon and text share one visibility; with no rebate both become INVISIBLE, whereas
            // the grid removes the icon.
            if (rebate > 0) {
                rebateImageView.setVisibility(View.VISIBLE);
                rebateTextView.setVisibility(View.VISIBLE);
                rebateTextView.setText(itemData.getRebateText());
            } else {
                rebateImageView.setVisibility(View.INVISIBLE);
                rebateTextView.setVisibility(View.INVISIBLE);
            }
            int sales = itemData.getSales();
            // Shown only for a positive count; otherwise invisible, keeping its space.
            if (sales > 0) {
                salesTextView.setVisibility(View.VISIBLE);
                salesTextView.setText(itemData.getSalesText());
            } else {
                salesTextView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Created in initView; the click handler and showListData both read from it.
     */
    private ListViewDataAdapter<SearchListItem> mListViewDataAdpter;
    /**
     * Uses the "small_list" key of the shared reuse manager.
     */
    private ImageReuseInfo mImageReuseInfo = ModeListViewManager.sImageReuseInfoManger.create("small_list");

    public ListModeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Chains through the two-argument constructor to the three-argument one, with null attributes
     * and style 0.
     */
    public ListModeListView(Context context) {
        this(context, null);
    }

    public ListModeListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void initView() {
        ViewHolderCreator<SearchListItem> listViewHolderCreator = new ViewHolderCreator<SearchListItem>() {
            @Override
            public ViewHolderBase<SearchListItem> createViewHolder() {
                return new SearchItemListViewHolder();
            }
        };
        mListViewDataAdpter = new ListViewDataAdapter<SearchListItem>(listViewHolderCreator);
        setAdapter(mListViewDataAdpter);
        this.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int headerCount = getHeaderViewsCount();
                // A negative position or id ends the click with no action.
                if (position < 0 || id < 0) {
                    return;
                }
                // With one item per row and 2 headers, position 5 is item 3.
                int itemIndex =  position - headerCount;
                SearchListItem sItem = mListViewDataAdpter.getItem(itemIndex);
                // An item whose nid is null is also skipped, a check the grid does not make.
                if(sItem!=null && sItem.getNid()!=null){
                    SearchHub.gotoDetail(sItem.getNid(),itemIndex);
                }
            }
        });
        // Returning false leaves every touch to the list's normal handling.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    @Override
    public void showListData(ArrayList<SearchListItem> listData) {
        // Null becomes an empty list, which clears the view.
        if (listData == null) {
            listData = new ArrayList<SearchListItem>();
        }
        if (mListViewDataAdpter != null) {
            // The adapter's list is replaced in place and then notified.
            mListViewDataAdpter.getDataList().clear();
            mListViewDataAdpter.getDataList().addAll(listData);
            mListViewDataAdpter.notifyDataSetChanged();
        }
    }

    @Override
    public ListViewMode getViewMode() {
        return ListViewMode.list;
    }

    @Override
    public int getCurrentPosition() {
        // With one item per row, the first visible position is passed on directly. Like
        // goToPosition, it counts the header rows.
        return getFirstVisiblePosition();
    }
}
