/*
 * Fills a three-column block grid with suggested categories, each an image with a name, and turns
 * a tap into a panel switch that carries the tapped category's name, followed by a tracking call.
 * The constructor configures the adapter and registers both the adapter and the click listener on
 * the passed BlockListView. showData then replaces the grid contents with the entries of a JSON
 * array.
 */
package com.cyrarex.mobile.search.home.views;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrarex.mobile.common.image.EtaoImageLoader;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.search.util.SearchUserTrack;
import com.cyrarex.util.DensityUtil;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;

import in.srain.cube.image.CubeImageView;
import in.srain.cube.request.JsonData;
import in.srain.cube.util.LocalDisplay;
import in.srain.cube.views.block.BlockListAdapter;
import in.srain.cube.views.block.BlockListView;

public class SearchHomeSuggestCatViewController {

    private Context mContext ;
    private BlockListView mBlockListView;
    private EtaoImageLoader mImageLoader;
    /**
     * Square block side in pixels is screen width minus 34dp of gaps, split into three; e.g. on a
     * 1080-pixel screen where 34dp is 102 pixels, (1080 - 102) / 3 = 326.
     */
    private static final int sSize = (TaoApplication.ScreenWidth - DensityUtil.dip2px(34.0F))/3;
    private BlockListAdapter<JsonData> mBlockListAdapter = new BlockListAdapter<JsonData>(){

        @Override
        public View getView(LayoutInflater layoutInflater, int position) {
            JsonData item = mBlockListAdapter.getItem(position);
            // A fresh view is inflated for every position with no reuse, and the image is sized to
            // sSize both when it is loaded and through its layout params.
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_search_cate, null);
            CubeImageView img = (CubeImageView) v.findViewById(R.id.iv_item_search_cate);
            img.setAdjustViewBounds(false);
            String imgUrl = item.optString("img");
            img.loadImage(mImageLoader, imgUrl, sSize);
            TextView tv = (TextView) v.findViewById(R.id.tv_item_search_cate);
            tv.setText(item.optString("name"));
            img.setLayoutParams(new RelativeLayout.LayoutParams(sSize, sSize));
            return v;
        }
    };

    public SearchHomeSuggestCatViewController(Context context, BlockListView blockListView) {
        mContext = context;
        mImageLoader = EtaoImageLoader.createStableImageLoader(mContext);
        mBlockListAdapter.setColumnNum(3);
        mBlockListAdapter.setBlockSize(sSize, sSize);
        mBlockListAdapter.setSpace(LocalDisplay.dp2px(5.0F), LocalDisplay.dp2px(10.0F));
        mBlockListView = blockListView;
        // mOnItemClickListener is declared below, but instance field initializers run before the
        // constructor body, so it is already set here.
        mBlockListView.setOnItemClickListener(mOnItemClickListener);
        mBlockListView.setAdapter(mBlockListAdapter);
    }

    public void showData(final JsonData jsonData) {
        // Each array element becomes one block, and the adapter's getItem later returns these same
        // JsonData objects to getView and the click listener.
        mBlockListAdapter.displayBlocks(jsonData.toArrayList());
    }

    private BlockListView.OnItemClickListener mOnItemClickListener = new BlockListView.OnItemClickListener(){

        @Override
        public void onItemClick(View v, int position) {
            JsonData itemData = mBlockListAdapter.getItem(position);
            Bundle b = new Bundle();
            // The category name travels in the Bundle under "cat_name", and the same name is then
            // sent to user tracking.
            String cateName = itemData.optString("name").toString();
            b.putString("cat_name", cateName);
            // 切换到选中分类的面板
            PanelManager.getInstance().switchPanel(44, b, null);
            SearchUserTrack.clickSearchHomeSuggestCat(cateName);
        }
    };

}
