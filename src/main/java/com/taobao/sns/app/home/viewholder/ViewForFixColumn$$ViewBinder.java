/*
 * Looks up the five views of the fixed-column row by id, stores them in the holder's
 * package-visible fields, and clears them again on unbind.
 */
package com.taobao.sns.app.home.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.taobao.etao.R;
import com.taobao.sns.views.EtaoDraweeView;

public class ViewForFixColumn$$ViewBinder<T extends ViewForFixColumn> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is fetched with findRequiredView and then cast to the field's type. The quoted field
   * text only feeds the error ButterKnife raises when an id is absent from source or the view has
   * the wrong type, so a missing view fails here rather than showing up later as a null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_views_fox_column_container, "field 'mContainer'");
    target.mContainer = (LinearLayout) finder.castView(view, R.id.home_views_fox_column_container, "field 'mContainer'");
    view = finder.findRequiredView(source, R.id.home_views_fix_column_image1, "field 'mImageView1'");
    target.mImageView1 = (EtaoDraweeView) finder.castView(view, R.id.home_views_fix_column_image1, "field 'mImageView1'");
    view = finder.findRequiredView(source, R.id.home_views_fix_column_image2, "field 'mImageView2'");
    target.mImageView2 = (EtaoDraweeView) finder.castView(view, R.id.home_views_fix_column_image2, "field 'mImageView2'");
    view = finder.findRequiredView(source, R.id.home_views_fix_column_image3, "field 'mImageView3'");
    target.mImageView3 = (EtaoDraweeView) finder.castView(view, R.id.home_views_fix_column_image3, "field 'mImageView3'");
    view = finder.findRequiredView(source, R.id.home_views_fix_column_image4, "field 'mImageView4'");
    target.mImageView4 = (EtaoDraweeView) finder.castView(view, R.id.home_views_fix_column_image4, "field 'mImageView4'");
  }

  /**
   * Nulling every bound field drops the holder's references to the inflated views.
   */
  @Override public void unbind(T target) {
    target.mContainer = null;
    target.mImageView1 = null;
    target.mImageView2 = null;
    target.mImageView3 = null;
    target.mImageView4 = null;
  }
}
