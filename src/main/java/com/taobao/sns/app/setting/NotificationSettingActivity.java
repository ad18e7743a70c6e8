/*
 * Builds the notification settings screen. createContentView inflates the layout, takes the shared
 * SettingDataModel and renders two groups of switch rows, the resident notification first and then
 * vibrate and sound, through SettingItem.renderList. Each switch handler writes its checked state
 * into the model, saves it and reports the change to AutoUserTrack. The resident switch also shows
 * or cancels the resident notification right away. The model must be fetched before the menu is
 * built, because the switches take their starting states from it.
 */
package com.taobao.sns.app.setting;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.etao.R;
import com.taobao.sns.activity.ISTitleBaseActivity;
import com.taobao.sns.app.residentnotification.ResidentNotificationController;
import com.taobao.sns.app.setting.item.RightSwitchItem;
import com.taobao.sns.app.setting.item.SettingItem;
import com.taobao.sns.moreAction.MoreActionItemFactory;
import com.taobao.sns.usertrack.AutoUserTrack;

import java.util.ArrayList;

public class NotificationSettingActivity extends ISTitleBaseActivity {
    private LinearLayout mMenuListContainer;
    /**
     * Holds the instance returned by SettingDataModel.getInstance(), so the handlers change the
     * same object that they then save through getInstance().
     */
    private SettingDataModel mSettingDataModel;

    @Override
    public boolean processBackPressed() {
        return super.processBackPressed();
    }

    @Override
    public View createContentView(Bundle savedInstanceState) {
        setHeaderTitle(R.string.is_title_notification_setting);
        View view = getLayoutInflater().inflate(R.layout.activity_notifycation_setting, null);
        mMenuListContainer = (LinearLayout) view.findViewById(R.id.setting_notification_list);
        mSettingDataModel = SettingDataModel.getInstance();
        // Must run after mSettingDataModel is assigned, because the switch states are read from it
        // here.
        createMenu();
        AutoUserTrack.MyMsgSetPage.createForActivity(this);
        return view;
    }

    private void createMenu() {

        // Each array is rendered as its own group, in the order added.
        ArrayList<SettingItem[]> list = new ArrayList<SettingItem[]>();
        SettingItem[] residentSettingItems = getNotificationResidentSettingItem();
        SettingItem[] tipSettingItems = getVibrateSoundSettingItems();

        list.add(residentSettingItems);
        list.add(tipSettingItems);
        SettingItem.renderList(this, mMenuListContainer, list, null);
    }

    @NonNull
    private SettingItem[] getVibrateSoundSettingItems() {
        return new SettingItem[]{
                RightSwitchItem.create(R.string.is_notification_vibrate, new SettingItem.ClickHandler() {
                    @Override
                    public void onClick(SettingItem item) {
                        // The handlers act only on switch items; any other item type is ignored.
                        if (item instanceof RightSwitchItem) {
                            RightSwitchItem switchItem = (RightSwitchItem) item;
                            boolean isOpen = switchItem.isChecked();
                            mSettingDataModel.isNotifyWithVibrate = isOpen;
                            // The vibrate and sound switches save through updateCache, while the
                            // resident switch uses saveResidentSetting.
                            SettingDataModel.getInstance().updateCache();
                            AutoUserTrack.MyMsgSetPage.triggerShake(isOpen ? "open" : "close");
                        }
                    }
                }, mSettingDataModel.isNotifyWithVibrate),
                RightSwitchItem.create(R.string.is_notification_sound, new SettingItem.ClickHandler() {
                    @Override
                    public void onClick(SettingItem item) {
                        if (item instanceof RightSwitchItem) {
                            RightSwitchItem switchItem = (RightSwitchItem) item;
                            boolean isOpen = switchItem.isChecked();
                            mSettingDataModel.isNotifyWithSound = isOpen;
                            SettingDataModel.getInstance().updateCache();
                            AutoUserTrack.MyMsgSetPage.triggerAlarm(isOpen ? "open" : "close");
                        }
                    }
                }, mSettingDataModel.isNotifyWithSound),
        };
    }

    @NonNull
    private SettingItem[] getNotificationResidentSettingItem() {
        return new SettingItem[]{
                RightSwitchItem.create(R.string.is_notification_resident, new SettingItem.ClickHandler() {
                    @Override
                    public void onClick(SettingItem item) {
                        if (item instanceof RightSwitchItem) {
                            RightSwitchItem switchItem = (RightSwitchItem) item;
                            boolean isOpen = switchItem.isChecked();
                            mSettingDataModel.isNotifyResident = isOpen;
                            SettingDataModel.getInstance().saveResidentSetting();
                            // Updates the live notification at once, so it matches the new switch
                            // state without waiting for a restart.
                            if (isOpen) {
                                ResidentNotificationController.getInstance().doShow();
                            } else {
                                ResidentNotificationController.getInstance().doCancel();
                            }
                            AutoUserTrack.MyMsgSetPage.triggerResident(isOpen ? "open" : "close");
                        }
                    }
                }, mSettingDataModel.isNotifyResident, false),
        };
    }

    /**
     * Returns null, giving this screen no more-action item factory.
     */
    public MoreActionItemFactory getMoreActionItemFactory() {
        return null;
    }

}
