/*
 * Renders a rebate-activity card with a logo, a banner image, a title, a description, current and
 * original prices and a more-info line. createView inflates and binds the layout, strikes through
 * the original price, and sizes the banner from the screen width. showData then copies the item's
 * fields into the views on each bind.
 */
package com.taobao.sns.app.home.viewholder;

import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taobao.etao.R;
import com.taobao.sns.Constants;
import com.taobao.sns.app.home.items.ItemForRebateActivity;
import com.taobao.sns.app.home.items.ItemWrapper;
import com.taobao.sns.views.EtaoDraweeView;

import in.srain.cube.util.LocalDisplay;
import in.srain.cube.views.list.ViewHolderBase;

public class ViewForRebateActivity extends ViewHolderBase<ItemWrapper> {

  @Bind(R.id.home_views_rebate_activity_logo)
  EtaoDraweeView mLogo;

  @Bind(R.id.home_views_rebate_activity_image)
  EtaoDraweeView mImage;

  @Bind(R.id.home_views_rebate_activity_title)
  TextView mTitleTextView;
  @Bind(R.id.home_views_rebate_activity_des)
  TextView mDesTextView;
  @Bind(R.id.home_views_rebate_activity_current_price)
  TextView mCurrentPriceTextView;
  @Bind(R.id.home_views_rebate_activity_origin_price)
  TextView mOriginPriceTextView;
  @Bind(R.id.home_views_rebate_activity_more_info)
  TextView mMoreInfoTextView;

  @Override
  public View createView(LayoutInflater layoutInflater) {

    View view = layoutInflater.inflate(R.layout.home_views_rebate_activity, null);

    ButterKnife.bind(this, view);

    // OR-ing the flag keeps the text's existing paint flags. It is done once here because the view
    // is reused across binds.
    mOriginPriceTextView.setPaintFlags(mOriginPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

    // Banner height is the screen width times 330/718 in integer math, so a 1080 px wide screen
    // gives 496 px.
    LinearLayout.LayoutParams lyp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LocalDisplay.SCREEN_WIDTH_PIXELS  * 330 / 718);
    mImage.setLayoutParams(lyp);

    // Side margins of SIZE_LIST_MARGIN inset the card within the list.
    ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    layoutParams.setMargins(Constants.SIZE_LIST_MARGIN, 0, Constants.SIZE_LIST_MARGIN, 0);

    view.setLayoutParams(layoutParams);

    return view;
  }

  @Override
  public void showData(int position, ItemWrapper wrap) {

    ItemForRebateActivity item = (ItemForRebateActivity) wrap.item;

    Uri uriLogo = Uri.parse(item.logo);
    mLogo.setAnyImageURI(uriLogo);

    Uri uri = Uri.parse(item.img);
    mImage.setAnyImageURI(uri);

    mTitleTextView.setText(item.title);
    mDesTextView.setText(item.des);
    mCurrentPriceTextView.setText(item.currentPrice);

    // The original price is hidden when its string exactly matches the current price. INVISIBLE
    // keeps its space, so the layout does not shift.
    if (item.currentPrice.equals(item.originPrice)) {
      mOriginPriceTextView.setVisibility(View.INVISIBLE);
    } else {
      mOriginPriceTextView.setVisibility(View.VISIBLE);
      mOriginPriceTextView.setText(item.originPrice);
    }

    mMoreInfoTextView.setText(item.moreInfo);

  }
}
