/*
 * Shows a search guide as a header: a question-style title, a picture, and up to three numbered
 * guide lines. Each clickable part opens panel 63 with the guide's URL and records a click.
 * showGuide is the entry point for each new guide; it resets slot visibility and hides the whole
 * header when there are no guide entries, then showData fills only the slots it has text for.
 */
package com.cyrarex.mobile.search.wanke.views;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrarex.mobile.common.image.EtaoImageLoader;
import com.cyrarex.mobile.common.panel.JumpRefer;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.search.util.SearchUserTrack;
import com.cyrarex.mobile.search.wanke.data.WankeGuide;
import com.cyrarex.mobile.search.will.listmode.ModeListViewManager;
import com.taobao.etao.R;

import in.srain.cube.image.CubeImageView;

import java.util.ArrayList;

public class WankeHeaderView extends RelativeLayout {

    private TextView mTitle;
    private CubeImageView mPic;

    private LinearLayout mGuideLayout;
    private TextView mGuideTitleFirst;
    private TextView mGuideTitleSec;
    private TextView mGuideTitleThird;

    /**
     * Maps slot positions 0 to 2 to their TextViews, so showData can look a slot up by guide
     * position; any position past 2 returns null and is skipped.
     */
    private SparseArray<TextView> mGuideTitleMap;

    private RelativeLayout headerView;
    private EtaoImageLoader mImageLoader = EtaoImageLoader
            .createStableImageLoader(this.getContext());

    public WankeHeaderView(Context context) {
        this(context, null);
    }

    public WankeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.initView();
    }

    private void initView() {

        mImageLoader = EtaoImageLoader.createStableImageLoader(getContext());
        // With this view as the root, inflate attaches the layout into it and returns the root, so
        // headerView is this view itself.
        headerView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.wanke_header, this);

        mTitle = (TextView) headerView.findViewById(R.id.wanke_head_title);
        mPic = (CubeImageView) headerView.findViewById(R.id.wanke_head_pic);
        mGuideLayout = (LinearLayout) headerView.findViewById(R.id.guide_layout);
        mGuideTitleFirst = (TextView) headerView.findViewById(R.id.wanke_guide_first);
        mGuideTitleSec = (TextView) headerView.findViewById(R.id.wanke_guide_sec);
        mGuideTitleThird = (TextView) headerView.findViewById(R.id.wanke_guide_third);

        mGuideTitleMap = new SparseArray<TextView>();
        mGuideTitleMap.put(0, mGuideTitleFirst);
        mGuideTitleMap.put(1, mGuideTitleSec);
        mGuideTitleMap.put(2, mGuideTitleThird);

        // Every part starts hidden until showGuide decides what to display.
        mTitle.setVisibility(View.GONE);
        mPic.setVisibility(View.GONE);
        mGuideLayout.setVisibility(View.GONE);
        mGuideTitleFirst.setVisibility(View.GONE);
        mGuideTitleSec.setVisibility(View.GONE);
        mGuideTitleThird.setVisibility(View.GONE);
    }

    public void showGuide(WankeGuide wankeGuide) {

        // A missing or empty guide list hides the whole header, even when a title and picture
        // exist.
        if (wankeGuide == null || wankeGuide.mGuides == null || wankeGuide.mGuides.size() <= 0) {
            mTitle.setVisibility(View.GONE);
            mPic.setVisibility(View.GONE);
            mGuideLayout.setVisibility(View.GONE);
            mGuideTitleFirst.setVisibility(View.GONE);
            mGuideTitleSec.setVisibility(View.GONE);
            mGuideTitleThird.setVisibility(View.GONE);
            
            this.setVisibility(View.GONE);
            
        } else {
            mTitle.setVisibility(View.VISIBLE);
            mPic.setVisibility(View.VISIBLE);
            mGuideLayout.setVisibility(View.VISIBLE);
            // Slots start hidden here; showData() shows only the slots it fills.
            mGuideTitleFirst.setVisibility(View.GONE);
            mGuideTitleSec.setVisibility(View.GONE);
            mGuideTitleThird.setVisibility(View.GONE);
            this.setVisibility(View.VISIBLE);
            
            // Runs after the slot reset, so lines left over from a previous guide do not stay on
            // screen.
            showData(wankeGuide);
        }

        return;
    }

    private void showData(final WankeGuide wankeGuide) {

        final String title = wankeGuide.mTitle;
        final String mItemLink = wankeGuide.mItemUrl;

        if (!TextUtils.isEmpty(title)) {

            // The guide title is wrapped into a question that asks how to choose it.
            mTitle.setText("我们应该如何选择" + title + "?");
            mTitle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle bundle = new Bundle();
                    bundle.putString("url", mItemLink);
                    bundle.putString("title", title);
                    
                    SearchUserTrack.clickWankeCombo("1", title);
                    // The title click counts as combo "1" and, unlike the guide lines, passes no
                    // JumpRefer.
                    PanelManager.getInstance().switchPanel(63, bundle, null);
                }
            });
        }


        mPic.loadImage(mImageLoader, wankeGuide.mPic, ModeListViewManager.sListModeImageSize);

        ArrayList<String> guideList = wankeGuide.mGuides;
        // Walks the whole list, but only the first three positions have a slot.
        for (int index = 0; index < guideList.size(); ++index) {
            final TextView guideTitle = mGuideTitleMap.get(index);
            // An empty entry leaves its slot hidden, while numbering still follows list position;
            // with entries "a", "", "c" the slots show "1.a" and "3.c".
            if (guideTitle != null && !TextUtils.isEmpty(guideList.get(index))) {
                guideTitle.setText(index + 1 + "." + guideList.get(index));
                guideTitle.setVisibility(View.VISIBLE);
                // The tag is position plus 2, because combo 1 is taken by the title; the first
                // guide line (index 0) gets tag 2.
                guideTitle.setTag(index + 2);
                
                guideTitle.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The slot's number is read back from its tag; it is not the loop index.
                        int index = (Integer)v.getTag();

                        Bundle bundle = new Bundle();
                        // The anchor floor is the tag minus 1, so the first guide line (tag 2)
                        // opens "#J_floor_1", is tracked as "2", and refers with "locate=1-2".
                        bundle.putString("url", mItemLink + "#J_floor_" + (index - 1));
                        bundle.putString("title", title);
                        
                        SearchUserTrack.clickWankeCombo("" + index, title);
                        PanelManager.getInstance().switchPanel(63, bundle,
                                new JumpRefer("Combo", "locate=1-" + index, "keyword=" + title));
                    }
                });
            }
        }

    }
}
