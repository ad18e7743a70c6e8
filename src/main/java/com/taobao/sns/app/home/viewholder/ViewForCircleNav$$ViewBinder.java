/*
 * Binds the LinearLayout container of the circle navigation layout into ViewForCircleNav's
 * mContainer, failing if the id is missing, and nulls it on unbind.
 */
package com.taobao.sns.app.home.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.taobao.etao.R;

public class ViewForCircleNav$$ViewBinder<T extends com.taobao.sns.app.home.viewholder.ViewForCircleNav> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_views_circle_nav_container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.home_views_circle_nav_container, "field 'mContainer'");
  }

  @Override public void unbind(T target) {
    target.mContainer = null;
  }
}
