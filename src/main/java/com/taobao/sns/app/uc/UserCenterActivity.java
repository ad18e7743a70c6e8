/*
 * Builds the "mine" screen in two passes. A config event rebuilds the middle navigation, the
 * rebate order entries, the grouped menu rows and the promotion from scratch. A later user-data
 * event then writes the header, the counts and the server's menu replacements into those built
 * entries, matched by key. The item lists and view lists are kept as three parallel pairs, so an
 * index found in one list names the same entry in the other. Local preferences remember whether
 * the data board is open and whether the notification guide was dismissed.
 */
package com.taobao.sns.app.uc;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.sns.activity.ISBaseActivity;
import com.taobao.sns.app.uc.dao.UCConfigCenterModel;
import com.taobao.sns.app.uc.dao.UCRebateNavModel;
import com.taobao.sns.app.uc.data.UserInfo;
import com.taobao.sns.app.uc.data.items.UCBottomMenuItem;
import com.taobao.sns.app.uc.data.items.UCMidNavItem;
import com.taobao.sns.app.uc.data.items.UCRebateNavItem;
import com.taobao.sns.app.uc.data.items.UCRebateVavModelItem;
import com.taobao.sns.app.uc.event.UCConfigDataEvent;
import com.taobao.sns.app.uc.event.UserCenterDataEvent;
import com.taobao.sns.app.uc.view.UCBottomItemView;
import com.taobao.sns.app.uc.view.UCMidNavItemView;
import com.taobao.sns.app.uc.view.UCRebateNavItemView;
import com.taobao.sns.app.uc.view.UCTitleHeaderBar;
import com.taobao.sns.app.uc.view.UcPromoteView;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.model.UserDataModel;
import com.taobao.sns.router.AppPageInfo;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.utils.ISDialogUtils;
import com.taobao.sns.utils.ISSharedPreferences;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.utils.NotificationsUtils;
import com.taobao.sns.utils.UiUtils;
import com.taobao.sns.views.base.ISPtrFrameLayout;
import com.taobao.sns.views.base.ISScrollViewWithChangeListener;
import com.taobao.sns.views.image.EtaoDraweeView;

import in.srain.cube.ptr.PtrDefaultHandler;
import in.srain.cube.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The user centre ("ws-uc", "mine"). Its frame (the middle navigation, the rebate order entries,
 * the menu rows and the promotion) comes from the config "ems_mine_3" through UCConfigCenterModel;
 * the signed-in user, the numbers and the server's menu changes come from MineDataModel as a
 * UserCenterDataEvent. Pull down refreshes both; need_refresh asks for a refresh on the next
 * resume (after the user info changed elsewhere).
 */
public class UserCenterActivity extends ISBaseActivity {

    /**
     * This is a one-shot flag: onResume clears it and hands it to UCConfigCenterModel, so one
     * setting causes at most one forced refresh.
     */
    public static boolean need_refresh = false;

    /**
     * These are keys of one preference file; each holds 1 for "yes" and is read with a default of
     * 0, so a fresh install starts with the board closed and the guide not dismissed.
     */
    private static final String PREF_NAME = "user_center";
    private static final String KEY_NOTIFICATION_GUIDE_CLOSED = "notification_guide_closed";
    private static final String KEY_DATA_BOARD_OPEN = "data_board_open";

    public LinearLayout mDataBoardSwitch;
    public UCTitleHeaderBar mTitleHeaderBar;
    public TextView mUserNameTextView;
    public TextView mUserDesTextView;
    public TextView mUserVipInfo;
    public TextView mRule;
    public EtaoDraweeView mLogoImageView;
    public View mUnLoginView;
    public View mLoginView;
    public View mRebateDescContainer;
    public LinearLayout mMenuListContainer;
    public UcPromoteView mPromoteView;
    public LinearLayout mNavContainer;
    public LinearLayout mRebateOrdersNavContainer;
    public TextView mRebateNavContainerTitle;
    public TextView mRebateOrdersNavContainerCount;
    public ISScrollViewWithChangeListener mContainerScrollView;
    public ISPtrFrameLayout mPtrFrameLayout;
    public LinearLayout mLlNotificationNotify;
    public TextView mShare;
    public TextView mCopyRight;
    public RelativeLayout mUserInfoTop;

    private Unbinder mUnbinder;
    private UCConfigCenterModel mConfigCenterModel;
    private UserInfo mUserInfo;

    /**
     * Each item list and the view list after it hold entries at the same index in the same order,
     * since both are cleared and filled together; onEvent(UserCenterDataEvent) depends on this
     * pairing to find a view from an item's position.
     */
    private final List<UCMidNavItem> mMidNavItems = new ArrayList<>();
    private final List<UCMidNavItemView> mMidNavItemViews = new ArrayList<>();
    private final List<UCRebateNavItem> mRebateNavItems = new ArrayList<>();
    private final List<UCRebateNavItemView> mRebateNavItemViews = new ArrayList<>();
    private final List<UCBottomMenuItem> mBottomItems = new ArrayList<>();
    private final List<UCBottomItemView> mBottomItemViews = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_user_center_activity);
        mUnbinder = ButterKnife.bind(this);
        AutoUserTrack.UserCenterPage.createForActivity(this);

        mTitleHeaderBar.setTitle("我的");
        mCopyRight.setText(UiUtils.getCopyRight());
        // A pull-down refresh reloads both the config and the user's data; the matching
        // UserCenterDataEvent ends the refresh animation.
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mConfigCenterModel.refreshAll(true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The scroll view is passed in place of the frame's content, so a pull starts a
                // refresh only when the scroll view is already at its top rather than scrolling
                // it.
                return super.checkCanDoRefresh(frame, mContainerScrollView, header);
            }
        });
        // This restores the data board state saved by openDataBoard and closeDataBoard; a missing
        // value counts as closed.
        showDataBoard(new ISSharedPreferences(PREF_NAME).getInt(KEY_DATA_BOARD_OPEN, 0) == 1);

        // Registering before the model is built ensures this activity receives the event that the
        // model's constructor posts.
        EventCenter.getInstance().register(this);
        renderUserInfo();
        // Reads the config at once (posting a UCConfigDataEvent) and asks for the user's data.
        mConfigCenterModel = new UCConfigCenterModel(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before it is forwarded, and it is forwarded before onActivityResume
        // so that call sees it.
        if (need_refresh) {
            need_refresh = false;
            UCConfigCenterModel.need_refresh = true;
        }
        mConfigCenterModel.onActivityResume();
        // The header is re-rendered on each resume to pick up a sign-in or sign-out made on
        // another page.
        renderUserInfo();
        // Notifications may have been switched on in the system settings while the user was away,
        // so the guide is checked again here.
        renderNotificationGuide();
    }

    @Override
    public void onDestroy() {
        // Unregistering comes before unbinding the views, so no late event reaches the handlers
        // after their views are released.
        EventCenter.getInstance().unregister(this);
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroy();
    }

    /**
     * The view that the transparent header rows hand their touches to.
     */
    public View getDispatchView() {
        return mContainerScrollView;
    }

    public void onEvent(UCConfigDataEvent event) {
        UCConfigCenterModel model = event.uCConfigCenterModel;
        if (model == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);

        // Each section is emptied, together with its parallel list, before it is rebuilt, so a
        // repeated config event replaces the entries instead of adding to them.
        mMidNavItems.clear();
        mMidNavItemViews.clear();
        mNavContainer.removeAllViews();
        for (final UCMidNavItem item : model.mUCMidNavItems) {
            UCMidNavItemView itemView = new UCMidNavItemView(inflater);
            itemView.render(item);
            itemView.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.onClick(v);
                }
            });
            // A width of 0 with weight 1 gives every entry an equal share of the row.
            mNavContainer.addView(itemView.getView(), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            mMidNavItems.add(item);
            mMidNavItemViews.add(itemView);
        }

        mRebateNavContainerTitle.setText(model.mUCRebateNavTitle);
        final String rebateTitleUrl = model.mUCRebateNavTitleURL;
        // An empty title url sets a null listener, so tapping the title then does nothing.
        mRebateNavContainerTitle.setOnClickListener(TextUtils.isEmpty(rebateTitleUrl) ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EtaoComponentManager.getInstance().getPageRouter().gotoPage(rebateTitleUrl, true);
            }
        });
        mRebateNavItems.clear();
        mRebateNavItemViews.clear();
        mRebateOrdersNavContainer.removeAllViews();
        if (model.mUCRebateNavItems != null) {
            for (final UCRebateNavItem item : model.mUCRebateNavItems) {
                UCRebateNavItemView itemView = new UCRebateNavItemView(inflater);
                itemView.render(item);
                itemView.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.onClick(v);
                    }
                });
                mRebateOrdersNavContainer.addView(itemView.getView(), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                mRebateNavItems.add(item);
                mRebateNavItemViews.add(itemView);
            }
        }

        mBottomItems.clear();
        mBottomItemViews.clear();
        mMenuListContainer.removeAllViews();
        if (model.mUCBottomMenuItems != null) {
            // Each row of the config is a group of menu entries, set apart from the next group.
            for (List<UCBottomMenuItem> group : model.mUCBottomMenuItems) {
                LinearLayout groupView = new LinearLayout(this);
                groupView.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams groupParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The 8 dp top margin on each group is what sets one group apart from the next.
                groupParams.topMargin = LocalDisplay.dp2px(8);
                for (final UCBottomMenuItem item : group) {
                    UCBottomItemView itemView = new UCBottomItemView(inflater);
                    itemView.render(item);
                    // This index counts across all groups, not within one group: for groups [[a,
                    // b], [c]], c gets index 2. The click handler reads the list at that index
                    // when clicked, so it sees any entry the server put there later.
                    final int index = mBottomItems.size();
                    itemView.getView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // a server entry that sends no url keeps the config's target
                            UCBottomMenuItem shown = mBottomItems.get(index);
                            (shown.mHasUrl ? shown : item).onClick(v);
                        }
                    });
                    groupView.addView(itemView.getView());
                    mBottomItems.add(item);
                    mBottomItemViews.add(itemView);
                }
                mMenuListContainer.addView(groupView, groupParams);
            }
        }

        // The promotion is hidden whenever the config carries none, including when a newer config
        // drops it.
        if (model.mPromoteItem != null) {
            mPromoteView.setVisibility(View.VISIBLE);
            mPromoteView.notifyData(model.mPromoteItem);
        } else {
            mPromoteView.setVisibility(View.GONE);
        }
    }

    public void onEvent(UserCenterDataEvent event) {
        // The refresh animation is stopped before the success check, so a failed request also ends
        // the pull-down state; on failure the screen keeps what it showed before.
        mPtrFrameLayout.refreshComplete();
        if (!event.isRequestSuccess) {
            return;
        }
        mUserInfo = event.userInfo;
        renderUserInfo();

        // The server's answer gives the numbers and changes to entries that the config made,
        // matched by their key.
        if (event.midNavItems != null) {
            // Each server item is compared with every config entry, so all entries sharing a key
            // are updated, and server items with no matching key are ignored. The config item
            // keeps its own fields and only takes the server's number.
            for (UCMidNavItem serverItem : event.midNavItems) {
                for (int i = 0; i < mMidNavItems.size(); i++) {
                    UCMidNavItem item = mMidNavItems.get(i);
                    if (TextUtils.equals(item.mEnKey, serverItem.mEnKey)) {
                        item.mNum = serverItem.mNum;
                        mMidNavItemViews.get(i).render(item);
                    }
                }
            }
        }
        UCRebateNavModel rebateNavModel = event.rebateNavModel;
        if (rebateNavModel != null) {
            mRebateOrdersNavContainerCount.setText(rebateNavModel.total);
            for (int i = 0; i < mRebateNavItems.size(); i++) {
                // Each config entry looks up its count by key; an entry the server left out gets
                // null, which clears its number, and a count of 3 is shown as "3".
                UCRebateVavModelItem numItem = rebateNavModel.rebateNavItemsMap.get(mRebateNavItems.get(i).mEnkey);
                mRebateNavItemViews.get(i).notifyNum(numItem == null ? null : String.valueOf(numItem.mNum));
            }
        }
        if (event.bottomItems != null) {
            for (UCBottomMenuItem serverItem : event.bottomItems) {
                for (int i = 0; i < mBottomItems.size(); i++) {
                    if (TextUtils.equals(mBottomItems.get(i).mEnKey, serverItem.mEnKey)) {
                        // Unlike the middle navigation, the whole server item replaces the config
                        // entry, both in its view and in the list the click handler reads.
                        mBottomItemViews.get(i).render(serverItem);
                        mBottomItems.set(i, serverItem);
                    }
                }
            }
        }
    }

    private void renderUserInfo() {
        // When signed out, the user info and the avatar are cleared, so a later sign-in under
        // another account does not show the previous user. Share is shown only once user info has
        // arrived.
        boolean signedIn = UserDataModel.getInstance().hasSignedIn();
        mLoginView.setVisibility(signedIn ? View.VISIBLE : View.GONE);
        mUnLoginView.setVisibility(signedIn ? View.GONE : View.VISIBLE);
        mShare.setVisibility(signedIn && mUserInfo != null ? View.VISIBLE : View.GONE);
        if (!signedIn) {
            mUserInfo = null;
            mLogoImageView.setAnyImageURI(null);
            return;
        }
        // A signed-in user whose data has not arrived yet only gets the signed-in layout; the
        // texts are filled in by the next UserCenterDataEvent.
        if (mUserInfo == null) {
            return;
        }
        mUserNameTextView.setText(mUserInfo.getNickName());
        UiUtils.display(mUserDesTextView, mUserInfo.getRebateDes());
        UiUtils.display(mUserVipInfo, mUserInfo.getUserVipInfo());
        // An empty avatar leaves the image already shown unchanged.
        if (!TextUtils.isEmpty(mUserInfo.getAvatar())) {
            mLogoImageView.setAnyImageURI(Uri.parse(mUserInfo.getAvatar()));
        }
    }

    private void renderNotificationGuide() {
        boolean closed = new ISSharedPreferences(PREF_NAME).getInt(KEY_NOTIFICATION_GUIDE_CLOSED, 0) == 1;
        // The guide shows only while it has not been dismissed and notifications are still off for
        // the app.
        boolean show = !closed && !NotificationsUtils.isNotificationEnabled(this);
        mLlNotificationNotify.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showDataBoard(boolean open) {
        mNavContainer.setVisibility(open ? View.VISIBLE : View.GONE);
        mDataBoardSwitch.findViewById(R.id.btn_open_databoard).setVisibility(open ? View.GONE : View.VISIBLE);
        mDataBoardSwitch.findViewById(R.id.btn_close_databoard).setVisibility(open ? View.VISIBLE : View.GONE);
    }

    public void showRule() {
        AutoUserTrack.UserCenterPage.triggerRebateRule();
        // When there is no user info or no rebate description, the dialog shows the rebate
        // section's title text instead.
        String rule = mUserInfo == null ? null : mUserInfo.getRebateDes();
        if (TextUtils.isEmpty(rule)) {
            rule = mRebateNavContainerTitle.getText().toString();
        }
        ISDialogUtils.showOKMessage(this, rule, null);
    }

    public void onClickUserLogo(View view) {
        // Tapping the avatar leads a signed-out user to login and a signed-in user to the settings
        // page.
        if (!UserDataModel.getInstance().hasSignedIn()) {
            goToLogin();
            return;
        }
        EtaoComponentManager.getInstance().getPageRouter().gotoPage(AppPageInfo.PAGE_SETTING);
    }

    public void goToLogin() {
        UserDataModel.getInstance().login(new Runnable() {
            @Override
            public void run() {
                // The login callback refreshes the config and user data and redraws the header for
                // the new account.
                mConfigCenterModel.refreshAll(true);
                renderUserInfo();
            }
        }, null);
    }

    public void goToNotificationSetting() {
        NotificationsUtils.goToSetting(this);
    }

    public void share() {
        // Nothing happens until the user data has arrived, since the share card is built from it.
        if (mUserInfo == null) {
            return;
        }
        new SharePopWindowManager(this).buildShareCard(mUserInfo);
    }

    public void closeNotificationGuide() {
        mLlNotificationNotify.setVisibility(View.GONE);
        // The saved flag keeps the guide hidden on every later resume, even while notifications
        // stay off.
        new ISSharedPreferences(PREF_NAME).putInt(KEY_NOTIFICATION_GUIDE_CLOSED, 1).apply();
    }

    public void openDataBoard(View view) {
        showDataBoard(true);
        // The saved state is read in onCreate, so the board opens the same way next time.
        new ISSharedPreferences(PREF_NAME).putInt(KEY_DATA_BOARD_OPEN, 1).apply();
    }

    public void closeDataBoard(View view) {
        showDataBoard(false);
        new ISSharedPreferences(PREF_NAME).putInt(KEY_DATA_BOARD_OPEN, 0).apply();
    }
}
