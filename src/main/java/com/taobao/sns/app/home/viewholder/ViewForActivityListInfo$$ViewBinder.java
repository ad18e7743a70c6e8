/*
 * Binds the title and description TextViews of the activity-list info layout into a
 * ViewForActivityListInfo, failing with the quoted field name if either id is missing. unbind
 * nulls both fields so the holder drops its view references.
 */
package com.taobao.sns.app.home.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taobao.etao.R;

public class ViewForActivityListInfo$$ViewBinder<T extends com.taobao.sns.app.home.viewholder.ViewForActivityListInfo> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_views_activity_list_info_title, "field 'mTextViewTitle'");
    target.mTextViewTitle = finder.castView(view, R.id.home_views_activity_list_info_title, "field 'mTextViewTitle'");
    view = finder.findRequiredView(source, R.id.home_views_activity_list_info_desc, "field 'mTextViewDesc'");
    target.mTextViewDesc = finder.castView(view, R.id.home_views_activity_list_info_desc, "field 'mTextViewDesc'");
  }

  @Override public void unbind(T target) {
    target.mTextViewTitle = null;
    target.mTextViewDesc = null;
  }
}
