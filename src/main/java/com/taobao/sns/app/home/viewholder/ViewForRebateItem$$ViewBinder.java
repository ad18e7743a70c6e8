/*
 * Connects a ViewForRebateItem holder to the views of an inflated rebate-item layout so that its
 * showData can write to them. bind looks up each of eight ids in the source view and casts the
 * result into the matching field. unbind sets the same eight fields back to null.
 * ViewForRebateItem.createView reaches this class through ButterKnife.bind before it touches any
 * field.
 */
package com.taobao.sns.app.home.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.taobao.etao.R;

public class ViewForRebateItem$$ViewBinder<T extends com.taobao.sns.app.home.viewholder.ViewForRebateItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when an id is missing, and the quoted
    // field text names the field in that error. castView then converts the view to the field's
    // declared type, which is EtaoDraweeView here.
    view = finder.findRequiredView(source, R.id.home_views_rebate_item_image, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.home_views_rebate_item_image, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.home_views_rebate_item_double11, "field 'mDoubule11'");
    target.mDoubule11 = finder.castView(view, R.id.home_views_rebate_item_double11, "field 'mDoubule11'");
    view = finder.findRequiredView(source, R.id.home_views_rebate_item_title, "field 'mTitleTextView'");
    target.mTitleTextView = finder.castView(view, R.id.home_views_rebate_item_title, "field 'mTitleTextView'");
    view = finder.findRequiredView(source, R.id.home_views_rebate_item_current_price, "field 'mCurrentPriceTextView'");
    target.mCurrentPriceTextView = finder.castView(view, R.id.home_views_rebate_item_current_price, "field 'mCurrentPriceTextView'");
    view = finder.findRequiredView(source, R.id.home_views_sp_line, "field 'mSpLine'");
    target.mSpLine = finder.castView(view, R.id.home_views_sp_line, "field 'mSpLine'");
    view = finder.findRequiredView(source, R.id.home_views_rebate_item_origin_price, "field 'mOriginPriceTextView'");
    target.mOriginPriceTextView = finder.castView(view, R.id.home_views_rebate_item_origin_price, "field 'mOriginPriceTextView'");
    view = finder.findRequiredView(source, R.id.home_views_rebate_item_rebate_price, "field 'mRebateTextView'");
    target.mRebateTextView = finder.castView(view, R.id.home_views_rebate_item_rebate_price, "field 'mRebateTextView'");
    view = finder.findRequiredView(source, R.id.home_views_rebate_item_more_info, "field 'mMoreInfoTextView'");
    target.mMoreInfoTextView = finder.castView(view, R.id.home_views_rebate_item_more_info, "field 'mMoreInfoTextView'");
  }

  @Override public void unbind(T target) {
    // Clears every reference that bind set, so the holder no longer holds the item's views; any
    // use of these fields before the next bind sees null.
    target.mImageView = null;
    target.mDoubule11 = null;
    target.mTitleTextView = null;
    target.mCurrentPriceTextView = null;
    target.mSpLine = null;
    target.mOriginPriceTextView = null;
    target.mRebateTextView = null;
    target.mMoreInfoTextView = null;
  }
}
