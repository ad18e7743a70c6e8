/*
 * Connects a ViewForRebateItemInfo holder to its one name text view. bind finds the required id in
 * the source and casts it into mTextViewName, and unbind sets that field back to null.
 */
package com.taobao.sns.app.home.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.taobao.etao.R;

public class ViewForRebateItemInfo$$ViewBinder<T extends com.taobao.sns.app.home.viewholder.ViewForRebateItemInfo> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_views_rebate_item_info_name, "field 'mTextViewName'");
    target.mTextViewName = finder.castView(view, R.id.home_views_rebate_item_info_name, "field 'mTextViewName'");
  }

  @Override public void unbind(T target) {
    target.mTextViewName = null;
  }
}
