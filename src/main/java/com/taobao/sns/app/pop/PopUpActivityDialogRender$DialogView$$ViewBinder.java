/*
 * Connects a DialogView to its inflated layout. bind looks up each required view by id, casts it
 * to the field's type, and attaches the close and rule-toggle buttons to the target's methods.
 * unbind clears the view fields.
 */
package com.taobao.sns.app.pop;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taobao.etao.R;

import in.srain.cube.image.CubeImageView;

public class PopUpActivityDialogRender$DialogView$$ViewBinder<T extends PopUpActivityDialogRender.DialogView> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is missing from source, so the layout must contain every
   * one of these ids. The description strings only feed that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_pop_up_activity, "field 'frameLayout'");
    target.frameLayout = view;
    view = finder.findRequiredView(source, R.id.dialog_pop_up_activity_image, "field 'mImageView'");
    target.mImageView = finder.<CubeImageView>castView(view, R.id.dialog_pop_up_activity_image, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.dialog_pop_up_activity_rule_list_container, "field 'mRuleContainerView'");
    target.mRuleContainerView = finder.<LinearLayout>castView(view, R.id.dialog_pop_up_activity_rule_list_container, "field 'mRuleContainerView'");
    view = finder.findRequiredView(source, R.id.dialog_pop_up_activity_title, "field 'mTitle'");
    target.mTitle = finder.<TextView>castView(view, R.id.dialog_pop_up_activity_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.dialog_pop_up_activity_contaner, "field 'mContainer'");
    target.mContainer = view;
    view = finder.findRequiredView(source, R.id.dialog_pop_up_activity_close, "method 'close'");
    // DebouncingOnClickListener ignores clicks that arrive before the previous click has been
    // handled, so a quick double tap calls close once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.close();
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_pop_up_activity_toggle_rule, "method 'toggleRule'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toggleRule();
      }
    });
  }

  /**
   * Only the view fields are nulled; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.frameLayout = null;
    target.mImageView = null;
    target.mRuleContainerView = null;
    target.mTitle = null;
    target.mContainer = null;
  }
}
