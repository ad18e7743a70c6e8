/*
 * Inflates a sales-building card and, on each bind, rebuilds its rows from the item's floors. The
 * card has a title row followed by one horizontal row per floor of two or three image blocks, each
 * floor ending with a bottom margin. Block height comes from the screen width and a per-count
 * height ratio. After the floors, the tag image, title, description and background are set.
 * createView must run before onBindViewHolder, because binding uses the views it stores in fields.
 */
package com.taobao.etao.common.holder;

import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.etao.common.R;
import com.taobao.etao.common.dao.CommonImgBlockData;
import com.taobao.etao.common.item.CommonSalesBuildingItemV7;
import com.taobao.etao.common.view.CommonImgBlockView;
import com.taobao.sns.util.CommonUtils;
import com.taobao.sns.util.LocalDisplay;
import com.taobao.sns.views.EtaoDraweeView;

import java.util.Collections;
import java.util.List;

public class CommonSalesBuildingHolderV7 implements CommonBaseViewHolder<CommonSalesBuildingItemV7> {
    public static int ITEM_MARGIN_LEFT_RIGHT = LocalDisplay.dp2px(2);
    public static int FLOOR_MARGIN_BOTTOM = LocalDisplay.dp2px(4);
    public static int CONTAINER_LEFT_RIGHT = LocalDisplay.dp2px(6);
    // Height-to-width ratio of an item in a floor of two / three items
    public static double TWO_ITEM_RATE = 0.5084745762711864;
    public static double THREE_ITEM_RATE = 0.8547008547008547;
    /**
     * Maps a floor's item count to its height-to-width ratio; only counts 2 and 3 have an entry,
     * so floors of any other size are not drawn.
     */
    private static SparseArray<Double> mItemRateMap = new SparseArray<Double>();

    static {
        mItemRateMap.append(2, TWO_ITEM_RATE);
        mItemRateMap.append(3, THREE_ITEM_RATE);
    }

    public View mTopView;
    public LinearLayout mContainer;
    public View mTitleContainer;
    public EtaoDraweeView mBgImg, mTagImg;
    public TextView mTitleView, mDescView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        mTopView = inflater.inflate(R.layout.common_sales_building_layout_v7, parent, false);
        mContainer = (LinearLayout) mTopView.findViewById(R.id.container_common_sales_building);
        mTitleContainer = mTopView.findViewById(R.id.common_title_container);
        mBgImg = (EtaoDraweeView) mTopView.findViewById(R.id.bg_common_sales_building);
        mTagImg = (EtaoDraweeView) mTopView.findViewById(R.id.tag_common_sales_building);
        mTitleView = (TextView) mTopView.findViewById(R.id.title_common_sales_building);
        mDescView = (TextView) mTopView.findViewById(R.id.desc_common_sales_building);
        return mTopView;
    }

    @Override
    public void onBindViewHolder(int position, CommonSalesBuildingItemV7 item) {
        List<List<CommonImgBlockData>> businessPitList = item.mBusinessPitList;
        // Clearing and then adding the title row back means a reused holder does not stack old
        // floors, and the title stays the first child.
        mContainer.removeAllViews();
        mContainer.addView(mTitleContainer);

        // With no floors, only the title row is shown.
        if (businessPitList == null || businessPitList.size() == 0) {
            businessPitList = Collections.emptyList();
        }

        for (int i = 0; i < businessPitList.size(); i++) {
            LinearLayout linearLayout = new LinearLayout(mTopView.getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            List<CommonImgBlockData> list = businessPitList.get(i);
            int count = list.size();
            // indexOfKey is negative for counts with no ratio, so those floors are skipped without
            // adding an empty row.
            if (mItemRateMap.indexOfKey(count) >= 0) {
                double rate = mItemRateMap.get(count);
                // Subtracts both container side margins and each block's left and right margins
                // from the screen width, then splits the rest. For example, at 3 px per dp on a
                // 1080 px screen: (1080 - 36 - 2*2*6) / 2 = 510, and 510 * 0.5085 gives a height
                // of 259.
                int itemWidth = (LocalDisplay.SCREEN_WIDTH_PIXELS - (2 * CONTAINER_LEFT_RIGHT) - (count * 2 * ITEM_MARGIN_LEFT_RIGHT)) / count;
                int itemHeight = (int) (itemWidth * rate);

                for (int j = 0; j < list.size(); j++) {
                    int imgRadius = LocalDisplay.dp2px(5);
                    CommonImgBlockView imgBlockView = new CommonImgBlockView(mTopView.getContext(), imgRadius);
                    imgBlockView.notifyData(list.get(j));

                    // A zero width with weight 1 lets the row split its width equally among the
                    // blocks; itemWidth is used only to derive the height.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, itemHeight);
                    lp.setMargins(ITEM_MARGIN_LEFT_RIGHT, 0, ITEM_MARGIN_LEFT_RIGHT, 0);
                    lp.weight = 1;
                    imgBlockView.setLayoutParams(lp);
                    linearLayout.addView(imgBlockView);
                }

                LinearLayout.LayoutParams containerLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                containerLp.setMargins(0, 0, 0, FLOOR_MARGIN_BOTTOM);
                linearLayout.setLayoutParams(containerLp);
                mContainer.addView(linearLayout);
            }
        }

        int imgWidth = CommonUtils.getSafeIntValue(item.mTagImgWidth), imgHeight = CommonUtils.getSafeIntValue(item.mTagImgHeight);
        // The zero checks guard the division below; a non-numeric or missing size, once made safe
        // by getSafeIntValue, leaves the tag image untouched.
        if (!TextUtils.isEmpty(item.mTagImg) && imgWidth != 0 && imgHeight != 0) {
            mTagImg.setAnyImageURI(Uri.parse(item.mTagImg));
            // Scales the tag to 14 dp tall while keeping its aspect ratio, with integer division.
            // For example, 60x30 gives 14*60/30 = 28 dp of width.
            int tempWidth = 14 * imgWidth / imgHeight;
            mTagImg.getLayoutParams().width = LocalDisplay.dp2px(tempWidth);
        }

        mTitleView.setText(item.mTagTitle);
        mDescView.setText(item.mTagDesc);
        if (!TextUtils.isEmpty(item.mBgImg)) {
            mBgImg.setAnyImageURI(Uri.parse(item.mBgImg));
        }
    }
}
