/*
 * Binds the HomeSliderBanner of the banner layout into the target's sliderBanner field, failing if
 * the id is missing, and nulls it on unbind.
 */
package com.taobao.sns.app.home.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.taobao.etao.R;
import com.taobao.sns.app.home.view.HomeSliderBanner;

public class ViewForBanner$$ViewBinder<T extends com.taobao.sns.app.home.viewholder.ViewForBanner> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_slider_banner, "field 'sliderBanner'");
    target.sliderBanner = finder.castView(view, R.id.home_slider_banner, "field 'sliderBanner'");
  }

  @Override public void unbind(T target) {
    target.sliderBanner = null;
  }
}
