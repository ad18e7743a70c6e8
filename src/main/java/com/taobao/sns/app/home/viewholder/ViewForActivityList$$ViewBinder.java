/*
 * Looks up each required child view of the ViewForActivityList layout by resource id and stores it
 * in the matching package-visible field of the target, cast to that field's declared type; unbind
 * clears the same fields again. bind has to run on an inflated layout before the holder reads any
 * of these fields. Each lookup fails if its id is not found under the source, and the quoted field
 * description names the field in the error.
 */
package com.taobao.sns.app.home.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taobao.etao.R;
import com.taobao.sns.views.EtaoDraweeView;

public class ViewForActivityList$$ViewBinder<T extends com.taobao.sns.app.home.viewholder.ViewForActivityList> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is first found and then cast, in the same order the fields are declared, and the
   * single local variable is reused for every lookup. The source is the inflated root view given
   * to ButterKnife.bind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_views_activity_list_container, "field 'mRelativeLayoutContainer'");
    target.mRelativeLayoutContainer = finder.castView(view, R.id.home_views_activity_list_container, "field 'mRelativeLayoutContainer'");
    view = finder.findRequiredView(source, R.id.home_views_activity_list_limit_tag, "field 'mImageViewLimitTag'");
    target.mImageViewLimitTag = finder.castView(view, R.id.home_views_activity_list_limit_tag, "field 'mImageViewLimitTag'");
    view = finder.findRequiredView(source, R.id.home_views_activity_list_img, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.home_views_activity_list_img, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.home_views_activity_list_rebate_price, "field 'mTextViewRebatePrice'");
    target.mTextViewRebatePrice = finder.castView(view, R.id.home_views_activity_list_rebate_price, "field 'mTextViewRebatePrice'");
    view = finder.findRequiredView(source, R.id.home_views_activity_list_display_rebate, "field 'mTextViewDisplayRebate'");
    target.mTextViewDisplayRebate = finder.castView(view, R.id.home_views_activity_list_display_rebate, "field 'mTextViewDisplayRebate'");
    view = finder.findRequiredView(source, R.id.home_views_activity_list_source_price, "field 'mTextViewSourcePrice'");
    target.mTextViewSourcePrice = finder.castView(view, R.id.home_views_activity_list_source_price, "field 'mTextViewSourcePrice'");
    view = finder.findRequiredView(source, R.id.home_views_activity_list_display_sales, "field 'mTextViewDisplaySale'");
    target.mTextViewDisplaySale = finder.castView(view, R.id.home_views_activity_list_display_sales, "field 'mTextViewDisplaySale'");
    view = finder.findRequiredView(source, R.id.home_views_activity_list_title, "field 'mTextViewTitle'");
    target.mTextViewTitle = finder.castView(view, R.id.home_views_activity_list_title, "field 'mTextViewTitle'");
    view = finder.findRequiredView(source, R.id.home_views_activity_list_sale_title, "field 'mImageViewTag'");
    target.mImageViewTag = finder.castView(view, R.id.home_views_activity_list_sale_title, "field 'mImageViewTag'");
    // The separator is assigned without castView because its field is a plain View, so no type
    // check is needed.
    view = finder.findRequiredView(source, R.id.home_views_activity_list_separator, "field 'mViewSeparator'");
    target.mViewSeparator = view;
  }

  /**
   * Nulls every field that bind filled, one for one, so the holder no longer keeps references to
   * views of a layout it has been unbound from.
   */
  @Override public void unbind(T target) {
    target.mRelativeLayoutContainer = null;
    target.mImageViewLimitTag = null;
    target.mImageView = null;
    target.mTextViewRebatePrice = null;
    target.mTextViewDisplayRebate = null;
    target.mTextViewSourcePrice = null;
    target.mTextViewDisplaySale = null;
    target.mTextViewTitle = null;
    target.mImageViewTag = null;
    target.mViewSeparator = null;
  }
}
