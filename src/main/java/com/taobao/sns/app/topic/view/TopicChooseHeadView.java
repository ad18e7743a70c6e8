/*
 * Header with two sort buttons, most popular and newest, whose text colors follow the selected
 * sort. Both buttons share one click listener. It ignores presses while the current sort's data
 * model is loading or when the pressed button is already current. Otherwise it records the new
 * button, logs a tab hit and posts a TopicChooseEvent with "replay" or "new". mSortButtons maps
 * pager page index to button, so notifyScroll can cross-fade the colors during a swipe and
 * manualSort can set the current button from a page. manualChangeColor sets the final colors and
 * the current button from a sort key.
 */
package com.taobao.sns.app.topic.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.sns.ISApplication;
import com.taobao.sns.app.topic.dao.TopicDataModel;
import com.taobao.sns.app.topic.event.TopicChooseEvent;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.util.UiUtils;

public class TopicChooseHeadView extends LinearLayout {
    private View             mHeadView;
    private TextView         mMostPop;
    private TextView         mNewEst;

    // 当前被按下的view
    private View             mCurBtn;

    /**
     * Read through the application context when the view is built; it uses the same color resource
     * as the indicator's selected segment.
     */
    private int              mSelectColor         = ISApplication.context.getResources().getColor(R.color.is_main);
    private int              mNotSelectColor      = 0xFF666666;

    /**
     * Buttons in page order; initView puts newest at index 0 and most popular at index 1, and
     * notifyScroll and manualSort index into it.
     */
    private TextView[]       mSortButtons         = new TextView[2];
    private int              mInitScrollX         = 0;

    // 接受最热和最新的点击事件，并且发送到外层处理
    private OnClickListener  mListener            = new OnClickListener() {
                                                      @Override
                                                      public void onClick(View v) {
                                                          // The loading check uses the model for the sort that
                                                          // was current before this click, not the sort of the
                                                          // button that was clicked.
                                                          String option = mCurBtn.equals(mMostPop) ? "replay"
                                                                  : "new";
                                                          TopicDataModel browseModel = TopicDataModel
                                                                  .getInstance(option);

                                                          // 加载中不允许点击
                                                          if (browseModel.isLoadingData()) {
                                                              return;
                                                          }
                                                          // 当前按下的不能点击
                                                          if (mCurBtn == v) {
                                                              return;
                                                          }
                                                          // Only the current button and the posted event
                                                          // change here; the text colors are left to
                                                          // manualChangeColor and notifyScroll.
                                                          mCurBtn = v;
                                                          if (v.equals(mMostPop)) {
                                                              AutoUserTrack.TopicPage.triggerTab("remen");
                                                              EventCenter.getInstance().post(
                                                                      new TopicChooseEvent("replay"));

                                                          } else {
                                                              AutoUserTrack.TopicPage.triggerTab("zuixin");
                                                              EventCenter.getInstance().post(
                                                                      new TopicChooseEvent("new"));
                                                          }
                                                      }
                                                  };

    public TopicChooseHeadView(Context ctx) {
        this(ctx, null);
    }

    public TopicChooseHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        mHeadView = LayoutInflater.from(getContext()).inflate(R.layout.topic_choose, this);
        mMostPop = (TextView) mHeadView.findViewById(R.id.most_pop);
        mNewEst = (TextView) mHeadView.findViewById(R.id.newest);
        mMostPop.setOnClickListener(mListener);
        mNewEst.setOnClickListener(mListener);
        // The condition compares two equal literals, so the first branch always runs: newest
        // starts as the current button at index 0.
        if ("new".equals("new")) {
            mCurBtn = mSortButtons[0] = mNewEst;
            mSortButtons[1] = mMostPop;
        } else {
            mCurBtn = mSortButtons[0] = mMostPop;
            mSortButtons[1] = mNewEst;
        }
    }

    public void manualSort(int index) {
        // index must be 0 or 1; any other value is outside the array and throws
        // ArrayIndexOutOfBoundsException.
        mCurBtn = mSortButtons[index];
    }

    public void manualChangeColor(String pid) {
        // Any key other than "new", including null, selects most popular.
        if ("new".equals(pid)) {
            mCurBtn = mNewEst;
            setSelectColor(mNewEst);
            setNotSelectColor(mMostPop);
        } else {
            mCurBtn = mMostPop;
            setNotSelectColor(mNewEst);
            setSelectColor(mMostPop);
        }
    }

    private void setSelectColor(TextView tv) {
        tv.setTextColor(mSelectColor);
    }

    private void setNotSelectColor(TextView tv) {
        tv.setTextColor(mNotSelectColor);
    }

    public void setInitScrollX(int scrollX) {
        mInitScrollX = scrollX;
    }

    // 提供手势处理的位置, 提供外围类更新
    public void notifyScroll(ViewPager viewPager) {
        int width = viewPager.getWidth();
        int scrollX = viewPager.getScrollX() + mInitScrollX;
        // Uses the same page/fraction split as the indicator; for example, width 1080 and scrollX
        // 540 give curPos 0 and percent 0.5.
        float percent = ((float) (scrollX % width) / (float) width);
        // curPos must stay 0 or 1, the bounds of mSortButtons; a scroll of two or more pages would
        // index past the array.
        int curPos = scrollX / width;
        // 获取当前位置，和后一个位置的view
        TextView curView = mSortButtons[curPos];
        // The modulo pairs the last page's button with the first one.
        TextView nextView = mSortButtons[(curPos + 1) % mSortButtons.length];

        // Two colors are taken from UiUtils.getGradientColor at this fraction; the first goes to
        // the current page's button and the second to the next page's button.
        int[] colors = UiUtils.getGradientColor(mNotSelectColor, mSelectColor, percent);
        curView.setTextColor(colors[0]);
        nextView.setTextColor(colors[1]);
    }
}
