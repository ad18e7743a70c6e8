/*
 * Binds a HomeNewUserItemV7 to a card with a background image, a description, two tappable links
 * and a row of up to two goods. createView inflates the card and derives every height from the
 * screen width. onBindViewHolder then picks a full layout when goods exist, or a compact one with
 * a fixed background and a title when there are none. mCurHeight records which height is applied,
 * so a reused holder can switch back to the full one. A tap on either link view opens the URL
 * stored in its tag.
 */
package com.taobao.etao.app.home.v7;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.etao.app.R;
import com.taobao.etao.app.home.holder.HomeBaseViewHolder;
import com.taobao.etao.app.home.view.HomeNewUserGoodView;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.views.image.EtaoDraweeView;

public class HomeNewUserViewHolderV7 implements HomeBaseViewHolder<HomeNewUserItemV7>, View.OnClickListener {

    private View mTopContainer;
    private EtaoDraweeView mBg;
    private TextView mTitle;
    private TextView mDesc;
    private TextView mWelcome;
    private View mPackageLayout;
    private View mTeach;
    private LinearLayout mGoodContainer;

    private int mFullHeight;
    private int mCompatHeight;
    private int mCurHeight;

    private LinearLayout.LayoutParams mLayoutParams;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View v = inflater.inflate(R.layout.home_item_for_newuser, null);
        mTopContainer = v.findViewById(R.id.home_newuser_top_container);
        mBg = (EtaoDraweeView) v.findViewById(R.id.home_newuser_bg);
        mTitle = (TextView) v.findViewById(R.id.home_newuser_title);
        mDesc = (TextView) v.findViewById(R.id.home_newuser_desc);
        mWelcome = (TextView) v.findViewById(R.id.home_newuser_welcome_title);
        mPackageLayout = v.findViewById(R.id.home_newuser_package_layout);
        mTeach = v.findViewById(R.id.home_newuser_teach);
        mGoodContainer = (LinearLayout) v.findViewById(R.id.home_newuser_good_container);

        // The card is the screen width less 16dp, and the background keeps a 718 by 388 shape: at
        // a density where 16dp is 48px on a 1080px screen, the width is 1032 and the height is
        // 1032 × 388 / 718 = 557 after integer division.
        int width = LocalDisplay.SCREEN_WIDTH_PIXELS - LocalDisplay.dp2px(16f);

        int height = width * 388 / 718;

        mBg.getLayoutParams().height = height;

        int goodContainerWidth = width - LocalDisplay.dp2px(16f);
        // The goods row is 16dp narrower than the card and keeps a 686 by 170 shape; in the same
        // example it is 984 wide and 243 high.
        int goodContainerHeight = goodContainerWidth * 170 / 686;

        mGoodContainer.getLayoutParams().height = goodContainerHeight;
        // The full top height equals the background height. The compact height is 250/718 of the
        // card width.
        mFullHeight = height;
        mCurHeight = mFullHeight;
        mCompatHeight = width * 250 / 718;


        // Each good is 20dp shorter than the row and takes half of the row width after 10dp is set
        // aside, which gives 477 by 183 in the example; a new LayoutParams is copied from these
        // sizes for every good view added.
        int goodHeight = goodContainerHeight - LocalDisplay.dp2px(20f);
        int goodWidth = (goodContainerWidth - LocalDisplay.dp2px(10f)) / 2;
        mLayoutParams = new LinearLayout.LayoutParams(goodWidth, goodHeight);
        return v;
    }

    @Override
    public void onBindViewHolder(int position, HomeNewUserItemV7 item) {
        mBg.setAnyImageURI(Uri.parse(item.backImg));
        mDesc.setText(item.desc);
        mPackageLayout.setTag(item.packLink);
        mTeach.setTag(item.guideLink);

        mPackageLayout.setOnClickListener(this);
        mTeach.setOnClickListener(this);


        // At most two goods are shown
        int itemCount = item.goodItems.size() >= 2 ? 2 : item.goodItems.size();

        // Undoes an earlier compact bind: heights go back to full only when goods exist and
        // mCurHeight shows that the compact height is applied.
        if (itemCount > 0 && mCurHeight != mFullHeight) {
            mCurHeight = mFullHeight;
            mBg.getLayoutParams().height = mFullHeight;
            ViewGroup.LayoutParams params = mTopContainer.getLayoutParams();
            params.height = mFullHeight;
            mTopContainer.setLayoutParams(params);

        }

        // Children are rebuilt only when the needed count differs from the current child count;
        // otherwise the existing children are updated in place.
        if (itemCount != mGoodContainer.getChildCount()) {
            mGoodContainer.removeAllViews();
            for (int i = 0; i < itemCount; i++) {
                HomeNewUserItemV7.HomeNewUserGoodItem goodItem = item.goodItems.get(i);
                HomeNewUserGoodView view = new HomeNewUserGoodView(mBg.getContext());
                view.notifyData(goodItem);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mLayoutParams.width, mLayoutParams.height);
                // Only the first good gets the background drawable and a 5dp left margin, and both
                // goods sit 10dp below the top of the row.
                if (i == 0) {
                    view.setBackgroundResource(R.drawable.home_newuser_good_item_bg);
                    lp.setMargins(LocalDisplay.dp2px(5f), LocalDisplay.dp2px(10f), 0, 0);
                } else {
                    lp.setMargins(0, LocalDisplay.dp2px(10f), 0, 0);
                }
                mGoodContainer.addView(view, lp);
            }
        } else {
            // Reused children keep the background and margins they were built with, and only their
            // data changes.
            for (int i = 0; i < itemCount; i++) {
                ((HomeNewUserGoodView) mGoodContainer.getChildAt(i)).notifyData(item.goodItems.get(i));
            }
        }


        // Without goods, fall back to the compact layout with the default background
        if (itemCount == 0) {
            mTitle.setText(item.title);
            mCurHeight = mCompatHeight;
            mBg.getLayoutParams().height = mCompatHeight;
            String path = "https://gw.alicdn.com/tps/TB13KcgMVXXXXalXFXXXXXXXXXX-1077-375.png";
            mBg.setAnyImageURI(Uri.parse(path));
            mGoodContainer.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = mTopContainer.getLayoutParams();
            params.height = mCompatHeight;
            mTopContainer.setLayoutParams(params);
        } else {
            // The title text shows only in the compact layout and is cleared otherwise.
            mTitle.setText("");
            mGoodContainer.setVisibility(View.VISIBLE);
        }

        AutoUserTrack.HomePage.triggerNewUser();
    }

    @Override
    public void onClick(View v) {
        // Binding sets these tags to packLink or guideLink, depending on which view was tapped.
        Object tag = v.getTag();
        String url = String.valueOf(tag);
        PageRouter.getInstance().gotoPage(url);
    }
}
