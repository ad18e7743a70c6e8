/*
 * Computes the home list's scroll offset and pushes it to the real and fake search header views on
 * each scroll callback. By default the offset is the running sum of scroll deltas; after
 * setNeedCalculate(true), the vertical offset is instead derived from the window position of the
 * item at adapter position 0. notifyScroll re-sends the last measured position without a scroll
 * event.
 */
package com.taobao.etao.app.home.dao;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.taobao.etao.app.home.HomeActivity;
import com.taobao.etao.app.home.view.HomeFakeSearchHeadView;
import com.taobao.etao.app.home.view.HomeSearchHeadview;
import com.taobao.sns.utils.LocalDisplay;

public class HomeScrollListener extends RecyclerView.OnScrollListener {

  private HomeSearchHeadview mHeadview;
  private HomeFakeSearchHeadView mFakeSearchHeadView;
  private RecyclerView mRecyclerView;

  private RecyclerView.LayoutManager mLayoutManager;

  private int mScrollX;
  private int mScrollY;

  private int[] mLocation = new int[2];

  private View mFirstView;

  private int mHeight;

  /**
   * When true, mScrollY is recomputed from item 0's window position rather than summed from dy.
   */
  private boolean mNeedCalculate = false;

  public HomeScrollListener(HomeActivity homeActivity, HomeSearchHeadview headview,
                            HomeFakeSearchHeadView homeFakeSearchHeadView, RecyclerView.LayoutManager layoutManager) {
    mHeadview = headview;
    mRecyclerView = homeActivity.getHomeRecyclerView();
    mFakeSearchHeadView = homeFakeSearchHeadView;
    mLayoutManager = layoutManager;
    mHeight = LocalDisplay.dp2px(44);
  }

  public void setNeedCalculate(boolean needCalculate) {
    mNeedCalculate = needCalculate;
  }

  @Override
  public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    super.onScrollStateChanged(recyclerView, newState);
  }

  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    super.onScrolled(recyclerView, dx, dy);
    if (mNeedCalculate) {
      mFirstView = mLayoutManager.findViewByPosition(0);
      if (mFirstView != null) {
        mFirstView.getLocationInWindow(mLocation);
      } else {
        // Item 0 is not laid out, so treat it as one header height above the top; at density 2,
        // mHeight is 88, giving mScrollY 88.
        mLocation[1] = -1 * mHeight;
      }
      // Negating the window y turns a top edge at -120 into an offset of 120.
      mScrollY = -1 * mLocation[1];

    } else {
      mScrollX += dx;
      mScrollY += dy;
    }

    mHeadview.notifyScroll(recyclerView, mScrollX, mScrollY);

    mFakeSearchHeadView.notifyScroll(recyclerView, mScrollX, mScrollY);
  }

  public void notifyScroll() {
    // Reuses mLocation from the last calculated scroll; before any, it is 0, so mScrollY becomes
    // 0.
    mScrollY = -1 * mLocation[1];
    mHeadview.notifyScroll(mRecyclerView, mScrollX, mScrollY);
    mFakeSearchHeadView.notifyScroll(mRecyclerView, mScrollX, mScrollY);
  }
}
