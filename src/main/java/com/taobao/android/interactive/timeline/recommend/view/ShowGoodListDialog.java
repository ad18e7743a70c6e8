/*
 * Shows the products of a video feed in a dialog anchored to the bottom of the screen, full width
 * and half the screen high. The constructor builds one row per item into a vertical list inside a
 * ScrollView. Each row shows the picture, name and price. A tap records a click for the feed,
 * opens the item's targetUrl when there is one, and closes the dialog.
 */
package com.taobao.android.interactive.timeline.recommend.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taobao.android.interactive.timeline.recommend.model.Item;
import com.taobao.android.interactive.timeline.recommend.model.VideoFeed;
import com.taobao.android.interactive.utils.DensityUtil;
import com.taobao.android.interactive.utils.TrackUtils;
import com.taobao.android.nav.Nav;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.List;

/**
 * Bottom sheet listing the items of a timeline feed: picture, name and price per row; a tap opens
 * the item's targetUrl and closes the sheet.
 */
public class ShowGoodListDialog extends Dialog {

    private final Activity mActivity;
    private final VideoFeed mVideoFeed;

    public ShowGoodListDialog(Activity activity, List<Item> items, VideoFeed feed) {
        super(activity);
        mActivity = activity;
        mVideoFeed = feed;
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        // A null list yields an empty sheet rather than an error.
        if (items != null) {
            for (Item item : items) {
                list.addView(createRow(item));
            }
        }
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(list);
        setContentView(scroll);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Half the screen height regardless of the number of rows; longer lists scroll.
            lp.height = activity.getResources().getDisplayMetrics().heightPixels / 2;
            window.setAttributes(lp);
        }
    }

    private View createRow(final Item item) {
        int pad = DensityUtil.dip2px(mActivity, 12);
        int picSize = DensityUtil.dip2px(mActivity, 72);
        LinearLayout row = new LinearLayout(mActivity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // 12 dp at the sides and half of that above and below each row.
        row.setPadding(pad, pad / 2, pad, pad / 2);

        TUrlImageView pic = new TUrlImageView(mActivity);
        pic.setImageUrl(item.picUrl);
        row.addView(pic, new LinearLayout.LayoutParams(picSize, picSize));

        LinearLayout texts = new LinearLayout(mActivity);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(pad, 0, 0, 0);
        TextView name = new TextView(mActivity);
        name.setText(item.itemName);
        name.setTextColor(0xFF333333);
        name.setMaxLines(2);
        texts.addView(name);
        TextView price = new TextView(mActivity);
        // The promotion price wins when set; with neither price set, the line stays empty instead
        // of showing a bare ¥.
        String shown = !TextUtils.isEmpty(item.promotionPrice) ? item.promotionPrice : item.price;
        price.setText(TextUtils.isEmpty(shown) ? "" : "¥" + shown);
        price.setTextColor(0xFFFF5000);
        texts.addView(price);
        // Width 0 with weight 1 lets the texts take all the width the 72 dp picture leaves.
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracking needs the feed; the item still opens without it.
                if (mVideoFeed != null) {
                    TrackUtils.doClickUTItem(mVideoFeed, "ItemDetail", item.itemId);
                }
                if (!TextUtils.isEmpty(item.targetUrl)) {
                    Nav.from(mActivity).toUri(item.targetUrl);
                }
                // The sheet closes on every tap, even when there is no link to follow.
                dismiss();
            }
        });
        return row;
    }
}
