/*
 * Holds the result list with a back-to-top button over it. The button appears once the first
 * visible row passes 10. Tapping it returns the list to the top, hides the button and tells the
 * activity to set its sort bar state to false. A sort change reported by the shared model also
 * returns the list to the top. The context must be WankeResultActivity, because it is cast
 * directly.
 */
package com.cyrarex.mobile.search.wanke.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyrarex.mobile.search.WankeResultActivity;
import com.cyrarex.mobile.search.wanke.dao.WankeSortChangeListener;
import com.cyrarex.mobile.search.wanke.data.WankeDataModel;
import com.taobao.etao.R;

public class WankeResultView extends RelativeLayout implements WankeSortChangeListener {

    private ImageView backToTop;
    private WankeListView wankeListView;

    public WankeResultView(Context context) {
        this(context, null);
    }

    public WankeResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this view as root puts the layout's views inside it, so the findViewById
        // calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.wanke_view_result, this);
        wankeListView = (WankeListView) findViewById(R.id.wanke_list_view);
        wankeListView.registOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The count includes header rows; firstVisibleItem 11 shows the button and 10
                // hides it.
                if (firstVisibleItem > 10) {
                    backToTop.setVisibility(VISIBLE);
                } else {
                    backToTop.setVisibility(INVISIBLE);
                }
            }
        });
        backToTop = (ImageView) findViewById(R.id.wanke_result_back_to_top);
        backToTop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                wankeListView.setSelection(0);
                v.setVisibility(INVISIBLE);
                WankeResultActivity wankeResult = (WankeResultActivity) getContext();
                wankeResult.notifySortViewChangeState(false);
            }
        });
        // Registered on the shared model, so every new sort starts the list again at its first
        // row.
        WankeDataModel.getInstance().addWankeSortChangeListener(this);
    }

    @Override
    public void onSortChanged(String sortValue) {
        wankeListView.setSelection(0);
    }
}
