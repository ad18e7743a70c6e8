/*
 * Binds the single name TextView of the shared "more" layout into the target's mTextView, failing
 * if the id is missing, and clears that field on unbind.
 */
package com.taobao.sns.app.home.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taobao.etao.R;

public class ViewForActivityListCatMore$$ViewBinder<T extends com.taobao.sns.app.home.viewholder.ViewForActivityListCatMore> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_views_activity_list_more_name, "field 'mTextView'");
    target.mTextView = finder.castView(view, R.id.home_views_activity_list_more_name, "field 'mTextView'");
  }

  @Override public void unbind(T target) {
    target.mTextView = null;
  }
}
