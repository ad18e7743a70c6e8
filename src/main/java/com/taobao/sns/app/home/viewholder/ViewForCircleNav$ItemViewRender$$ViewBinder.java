/*
 * Binds the name TextView and the logo image of one circle navigation entry into an
 * ItemViewRender, which is a plain helper object rather than a list holder. The source is the
 * entry view inflated in create. unbind nulls both fields.
 */
package com.taobao.sns.app.home.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taobao.etao.R;
import com.taobao.sns.views.EtaoDraweeView;

public class ViewForCircleNav$ItemViewRender$$ViewBinder<T extends com.taobao.sns.app.home.viewholder.ViewForCircleNav.ItemViewRender> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_views_circle_nav_item_text_view, "field 'mNameTextView'");
    target.mNameTextView = finder.castView(view, R.id.home_views_circle_nav_item_text_view, "field 'mNameTextView'");
    view = finder.findRequiredView(source, R.id.home_views_circle_nav_item_image, "field 'mLogoImageView'");
    target.mLogoImageView = finder.castView(view, R.id.home_views_circle_nav_item_image, "field 'mLogoImageView'");
  }

  @Override public void unbind(T target) {
    target.mNameTextView = null;
    target.mLogoImageView = null;
  }
}
