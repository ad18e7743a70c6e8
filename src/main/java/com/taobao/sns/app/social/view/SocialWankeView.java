/*
 * Shows the site list as a horizontally scrollable row of cards, each with an image, a name and a
 * description. notifyDataCome rebuilds the row from scratch and keeps the list. A click uses the
 * card's index tag to find its site in that list, opens the site's topic page and records the tap.
 * The first card's name is drawn in the highlight colour. The margins give the row 8dp outer edges
 * and 5dp gaps between cards.
 */
package com.taobao.sns.app.social.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.sns.app.social.data.SocialDataHandle;
import com.taobao.sns.app.topic.TopicActivity;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.util.LocalDisplay;
import com.taobao.sns.views.EtaoDraweeView;

import java.util.List;

public class SocialWankeView extends LinearLayout {

    private View mTopView;
    private HorizontalScrollView mHorizontalScrollView;
    private LinearLayout mChooseLayout;
    /**
     * Both margins are in pixels, converted in initView from 8dp and 5dp.
     */
    private int mEdgeMargin = 0;
    private int mMargin = 0;
    private List<SocialDataHandle.WankeSite> mWankeSiteList;
    /**
     * This is an opaque ARGB colour, applied only to the first card's name.
     */
    private final int mSelectTextColor = 0xfff20044;


    public SocialWankeView(Context context) {
        this(context, null);
    }

    public SocialWankeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.color.is_social_home_bg);
        mTopView = inflate(getContext(), R.layout.social_wanke_site_view, this);
        mHorizontalScrollView = (HorizontalScrollView) mTopView.findViewById(R.id.social_horizon_view);
        mChooseLayout = (LinearLayout) mTopView.findViewById(R.id.social_choose_layout);
        mEdgeMargin = LocalDisplay.dp2px(8f);
        mMargin = LocalDisplay.dp2px(5f);
    }

    public void notifyDataCome(List<SocialDataHandle.WankeSite> itemList) {
        // Clearing first means a repeated call replaces the cards instead of adding a second row
        // after the old one.
        mChooseLayout.removeAllViews();
        mWankeSiteList = itemList;
        for (int index = 0; index < itemList.size(); index++) {
            View view = getItemView(itemList.get(index), index);
            LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            // With three sites, card 0 gets an 8dp left margin, card 1 gets 5dp left, and card 2
            // gets 5dp left and 8dp right. A single site takes only the first branch, so it gets
            // no right edge margin.
            if (index == 0) {
                layoutParams.setMargins(mEdgeMargin, 0, 0, 0);
            } else if (index == itemList.size() - 1) {
                layoutParams.setMargins(mMargin, 0, mEdgeMargin, 0);
            } else {
                layoutParams.setMargins(mMargin, 0, 0, 0);
            }
            // The tag must equal the site's position in mWankeSiteList, because the click listener
            // looks the site up by it. This replaces the tag and listener set in getItemView.
            view.setTag(index);
            view.setOnClickListener(mWankeClickLitener);
            mChooseLayout.addView(view, layoutParams);
        }
    }

    private OnClickListener mWankeClickLitener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // mWankeSiteList is replaced in the same call that rebuilds the cards, so a tag index
            // always points into the list those cards came from.
            int index = (Integer) v.getTag();
            SocialDataHandle.WankeSite site = mWankeSiteList.get(index);
            TopicActivity.start(site.id);
            AutoUserTrack.CommunityPage.triggerSite(site.id, site.name);
        }
    };

    private View getItemView(SocialDataHandle.WankeSite item, int index) {
        // The card is inflated with no parent, so notifyDataCome supplies its layout params when
        // adding it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.social_wanke_site, null);
        EtaoDraweeView imageView = (EtaoDraweeView) view.findViewById(R.id.social_site_img);
        TextView wankeSiteName = (TextView) view.findViewById(R.id.social_site_name);
        TextView wankeSiteDesc = (TextView) view.findViewById(R.id.social_site_desc);
        view.setTag(index);
        view.setOnClickListener(null);
        // Only the first card is highlighted, and clicks do not move the highlight.
        if (index == 0) {
            wankeSiteName.setTextColor(mSelectTextColor);
        }
        Uri uri = Uri.parse(item.avatar);
        imageView.setAnyImageURI(uri);
        wankeSiteName.setText(item.name);
        wankeSiteDesc.setText(item.desc);
        return view;
    }
}
