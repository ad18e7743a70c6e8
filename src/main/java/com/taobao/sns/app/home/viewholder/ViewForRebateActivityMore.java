/*
 * Shows a single-title row for rebate activities. createView inflates and binds the layout and
 * insets it by the list margin, and showData sets the title from the bound item.
 */
package com.taobao.sns.app.home.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taobao.etao.R;
import com.taobao.sns.Constants;
import com.taobao.sns.app.home.items.ItemForRebateActivityMore;
import com.taobao.sns.app.home.items.ItemWrapper;

import in.srain.cube.views.list.ViewHolderBase;

public class ViewForRebateActivityMore extends ViewHolderBase<ItemWrapper> {

  @Bind(R.id.home_views_rebate_activity_more_title)
  TextView mTitleTextView;

  @Override
  public View createView(LayoutInflater layoutInflater) {

    View view = layoutInflater.inflate(R.layout.home_views_rebate_activity_more, null);
    ButterKnife.bind(this, view);

    // These are the same side margins that ViewForRebateActivity applies, which keeps the two rows
    // aligned.
    ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    layoutParams.setMargins(Constants.SIZE_LIST_MARGIN, 0, Constants.SIZE_LIST_MARGIN, 0);

    view.setLayoutParams(layoutParams);
    return view;
  }

  @Override
  public void showData(int position, ItemWrapper wrap) {

    // The cast assumes the wrapper holds an ItemForRebateActivityMore; any other item type throws
    // ClassCastException here.
    ItemForRebateActivityMore item = (ItemForRebateActivityMore) wrap.item;
    mTitleTextView.setText(item.title);

  }
}
