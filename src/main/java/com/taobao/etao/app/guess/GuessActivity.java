/*
 * Builds a screen of category pages. Tab names and values come from
 * GuessDataModel.initGuessTabInfo, and the names feed both a tab title bar and a ViewPager
 * adapter. An arrow toggle shows or hides a category chooser panel; the panel's open state is kept
 * as a Boolean in the arrow layout's tag. A GuessEvent delivered through EventCenter, which is
 * registered in onResume and unregistered in onStop, switches the page and closes the panel. Tab
 * clicks, expanding and collapsing the panel, and event-driven page changes are each reported
 * through AutoUserTrack.
 */
package com.taobao.etao.app.guess;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.taobao.etao.app.R;
import com.taobao.etao.app.guess.dao.GuessDataModel;
import com.taobao.etao.app.guess.event.GuessEvent;
import com.taobao.etao.app.guess.view.GuessCateChooseView;
import com.taobao.etao.app.guess.view.GuessPagerAdapter;
import com.taobao.sns.activity.ISTitleBaseActivity;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.util.LocalDisplay;
import com.taobao.sns.views.base.HomeIndicatorTabTitleView;

import java.util.ArrayList;

public class GuessActivity extends ISTitleBaseActivity {

    private HomeIndicatorTabTitleView mTabTitleView;
    private ViewPager mViewPager;
    private GuessPagerAdapter mAdapter;
    private GuessCateChooseView mChooseView;
    private View mArrowLayout;
    private ImageView mArrowView;
    /**
     * Set on the first opening of the panel, so the chooser receives the title list only once.
     */
    private boolean isInit = false;
    private ArrayList<String> mTitleList = new ArrayList<String>();

    @Override
    public View createContentView(Bundle savedInstanceState) {
        setHeaderTitle("猜你喜欢");
        getTitleHeaderBar().setTitleTextColor(getResources().getColor(R.color.is_main));
        LayoutInflater inflater = LayoutInflater.from(this);
        View topView = inflater.inflate(R.layout.guess_activity, null);
        GuessDataModel.GuessTabList rebateCateList = GuessDataModel.initGuessTabInfo();
        // This list is also used to look up names for click tracking and in onEvent.
        mTitleList = rebateCateList.mCateNames;
        mTabTitleView = (HomeIndicatorTabTitleView) topView.findViewById(R.id.guess_tab_indicator_view);
        mTabTitleView.notifyData(mTitleList);
        // 40dp minus 16 raw pixels; at density 3 that is 120 − 16 = 104 px.
        mTabTitleView.getLayoutParams().height = LocalDisplay.dp2px(40) - 16;
        mViewPager = (ViewPager) topView.findViewById(R.id.guess_viewpager);
        mTabTitleView.setViewPager(mViewPager, null);
        mTabTitleView.setOnItemClickHandler(new HomeIndicatorTabTitleView.OnItemClickHandler() {

            @Override
            public void onItemClick(int pos) {
                // pos indexes mTitleList, the same list given to the tab view through notifyData.
                String name = mTitleList.get(pos);
                AutoUserTrack.EtaoninePage.triggerCategory(name);
            }

        });
        // One page per category name.
        mAdapter = new GuessPagerAdapter(getSupportFragmentManager(), mTitleList.size(), mTitleList, rebateCateList.mCateValues);
        mViewPager.setAdapter(mAdapter);

        mChooseView = (GuessCateChooseView) topView.findViewById(R.id.guess_choose_view);
        mArrowLayout = topView.findViewById(R.id.guess_arrow_layout);
        mArrowView = (ImageView) topView.findViewById(R.id.guess_arrow_view);
        // The tag must be set before the first click, because onClick casts and unboxes it; false
        // means the panel is closed.
        mArrowLayout.setTag(false);
        mArrowLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Example: tag false means the panel is closed, so this click opens it, and the
                // tag is then flipped to true.
                boolean isOpen = (Boolean) v.getTag();
                if (!isOpen) {
                    if (!isInit) {
                        isInit = true;
                        mChooseView.notifyDataCome(mTitleList);
                    }
                    mArrowView.setImageResource(R.drawable.arrow_up);
                    mChooseView.setVisibility(View.VISIBLE);
                    AutoUserTrack.EtaoninePage.triggerExpand();
                } else {
                    mArrowView.setImageResource(R.drawable.arrow_down);
                    mChooseView.setVisibility(View.GONE);
                    AutoUserTrack.EtaoninePage.triggerretract();
                }
                // Flips the stored state, so the next click takes the other branch.
                v.setTag(!isOpen);
            }
        });
        AutoUserTrack.GuessPage.createForActivity(this);
        return topView;
    }

    public void onEvent(GuessEvent event) {
        // Skips setCurrentItem when the pager is already on the requested page.
        if (mViewPager.getCurrentItem() != event.pos) {
            mViewPager.setCurrentItem(event.pos);
        }

        // Puts the panel into the same closed state as the arrow's collapse branch, but without
        // the retract tracking call.
        mArrowView.setImageResource(R.drawable.arrow_down);
        mArrowLayout.setTag(false);
        mChooseView.setVisibility(View.GONE);

        // The title is looked up for tracking only when pos falls within the title list.
        if (event.pos < mTitleList.size()) {
            String item = mTitleList.get(event.pos);
            AutoUserTrack.EtaoninePage.triggerNavtab(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume can run many times, so registration happens only when this activity is not
        // already registered. Together with onStop, events arrive from resume until the next stop.
        if (!EventCenter.getInstance().isRegistered(this)) {
            EventCenter.getInstance().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventCenter.getInstance().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
