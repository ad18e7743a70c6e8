/*
 * Fills the seven view fields of the rebate-activity row, two images and five text views, from the
 * inflated layout by id, and clears them on unbind.
 */
package com.taobao.sns.app.home.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taobao.etao.R;
import com.taobao.sns.views.EtaoDraweeView;

public class ViewForRebateActivity$$ViewBinder<T extends ViewForRebateActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so an id missing from source makes bind fail with the
   * quoted field name in its message. castView then checks the view against the field's declared
   * type before it is assigned. The lookups do not depend on each other, and each pair of lines
   * handles one field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_views_rebate_activity_logo, "field 'mLogo'");
    target.mLogo = (EtaoDraweeView) finder.castView(view, R.id.home_views_rebate_activity_logo, "field 'mLogo'");
    view = finder.findRequiredView(source, R.id.home_views_rebate_activity_image, "field 'mImage'");
    target.mImage = (EtaoDraweeView) finder.castView(view, R.id.home_views_rebate_activity_image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.home_views_rebate_activity_title, "field 'mTitleTextView'");
    target.mTitleTextView = (TextView) finder.castView(view, R.id.home_views_rebate_activity_title, "field 'mTitleTextView'");
    view = finder.findRequiredView(source, R.id.home_views_rebate_activity_des, "field 'mDesTextView'");
    target.mDesTextView = (TextView) finder.castView(view, R.id.home_views_rebate_activity_des, "field 'mDesTextView'");
    view = finder.findRequiredView(source, R.id.home_views_rebate_activity_current_price, "field 'mCurrentPriceTextView'");
    target.mCurrentPriceTextView = (TextView) finder.castView(view, R.id.home_views_rebate_activity_current_price, "field 'mCurrentPriceTextView'");
    view = finder.findRequiredView(source, R.id.home_views_rebate_activity_origin_price, "field 'mOriginPriceTextView'");
    target.mOriginPriceTextView = (TextView) finder.castView(view, R.id.home_views_rebate_activity_origin_price, "field 'mOriginPriceTextView'");
    view = finder.findRequiredView(source, R.id.home_views_rebate_activity_more_info, "field 'mMoreInfoTextView'");
    target.mMoreInfoTextView = (TextView) finder.castView(view, R.id.home_views_rebate_activity_more_info, "field 'mMoreInfoTextView'");
  }

  /**
   * Setting all seven fields back to null releases the holder's hold on the views once the row is
   * unbound.
   */
  @Override public void unbind(T target) {
    target.mLogo = null;
    target.mImage = null;
    target.mTitleTextView = null;
    target.mDesTextView = null;
    target.mCurrentPriceTextView = null;
    target.mOriginPriceTextView = null;
    target.mMoreInfoTextView = null;
  }
}
