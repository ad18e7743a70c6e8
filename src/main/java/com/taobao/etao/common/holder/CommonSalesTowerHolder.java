/*
 * Builds a floor of image rows from a CommonSalesTowerItem, rebuilding the rows on every bind.
 * onBindViewHolder clears the container, then for each inner list adds a horizontal row of image
 * views sized from the screen width and an aspect ratio looked up by the row's item count. Each
 * image view is reported through homeExpo and carries its src as tag. onClick reports the tapped
 * src through homeCtrl and routes to it. The container background is transparent when a background
 * image is given and white otherwise.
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

import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.etao.common.dao.CommonImgBlockData;
import com.taobao.etao.common.item.CommonSalesTowerItem;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.views.image.EtaoDraweeView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonSalesTowerHolder implements View.OnClickListener,
        CommonBaseViewHolder<CommonSalesTowerItem> {


    /**
     * These pixel sizes are computed once, when the class is loaded.
     */
    public static int ITEM_MARGIN_LEFT_RIGHT = LocalDisplay.dp2px(6);
    public static int ITEM_MARGIN_TOP_BOTTOM = LocalDisplay.dp2px(8);
    public static int CONTAINER_LEFT_RIGHT = LocalDisplay.dp2px(10);
    public static int BLOCK_LEFT_RIGHT = LocalDisplay.dp2px(12);
    public static int IMAGE_ROUNDED_CORNERS = LocalDisplay.designedDP2px(6);
    public static double FLOOR_MARGIN_RATE = 0.02666666666666667;
    public static double TWO_ITEM_RATE = 0.5084745762711864;
    public static double THREE_ITEM_RATE = 0.7641509433962265;
    /**
     * WHITE is opaque white. TRANSPORT is 0xffffff with a zero alpha byte, so as a colour int it
     * gives a fully transparent background.
     */
    public static int WHITE = 0xffffffff;
    public static int TRANSPORT = 0xffffff;
    // height/width ratio of an image, keyed by the number of images in a row
    private static SparseArray<Double> mItemRateMap = new SparseArray<>();

    static {
        // Only a count of 3 has a ratio, so only rows of exactly three entries are drawn.
        mItemRateMap.append(3, THREE_ITEM_RATE);
    }

    public View mTopView;
    public LinearLayout mContainer;
    public EtaoDraweeView mBgImg;
    public TextView mTitleView;

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup parent) {
        mTopView = layoutInflater.inflate(R.layout.j1, parent, false);
        mContainer = mTopView.findViewById(R.id.uc);
        mBgImg = mTopView.findViewById(R.id.kb);
        return mTopView;
    }

    @Override
    public void onBindViewHolder(int i, CommonSalesTowerItem commonSalesTowerItem) {
        List<List<CommonImgBlockData>> blockList = commonSalesTowerItem.mBusinessPitList;
        // Clearing first keeps a rebind from stacking new rows below the old ones.
        mContainer.removeAllViews();
        if (blockList == null || blockList.size() == 0) {
            // A null or empty list adds no rows; the background below is still set.
            blockList = Collections.emptyList();
        }

        for (int index = 0; index < blockList.size(); index++) {
            LinearLayout linearLayout = new LinearLayout(mTopView.getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            List<CommonImgBlockData> items = blockList.get(index);
            int size = items.size();
            // Rows whose size has no ratio in mItemRateMap are skipped whole.
            if (mItemRateMap.indexOfKey(size) < 0) {
                continue;
            }
            Double rate = mItemRateMap.get(size);
            int contentWidth = LocalDisplay.getScreenWidthPixels(linearLayout.getContext());
            // E.g. a 1080px screen with dp2px scaling by 3 gives 1080 - (72 + 60 + 36) = 912, so
            // width = 304 and height = (int) (304 * 0.764...) = 232.
            contentWidth -= BLOCK_LEFT_RIGHT * 2 + CONTAINER_LEFT_RIGHT * 2 + (size - 1) * ITEM_MARGIN_LEFT_RIGHT;
            int width = contentWidth / size;
            int height = (int) (width * rate);
            for (int j = 0; j < items.size(); j++) {
                CommonImgBlockData sales = items.get(j);
                // Null entries are skipped but still advance j, so locate keeps each entry's
                // position in the list.
                if (sales == null) {
                    continue;
                }

                Map<String, String> args = new HashMap<>();
                args.put("locate", "" + j);
                // The url value joins the index and src with no separator, e.g. j = 1 and src "s"
                // give "1s".
                args.put("url", "" + j + sales.src);
                EtaoComponentManager.getInstance().homeExpo(AutoUserTrack.HomePage.SALES_FLOOR, args);

                EtaoDraweeView imageView = new EtaoDraweeView(mTopView.getContext());
                imageView.setAnyImageUrl(sales.img);
                imageView.setTag(sales.src);
                imageView.setRoundedCorners(IMAGE_ROUNDED_CORNERS);
                imageView.setOnClickListener(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
                // Every image, including the last, gets the horizontal gap on its right; weight 1
                // lets the images share any leftover row width.
                lp.setMargins(0, 0, ITEM_MARGIN_LEFT_RIGHT, 0);
                lp.weight = 1;
                imageView.setLayoutParams(lp);
                linearLayout.addView(imageView);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Rows are separated by ITEM_MARGIN_TOP_BOTTOM below each one.
            lp.setMargins(0, 0, 0, ITEM_MARGIN_TOP_BOTTOM);
            linearLayout.setLayoutParams(lp);
            mContainer.addView(linearLayout);
        }
        if (!TextUtils.isEmpty(commonSalesTowerItem.mBgImg)) {
            mBgImg.setAnyImageURI(Uri.parse(commonSalesTowerItem.mBgImg));
            mContainer.setBackgroundColor(TRANSPORT);
        } else {
            mContainer.setBackgroundColor(WHITE);
        }
    }

    @Override
    public void onClick(View view) {
        String url = (String) view.getTag();
        Map<String, String> args = new HashMap<>();
        args.put("url", url);
        // The click is reported before navigating.
        EtaoComponentManager.getInstance().homeCtrl(AutoUserTrack.HomePage.SALES_FLOOR, args);
        EtaoComponentManager.getInstance().getPageRouter().gotoPage(url);
    }
}
