/*
 * Wires the views of a user center screen into the given activity and attaches its click handlers,
 * and can later undo both. The constructor looks up each view by id under the source view and
 * stores it in a field of the target. For the eight clickable views it also keeps the view here
 * and sets a debouncing listener that calls the matching target method. unbind may follow the
 * constructor only once: it nulls the target's view fields, removes the eight listeners and drops
 * the target, so a second call throws.
 */
package com.taobao.sns.app.uc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taobao.etao.R;
import com.taobao.sns.app.uc.view.UCTitleHeaderBar;
import com.taobao.sns.app.uc.view.UcPromoteView;
import com.taobao.sns.views.base.ISPtrFrameLayout;
import com.taobao.sns.views.base.ISScrollViewWithChangeListener;
import com.taobao.sns.views.image.EtaoDraweeView;

public class UserCenterActivity_ViewBinding<T extends UserCenterActivity> implements Unbinder {
  /**
   * Activity being bound. The constructor sets it, and unbind sets it to null, which unbind then
   * uses as its already-unbound marker.
   */
  protected T target;

  /**
   * Each of these eight fields keeps one view that got a click listener, so unbind can remove the
   * listener even when the activity has no field for that view.
   */
  private View mRuleView;

  private View mLogoView;

  private View mUnLoginClickView;

  private View mNotifyView;

  private View mShareView;

  private View mCloseNotificationGuideView;

  private View mOpenDataBoardView;

  private View mCloseDataBoardView;

  /**
   * Must run on the UI thread. The Butterknife lookup helpers throw if a required id is absent
   * from source or a view has a different type than its field, so the layout and the fields must
   * stay in step.
   */
  @UiThread
  public UserCenterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused scratch variable: each clickable view is found once, then cast into its target field,
    // remembered in a private field and given its listener.
    View view;
    target.mDataBoardSwitch = Utils.findRequiredViewAsType(source, R.id.databoard_switch, "field 'mDataBoardSwitch'", LinearLayout.class);
    target.mTitleHeaderBar = Utils.findRequiredViewAsType(source, R.id.user_center_title, "field 'mTitleHeaderBar'", UCTitleHeaderBar.class);
    target.mUserNameTextView = Utils.findRequiredViewAsType(source, R.id.user_center_user_name, "field 'mUserNameTextView'", TextView.class);
    target.mUserDesTextView = Utils.findRequiredViewAsType(source, R.id.user_center_user_name_des, "field 'mUserDesTextView'", TextView.class);
    target.mUserVipInfo = Utils.findRequiredViewAsType(source, R.id.user_center_grant_desc, "field 'mUserVipInfo'", TextView.class);
    // The description string names both the field and the handler, so a missing-view error says
    // which binding needed it.
    view = Utils.findRequiredView(source, R.id.user_center_rule, "field 'mRule' and method 'showRule'");
    target.mRule = Utils.castView(view, R.id.user_center_rule, "field 'mRule'", TextView.class);
    mRuleView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // fast repeated taps do not each run showRule.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showRule();
      }
    });
    view = Utils.findRequiredView(source, R.id.uc_share_user_logo, "field 'mLogoImageView' and method 'onClickUserLogo'");
    target.mLogoImageView = Utils.castView(view, R.id.uc_share_user_logo, "field 'mLogoImageView'", EtaoDraweeView.class);
    mLogoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Passes the clicked view through, unlike showRule, which takes no argument.
        target.onClickUserLogo(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_center_view_un_login, "field 'mUnLoginView' and method 'goToLogin'");
    // The un-login field is a plain View, so no cast step is needed here, unlike the typed fields
    // above.
    target.mUnLoginView = view;
    mUnLoginClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.goToLogin();
      }
    });
    target.mLoginView = Utils.findRequiredView(source, R.id.user_center_view_login, "field 'mLoginView'");
    target.mRebateDescContainer = Utils.findRequiredView(source, R.id.uc_rebate_desc_container, "field 'mRebateDescContainer'");
    target.mMenuListContainer = Utils.findRequiredViewAsType(source, R.id.user_center_view_list_container, "field 'mMenuListContainer'", LinearLayout.class);
    target.mPromoteView = Utils.findRequiredViewAsType(source, R.id.user_center_promote_view, "field 'mPromoteView'", UcPromoteView.class);
    target.mNavContainer = Utils.findRequiredViewAsType(source, R.id.user_center_view_nav_container, "field 'mNavContainer'", LinearLayout.class);
    target.mRebateOrdersNavContainer = Utils.findRequiredViewAsType(source, R.id.user_center_view_rebate_order_container, "field 'mRebateOrdersNavContainer'", LinearLayout.class);
    target.mRebateNavContainerTitle = Utils.findRequiredViewAsType(source, R.id.user_center_view_rebate_order_container_title, "field 'mRebateNavContainerTitle'", TextView.class);
    target.mRebateOrdersNavContainerCount = Utils.findRequiredViewAsType(source, R.id.user_center_view_rebate_order_container_count, "field 'mRebateOrdersNavContainerCount'", TextView.class);
    target.mContainerScrollView = Utils.findRequiredViewAsType(source, R.id.user_center_scroll_view, "field 'mContainerScrollView'", ISScrollViewWithChangeListener.class);
    target.mPtrFrameLayout = Utils.findRequiredViewAsType(source, R.id.user_center_ptr_frame, "field 'mPtrFrameLayout'", ISPtrFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_notification_notify, "field 'mLlNotificationNotify' and method 'goToNotificationSetting'");
    target.mLlNotificationNotify = Utils.castView(view, R.id.ll_notification_notify, "field 'mLlNotificationNotify'", LinearLayout.class);
    mNotifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.goToNotificationSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_center_user_share, "field 'mShare' and method 'share'");
    target.mShare = Utils.castView(view, R.id.user_center_user_share, "field 'mShare'", TextView.class);
    mShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.share();
      }
    });
    target.mCopyRight = Utils.findRequiredViewAsType(source, R.id.user_center_copyright, "field 'mCopyRight'", TextView.class);
    target.mUserInfoTop = Utils.findRequiredViewAsType(source, R.id.user_info_top_rl, "field 'mUserInfoTop'", RelativeLayout.class);
    // These three views have no target field; they are looked up only to receive a click handler,
    // and the description names just the method.
    view = Utils.findRequiredView(source, R.id.close_notification_guide, "method 'closeNotificationGuide'");
    mCloseNotificationGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.closeNotificationGuide();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_open_databoard, "method 'openDataBoard'");
    mOpenDataBoardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // openDataBoard and closeDataBoard both receive the clicked button as their argument.
        target.openDataBoard(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close_databoard, "method 'closeDataBoard'");
    mCloseDataBoardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.closeDataBoard(clicked);
      }
    });
  }

  /**
   * Because of CallSuper, a subclass that overrides unbind has to call this so the fields and
   * listeners here are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of touching fields that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After these assignments every bound view field on the activity reads null, so activity code
    // that runs later must not assume they are set.
    target.mDataBoardSwitch = null;
    target.mTitleHeaderBar = null;
    target.mUserNameTextView = null;
    target.mUserDesTextView = null;
    target.mUserVipInfo = null;
    target.mRule = null;
    target.mLogoImageView = null;
    target.mUnLoginView = null;
    target.mLoginView = null;
    target.mRebateDescContainer = null;
    target.mMenuListContainer = null;
    target.mPromoteView = null;
    target.mNavContainer = null;
    target.mRebateOrdersNavContainer = null;
    target.mRebateNavContainerTitle = null;
    target.mRebateOrdersNavContainerCount = null;
    target.mContainerScrollView = null;
    target.mPtrFrameLayout = null;
    target.mLlNotificationNotify = null;
    target.mShare = null;
    target.mCopyRight = null;
    target.mUserInfoTop = null;

    // Each listener is removed before its reference is dropped, since the reference is the only
    // way back to the view; the listeners hold the target, so after this the views no longer call
    // into the activity.
    mRuleView.setOnClickListener(null);
    mRuleView = null;
    mLogoView.setOnClickListener(null);
    mLogoView = null;
    mUnLoginClickView.setOnClickListener(null);
    mUnLoginClickView = null;
    mNotifyView.setOnClickListener(null);
    mNotifyView = null;
    mShareView.setOnClickListener(null);
    mShareView = null;
    mCloseNotificationGuideView.setOnClickListener(null);
    mCloseNotificationGuideView = null;
    mOpenDataBoardView.setOnClickListener(null);
    mOpenDataBoardView = null;
    mCloseDataBoardView.setOnClickListener(null);
    mCloseDataBoardView = null;

    // Cleared last; this is the value checked at the top of unbind.
    this.target = null;
  }
}
