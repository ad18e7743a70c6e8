/*
 * Builds and runs the settings screen. createContentView inflates the layout and wires the logout
 * button. It then calls updateMenu, which fills mMenuList with fixed groups of SettingItem objects
 * and passes them, with the dynamically created items, to SettingItem.renderList. updateMenu
 * closes the screen instead when the login session is not valid. A handler bound through
 * EventCenter re-renders the same lists on a successful SettingConfigEvent. clearCache and
 * checkUpdate both show the progress dialog and return early when tryEntryLoadingLock fails, and
 * logout runs only after a confirmation dialog.
 */
package com.taobao.sns.app.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.AppUtils;
import com.taobao.etao.R;
import com.taobao.login4android.Login;
import com.taobao.sns.activity.ISTitleBaseActivity;
import com.taobao.sns.app.setting.event.SettingConfigEvent;
import com.taobao.sns.app.setting.event.UserInfoDataEvent;
import com.taobao.sns.app.setting.item.BasicItem;
import com.taobao.sns.app.setting.item.RightOnlyDisplayAvatarItem;
import com.taobao.sns.app.setting.item.RightOnlyDisplayItem;
import com.taobao.sns.app.setting.item.SettingItem;
import com.taobao.sns.app.setting.item.WithDescVerticalItem;
import com.taobao.sns.app.uc.data.UserInfo;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.event.SimpleEventHandler;
import com.taobao.sns.model.ConfigDataModel;
import com.taobao.sns.model.DocModel;
import com.taobao.sns.model.UserDataModel;
import com.taobao.sns.router.AppPageInfo;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.utils.ISDialogUtils;
import com.taobao.sns.utils.UpdateUtils;
import com.taobao.sns.views.image.EtaoDraweeView;

import in.srain.cube.cache.CacheManager;
import in.srain.cube.concurrent.SimpleExecutor;
import in.srain.cube.concurrent.SimpleTask;

import java.util.ArrayList;

public class SettingActivity extends ISTitleBaseActivity {
    /**
     * When this is set to an IpChange, every method and callback in this class passes its
     * signature string and arguments to ipc$dispatch and returns that result instead of running
     * its own body.
     */
    public transient static volatile IpChange $ipChange;
    public LinearLayout mMenuListContainer;
    /**
     * Each element is one array of items added together by updateMenu; the whole list is rebuilt
     * on every updateMenu call and handed to SettingItem.renderList.
     */
    public ArrayList<SettingItem[]> mMenuList = new ArrayList<>();
    /**
     * Filled by SettingItem.createDynamically and always rendered together with mMenuList,
     * including on SettingConfigEvent.
     */
    public ArrayList<SettingItem[]> mDynamicMenuList = new ArrayList<>();

    private View mLogoutButton;

    /**
     * Opens this screen through the component page router by page constant, so callers need no
     * Context or Intent.
     */
    public static void start() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("start.()V", new Object[0]);
            return;
        }
        EtaoComponentManager.getInstance().getPageRouter()
            .gotoPage(AppPageInfo.PAGE_SETTING);
    }

    @Override
    public View createContentView(Bundle instance) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (View) $ipChange.ipc$dispatch("createContentView.(Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this, instance});
        }
        setHeaderTitle(R.string.a2t);
        // The container and the logout button must be looked up before updateMenu runs, because
        // updateMenu renders into mMenuListContainer.
        View contentView = getLayoutInflater().inflate(R.layout.br, null);
        mMenuListContainer = (LinearLayout) contentView.findViewById(R.id.bbd);
        mLogoutButton = contentView.findViewById(R.id.bbb);
        mLogoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }
                onClickLogout();
            }
        });
        // If the session is invalid, updateMenu finishes the activity, but the event binding and
        // tracking below still run on the returned view.
        updateMenu();
        bindingEvent();
        AutoUserTrack.SettingPage.createForActivity(this);
        return contentView;
    }

    @Override
    public void onResume() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
            return;
        }
        // super.onResume must run first; the user info refresh then runs on every return to the
        // screen.
        super.onResume();
        updateUserInfo();
    }

    public void updateMenu() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("updateMenu.()V", new Object[]{this});
            return;
        }
        // The displayed version text starts as the package versionName and gets suffixes appended
        // below before it is shown in the version item.
        String clientVersionName = ConfigDataModel.getInstance().getPackageInfo().versionName;
        // Outside the production environment, ", env:" and the environment name are appended so
        // testers can see which backend the build uses.
        if (!EtaoComponentManager.getInstance().getEnvironment().isProd()) {
            clientVersionName = clientVersionName + ", env:" + EtaoComponentManager.getInstance().getEnvironment().getEnv();
        }
        // The channel id is appended after an underscore only when the string resource a2i is
        // exactly "1".
        if (TextUtils.equals(getString(R.string.a2i), "1")) {
            clientVersionName += "_" + ConfigDataModel.getInstance().getChannelId();
        }
        // This check comes after the version text is built but before any item is created, so an
        // invalid session leaves mMenuList as it was and closes the screen.
        if (!Login.checkSessionValid()) {
            finish();
            return;
        }
        // The nick from Login fills both nick fields, so the Taobao nick shown in the first row
        // equals the login nick.
        UserInfo userInfo = new UserInfo();
        userInfo.mAvatar = Login.getHeadPicLink();
        userInfo.mNickName = Login.getNick();
        userInfo.mTaobaoUserNick = Login.getNick();
        RightOnlyDisplayAvatarItem accountItem = RightOnlyDisplayAvatarItem.create(R.string
                .a2a, userInfo.getAvatar());
        // Clearing first keeps repeated calls, such as the one after clearing the cache, from
        // stacking duplicate groups.
        mMenuList.clear();
        mMenuList.add(new SettingItem[]{
                RightOnlyDisplayItem.create(getString(R.string.a2g), userInfo.getTaobaoUserNick()),
                accountItem});

        mMenuList.add(new SettingItem[]{WithDescVerticalItem.create(R.string.a28, R.string
                .a27, new SettingItem.ClickHandler() {

            @Override
            public void onClick(SettingItem menuItem) {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onClick.(Lcom/taobao/sns/app/setting/item/SettingItem;)V", new Object[]{this, menuItem});
                    return;
                }
                // Hands a fixed Alipay scheme URI, a string resource and the application context
                // to AppUtils.jumpAlipay, then records the tap for tracking.
                AppUtils.jumpAlipay("alipays://platformApi/startApp?appId=20000024&settingPage=1",
                        SettingActivity.this.getResources().getString(R.string.da),
                        SettingActivity.this.getApplication());
                AutoUserTrack.SettingPage.triggerAlipaySetting();
            }
        })});

        mMenuList.add(new SettingItem[]{
                BasicItem.create(R.string.a2_, new SettingItem.ClickHandler() {

                    @Override
                    public void onClick(SettingItem view) {
                        if ($ipChange != null && $ipChange instanceof IpChange) {
                            $ipChange.ipc$dispatch("onClick.(Lcom/taobao/sns/app/setting/item/SettingItem;)V", new Object[]{this, view});
                            return;
                        }
                        // Tracking is recorded on the tap itself, before the user confirms; the
                        // cache is only cleared if the confirm action runs, and the null cancel
                        // action does nothing extra.
                        AutoUserTrack.SettingPage.triggerClearCache();
                        final DocModel docModel = DocModel.getInstance();
                        ISDialogUtils.showConfirmMessage(getISActivity(),
                                "是否删除缓存?",
                                docModel.getString("clear_cache_confirm_yes"),
                                docModel.getString("clear_cache_confirm_no"),
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        if ($ipChange != null && $ipChange instanceof IpChange) {
                                            $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                                            return;
                                        }
                                        clearCache();
                                    }

                                }, null);
                    }

                }).setHideRight(true), BasicItem.create(R.string.a29, clientVersionName, new SettingItem
                    .ClickHandler() {
                @Override
                public void onClick(SettingItem view) {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("onClick.(Lcom/taobao/sns/app/setting/item/SettingItem;)V", new Object[]{this, view});
                        return;
                    }
                    // Records the tap, then checkUpdate shows the progress dialog and asks
                    // UpdateUtils for an update with the flag true.
                    AutoUserTrack.SettingPage.triggerUpdateVersion();
                    checkUpdate();
                }
            })});

        // Dynamic items are produced into mDynamicMenuList right before rendering, so both lists
        // reach renderList together.
        SettingItem.createDynamically(mDynamicMenuList);
        SettingItem.renderList(this, mMenuListContainer, mMenuList, mDynamicMenuList);
    }

    private void bindingEvent() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("bindingEvent.()V", new Object[]{this});
            return;
        }
        // The handler's onEvent overloads are chosen by event type; they are marked unused because
        // nothing in this class calls them directly.
        EventCenter.bindContainerAndHandler(this, new SimpleEventHandler() {
            @SuppressWarnings("unused")
            public void onEvent(UserInfoDataEvent event) {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onEvent.(Lcom/taobao/sns/app/setting/event/UserInfoDataEvent;)V", new Object[]{this, event});
                    return;
                }
                updateUserInfo();
            }

            @SuppressWarnings("unused")
            public void onEvent(SettingConfigEvent event) {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onEvent.(Lcom/taobao/sns/app/setting/event/SettingConfigEvent;)V", new Object[]{this, event});
                    return;
                }
                // A failed config event leaves the current rows untouched; on success the existing
                // lists are rendered again without rebuilding mMenuList.
                if (event.isSuccess) {
                    SettingItem.renderList(SettingActivity.this, mMenuListContainer,
                            mMenuList, mDynamicMenuList);
                }
            }
        });
    }

    public void checkUpdate() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("checkUpdate.()V", new Object[]{this});
            return;
        }
        // A finishing activity must not show a dialog or start a check.
        if (isFinishing()) {
            return;
        }
        // The progress dialog is requested before the lock; when the lock cannot be taken, the
        // method returns and UpdateUtils is not called.
        tryToShowProcessDialog();
        if (!tryEntryLoadingLock()) {
            return;
        }
        UpdateUtils.checkUpdate(this, true);
    }

    public void clearCache() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("clearCache.()V", new Object[]{this});
            return;
        }
        // Shares the same loading lock as checkUpdate, so a second tap while work holds the lock
        // returns here without starting another task.
        tryToShowProcessDialog();
        if (!tryEntryLoadingLock()) {
            return;
        }
        // Disk clearing runs in doInBackground on the SimpleExecutor; onFinish then releases the
        // lock, hides the dialog, shows a centered toast and rebuilds the menu.
        SimpleTask simpleTask = new SimpleTask() {

            @Override
            public void doInBackground() {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("doInBackground.()V", new Object[]{this});
                    return;
                }
                // Both the general cube disk cache and the image view disk cache are cleared.
                CacheManager.getInstance().clearDiskCache();
                EtaoDraweeView.clearDiskCache();
            }

            @Override
            public void onFinish(boolean canceled) {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onFinish.(Z)V", new Object[]{this, canceled});
                    return;
                }
                // The lock is released before updateMenu, which may finish the activity if the
                // session has become invalid.
                unlockLoadingLock();
                tryToHideProcessDialog();
                DocModel docModel = DocModel.getInstance();
                Toast toast = Toast.makeText(getISActivity(), docModel.getString("clear_cache_done"),
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                updateMenu();
            }

        };
        SimpleExecutor.getInstance().execute(simpleTask);
    }

    public void onClickLogout() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onClickLogout.()V", new Object[]{this});
            return;
        }
        // The logout steps run only from the confirm action of the dialog.
        ISDialogUtils.showConfirmMessage(getISActivity(), R.string.a2c, new Runnable() {
            @Override
            public void run() {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                AutoUserTrack.SettingPage.triggerLogout();
                UserDataModel.getInstance().signOut();
                // The settings screen is finished after sign-out and before navigating, so the
                // user center opens without this screen behind it.
                finish();
                EtaoComponentManager.getInstance().getPageRouter().gotoPage(AppPageInfo
                        .PAGE_USER_CENTER);
            }
        });
    }

    public void updateUserInfo() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("updateUserInfo.()V", new Object[]{this});
            return;
        }
    }

}
