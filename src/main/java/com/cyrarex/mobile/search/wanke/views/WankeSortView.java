/*
 * Shows two sort buttons, one for IDOL_SORT and one for SALE_SORT, and restyles them to mark the
 * selected one. A tap tells the shared WankeDataModel about the new sort, stores the sort in the
 * query and asks for the first page. It then informs the optional local listener, records a user
 * track event and updates the button styles. The view is also a WankeSortChangeListener, so sort
 * changes reported through the model restyle it too.
 */
package com.cyrarex.mobile.search.wanke.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrarex.mobile.search.util.SearchUserTrack;
import com.cyrarex.mobile.search.wanke.dao.WankeSortChangeListener;
import com.cyrarex.mobile.search.wanke.data.WankeDataModel;
import com.taobao.etao.R;

public class WankeSortView extends RelativeLayout implements WankeSortChangeListener {

    /**
     * Sort values written into the query; WankeListView also compares against SALE_SORT when it
     * labels its click tracking.
     */
    public static final String IDOL_SORT = "static-score";
    public static final String SALE_SORT = "lw-quantity";
    private static final int selectColor = Color.parseColor("#FFFFFF");
    private static final int notSelectColor = Color.parseColor("#999999");
    private RelativeLayout mIdolLayout;
    private RelativeLayout mSaleLayout;
    private ImageView mIdolImageView;
    private ImageView mSaleImageView;
    private RelativeLayout headView;
    private String mCurrent = IDOL_SORT;
    private WankeSortChangeListener mWankeSortChangeListener;

    public WankeSortView(Context context) {
        this(context, null);
    }

    public WankeSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // inflate with this view as root returns this view, so headView is the view itself and its
        // children are found as with findViewById.
        headView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.wanke_sort_layout, this);
        mIdolLayout = (RelativeLayout) headView.findViewById(R.id.idol_layout);
        mIdolImageView = (ImageView) headView.findViewById(R.id.idol_image);
        mSaleLayout = (RelativeLayout) headView.findViewById(R.id.sale_layout);
        mSaleImageView = (ImageView) headView.findViewById(R.id.sale_image);

        mIdolLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model's listeners are told before the query's sort is set and the first page
                // is requested; the local notification and styling come last.
                WankeDataModel.getInstance().notifySortChanged(IDOL_SORT);
                WankeDataModel.getInstance().getWankeQuery().setSort(IDOL_SORT);
                WankeDataModel.getInstance().queryFirstPage();

                //明星排序
                notifySortChanged(WankeSortView.IDOL_SORT);
            }
        });

        mSaleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WankeDataModel.getInstance().notifySortChanged(SALE_SORT);
                WankeDataModel.getInstance().getWankeQuery().setSort(SALE_SORT);
                WankeDataModel.getInstance().queryFirstPage();

                //销量排序
                notifySortChanged(WankeSortView.SALE_SORT);
            }
        });

    }

    /**
     * Holds one listener at a time: a new one replaces the old, and null stops the local
     * notification.
     */
    public void setWankeSortChangedListener(WankeSortChangeListener l) {
        mWankeSortChangeListener = l;
    }

    @Override
    public void onSortChanged(String sortValue) {
        // Both setters run for any value, and only the matching one sets the backgrounds. With a
        // value equal to neither constant the backgrounds stay as they were and both labels turn
        // grey.
        setIdolState(sortValue);
        setSaleState(sortValue);
    }

    /**
     * 通知排序监听器，记录UserTrack，并刷新排序按钮状态
     *
     * @param sortValue 选中的排序值
     */
    private void notifySortChanged(String sortValue) {

        if (mWankeSortChangeListener != null) {
            mWankeSortChangeListener.onSortChanged(sortValue);
        }

        SearchUserTrack.clickWankeSort(sortValue);
        setIdolState(sortValue);
        setSaleState(sortValue);
    }

    private void setIdolState(String sortValue) {
        // When selected, this button gets the selected border, white text and the selected arrow,
        // and the sale button gets the right-border background; only this branch changes
        // backgrounds.
        if (IDOL_SORT.equals(sortValue)) {
            mIdolLayout.setBackgroundResource(R.drawable.common_sort_selected_border);
            mSaleLayout.setBackgroundResource(R.drawable.common_sort_with_right_border);
            TextView idolTextView = (TextView) findViewById(R.id.idol_sort_text);
            idolTextView.setTextColor(selectColor);
            mIdolImageView.setImageResource(R.drawable.down_selected);
        } else {
            TextView idolTextView = (TextView) findViewById(R.id.idol_sort_text);
            idolTextView.setTextColor(notSelectColor);
            mIdolImageView.setImageResource(R.drawable.down_not_selected);
        }
    }

    private void setSaleState(String sortValue) {
        // Mirrors setIdolState: the sale button gets the selected border and the idol button gets
        // the left-border background.
        if (SALE_SORT.equals(sortValue)) {
            mIdolLayout.setBackgroundResource(R.drawable.common_sort_with_left_border);
            mSaleLayout.setBackgroundResource(R.drawable.common_sort_selected_border);
            TextView saleTextView = (TextView) findViewById(R.id.sale_sort_text);
            saleTextView.setTextColor(selectColor);
            mSaleImageView.setImageResource(R.drawable.down_selected);
        } else {
            TextView saleTextView = (TextView) findViewById(R.id.sale_sort_text);
            saleTextView.setTextColor(notSelectColor);
            mSaleImageView.setImageResource(R.drawable.down_not_selected);
        }
    }

    // sort排序的监听
    public interface SortChangeListener {
        public void sortChanged(String query);
    }
}
