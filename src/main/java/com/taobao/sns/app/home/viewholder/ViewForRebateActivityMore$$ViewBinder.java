/*
 * Binds the single title TextView of the rebate-activity more row by id, failing with the field
 * name if the view is missing, and nulls it on unbind.
 */
package com.taobao.sns.app.home.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taobao.etao.R;

public class ViewForRebateActivityMore$$ViewBinder<T extends ViewForRebateActivityMore> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_views_rebate_activity_more_title, "field 'mTitleTextView'");
    target.mTitleTextView = (TextView) finder.castView(view, R.id.home_views_rebate_activity_more_title, "field 'mTitleTextView'");
  }

  @Override public void unbind(T target) {
    target.mTitleTextView = null;
  }
}
