package com.taobao.sns.app.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.taobao.etao.R;
import com.taobao.sns.activity.ISTitleBaseActivity;
import com.taobao.sns.app.message.dao.MessageDataModel;
import com.taobao.sns.app.message.view.MsgTitleView;

/**
 * The message centre ("ws-message"): one tab per message type, each a MsgDiscountFragment that
 * lists the messages of S_TAB_NAMES[position]. Only the first tab loads at once; the others load
 * when they are first selected. A tab with unread messages shows a red dot until it is opened.
 */
public class MessageActivity extends ISTitleBaseActivity {

    /**
     * The msg_type each tab asks the message list for, in tab order.
     */
    public static String[] S_TAB_NAMES = {"rebate", "discount", "notice"};

    private static final String[] S_TAB_TITLES = {"返利消息", "优惠消息", "通知"};

    private static final int COLOR_SELECTED = 0xFFFF5000;
    private static final int COLOR_NORMAL = 0xFF333333;

    private ViewPager mViewPager;
    private MsgTitleView[] mTitleViews;
    private MsgDiscountFragment[] mFragments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeaderTitle("消息");
    }

    @Override
    public View createContentView(Bundle savedInstanceState) {
        View topView = LayoutInflater.from(this).inflate(R.layout.sns_message_activity, null);
        LinearLayout tabContainer = topView.findViewById(R.id.sns_message_tabs);
        mViewPager = topView.findViewById(R.id.sns_message_pager);

        int count = S_TAB_NAMES.length;
        mTitleViews = new MsgTitleView[count];
        mFragments = new MsgDiscountFragment[count];
        for (int i = 0; i < count; i++) {
            final int position = i;
            MsgTitleView titleView = new MsgTitleView(this);
            titleView.getTitle().setText(S_TAB_TITLES[i]);
            titleView.setGravity(android.view.Gravity.CENTER);
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            if (MessageDataModel.getInstance().getUnreadNumForTab(i) > 0) {
                titleView.notifyTip();
            }
            tabContainer.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            mTitleViews[i] = titleView;
        }

        mViewPager.setOffscreenPageLimit(count);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                mFragments[position] = MsgDiscountFragment.newInstance(position);
                return mFragments[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After a recreation the pager hands back the restored fragment, not getItem's.
                Object fragment = super.instantiateItem(container, position);
                mFragments[position] = (MsgDiscountFragment) fragment;
                return fragment;
            }

            @Override
            public int getCount() {
                return S_TAB_NAMES.length;
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                if (mFragments[position] != null) {
                    mFragments[position].onPageSelected(position);
                }
            }
        });
        selectTab(MsgDiscountFragment.DEFAULT_SELECTED_POS);
        return topView;
    }

    private void selectTab(int position) {
        MessageDataModel.getInstance().setReadForTab(position);
        for (int i = 0; i < mTitleViews.length; i++) {
            if (i == position) {
                mTitleViews[i].getTitle().setTextColor(COLOR_SELECTED);
                mTitleViews[i].notifyNotSelected();
            } else {
                mTitleViews[i].getTitle().setTextColor(COLOR_NORMAL);
            }
        }
    }
}
