/*
 * Shows a limited-time deal row: a product panel on the left and a row of selector views on the
 * right, one per deal item. showData(int, ItemWrapper) rebuilds the selectors on every bind, picks
 * the current index mCurSel, and paints that item into the panel through the private showData
 * overload. Tapping a selector switches mCurSel and repaints the panel and the selectors. Tapping
 * the whole row opens the current item's page unless that item is sold out. mItems and mCurSel are
 * shared by both listeners and the bind path.
 */
package com.taobao.sns.app.home.viewholder;

import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.sns.app.home.items.ItemForLimitActivity;
import com.taobao.sns.app.home.items.ItemWrapper;
import com.taobao.sns.app.home.view.HomeLimitActivityChooseView;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.views.EtaoDraweeView;
import com.xs.meteor.collection.Lists;

import in.srain.cube.util.LocalDisplay;
import in.srain.cube.views.list.ViewHolderBase;

import java.util.List;

public class ViewForLimitActivity extends ViewHolderBase<ItemWrapper> {

  private List<ItemForLimitActivity.LimitActivityItem> mItems;
  private LinearLayout mTopView;
  private EtaoDraweeView mCubeImageView;
  private TextView mTitleView;
  private TextView mRebatePrice;
  private TextView mSourcePrice;
  private TextView mDisplayRebate;
  private ImageView mSoldOut;
  private View mSpView;

  private View mLeftView;
  private View mRightView;
  private TextView mSaleTitle;

  private List<HomeLimitActivityChooseView> mChooseViews;

  /**
   * Index into mItems of the item shown in the panel. It is kept across binds and reset in
   * showData when it falls out of range.
   */
  private int mCurSel = 0;

  private View.OnClickListener mJumpListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // Ignores taps that arrive before any non-empty data has been bound.
      if (mItems == null || mItems.size() == 0) {
        return;
      }
      ItemForLimitActivity.LimitActivityItem item = mItems.get(mCurSel);
      if (item.isSoldOut == false) {
        PageRouter.getInstance().gotoPage(item.src);
      }
    }
  };

  private View.OnClickListener mListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // The tag is the selector's position, set in showData when the selector was created.
      Integer cur = (Integer) v.getTag();
      if (mCurSel == cur) {
        return;
      }

      ItemForLimitActivity.LimitActivityItem item = mItems.get(cur);
      showData(item);
      if (mChooseViews != null) {
        int size = mChooseViews.size();
        // Every selector is re-notified so only the tapped one is drawn as selected. The loop
        // relies on mChooseViews and mItems having the same length, which holds because showData
        // builds them together.
        for (int i = 0; i < size; i++) {
          HomeLimitActivityChooseView view = mChooseViews.get(i);
          ItemForLimitActivity.LimitActivityItem tempItem = mItems.get(i);
          view.notifyData(tempItem, i == cur);
        }
        mCurSel = cur;
      }
    }
  };

  @Override
  public View createView(LayoutInflater layoutInflater) {
    mTopView = (LinearLayout) layoutInflater.inflate(R.layout.home_limit_activity_layout, null);
    return mTopView;
  }

  @Override
  public void showData(int position, ItemWrapper wrap) {

    ItemForLimitActivity limitActivity = (ItemForLimitActivity) wrap.item;
    mItems = limitActivity.mActivityItems;

    // With no items, nothing below is rebuilt for this bind.
    if (mTopView == null || mItems == null || mItems.size() == 0) {
      return;
    }

    LinearLayout mRightLayout = (LinearLayout) mTopView.findViewById(R.id.home_limit_activity_right_layout);
    // Old selectors are dropped so that rebinding a reused row does not stack new ones after them.
    mRightLayout.removeAllViews();

    mCubeImageView = (EtaoDraweeView) mTopView.findViewById(R.id.home_limit_activity_img);
    mSoldOut = (ImageView) mTopView.findViewById(R.id.home_limit_activity_sold_out);
    mTitleView = (TextView) mTopView.findViewById(R.id.home_limit_activity_title);
    mRebatePrice = (TextView) mTopView.findViewById(R.id.home_limit_activity_rebate_price);
    mSourcePrice = (TextView) mTopView.findViewById(R.id.home_limit_activity_source_price);
    mSpView = mTopView.findViewById(R.id.home_limit_activity_sp_line);
    mDisplayRebate = (TextView) mTopView.findViewById(R.id.home_limit_activity_display_rebate);
    mLeftView = mTopView.findViewById(R.id.home_limit_activity_left_view);
    mRightView = mTopView.findViewById(R.id.home_limit_activity_right_view);
    mSaleTitle = (TextView) mTopView.findViewById(R.id.home_limit_activity_sale_title);


    mChooseViews = Lists.newArrayList();
    // Selection rule: a stale index past the end falls back to 0, and then the last item with
    // isShow set wins. For example, with three items, mCurSel 4 and only item 1 marked isShow, the
    // panel shows item 1.
    if (mCurSel >= mItems.size()) {
      mCurSel = 0;
    }
    int leftMargin = LocalDisplay.dp2px(15);
    for (int i = 0; i < mItems.size(); i++) {
      HomeLimitActivityChooseView view = new HomeLimitActivityChooseView(mRightLayout.getContext());
      view.setTag(i);
      mChooseViews.add(view);
      ItemForLimitActivity.LimitActivityItem item = mItems.get(i);
      // Each selector starts unselected. The chosen one is marked after the loop, once the final
      // mCurSel is known.
      view.notifyData(item, false);
      if (item.isShow) {
        mCurSel = i;
      }
      view.setOnClickListener(mListener);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      // Only selectors after the first get a 15 dp left gap, so the row starts flush.
      if (i != 0) {
        params.setMargins(leftMargin, 0, 0, 0);
      }
      mRightLayout.addView(view, params);
    }
    mChooseViews.get(mCurSel).notifyData(mItems.get(mCurSel), true);

    showData(mItems.get(mCurSel));
    mTopView.setOnClickListener(mJumpListener);
  }

  private void showData(ItemForLimitActivity.LimitActivityItem item) {
    Uri uri = Uri.parse(item.img);
    mCubeImageView.setAnyImageURI(uri);

    mTitleView.setText(item.title);
    mRebatePrice.setText(item.rebatePrice);

    // A rebate price longer than four characters, such as "12.50", blanks the struck-through
    // source price.
    if (item.rebatePrice.length() > 4) {
      mSourcePrice.setText("");
    } else {
      mSourcePrice.setText(item.sourcePrice);
    }

    // The flags are set rather than OR-ed in, so the source price is drawn struck through and
    // anti-aliased, replacing any other paint flags it had.
    mSourcePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    mDisplayRebate.setText(item.displayRebate);
    mSaleTitle.setText(item.saleTitle);

    if (TextUtils.isEmpty(item.displayRebate)) {
      mSpView.setVisibility(View.INVISIBLE);
    } else {
      mSpView.setVisibility(View.VISIBLE);
    }

    // percent splits the bar by layout weight: 30 gives the left part weight 30 and the right part
    // weight 70.
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLeftView.getLayoutParams();
    params.weight = item.percent;
    mLeftView.setLayoutParams(params);

    LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) mRightView.getLayoutParams();
    params1.weight = 100 - item.percent;
    mRightView.setLayoutParams(params1);

    // At the ends of the range, 100 or 0, the full or the empty side gets its own background
    // drawable.
    if (item.percent == 100) {
      mLeftView.setBackgroundResource(R.drawable.home_limit_activity_left_hundred_bg);
    } else {
      mLeftView.setBackgroundResource(R.drawable.home_limit_activity_left_bg);
    }
    if (item.percent == 0) {
      mRightView.setBackgroundResource(R.drawable.home_limit_activity_right_zero_bg);
    } else {
      mRightView.setBackgroundResource(R.drawable.home_limit_activity_right_bg);
    }

    if (item.isSoldOut) {
      mSoldOut.setVisibility(View.VISIBLE);
    } else {
      mSoldOut.setVisibility(View.INVISIBLE);
    }
  }

}
