/*
 * Builds the settings screen from groups of rows. Each concrete item renders its own view.
 * renderList stacks the groups into a LinearLayout with thin lines between rows and a spacer after
 * each group. One shared click listener finds the item through the view's tag, records tracking
 * for some configured URLs, and forwards to the item's ClickHandler. createDynamically rebuilds
 * the caller's group list from the "ems_etao_setting_android" config value and posts a
 * SettingConfigEvent when parsing is done. Rows with mNeedLogin set are drawn only for a signed-in
 * user.
 */
package com.taobao.sns.app.setting.item;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IUTAction;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ixvanor.base.configcenter.EtaoConfigCenter;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.sns.Constants;
import com.taobao.sns.app.setting.event.SettingConfigEvent;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.model.UserDataModel;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.utils.UiUtils;

import in.srain.cube.Cube;
import in.srain.cube.request.JsonData;

import java.util.ArrayList;
import java.util.List;

public abstract class SettingItem {
    /**
     * The handler gets the SettingItem itself, not the clicked view, so one handler can serve
     * several items and tell them apart.
     */
    public interface ClickHandler {
        void onClick(SettingItem item);
    }

    /**
     * When a handler is installed here, each method forwards its call through ipc$dispatch with
     * its signature and arguments, and the body below it does not run.
     */
    public static transient volatile IpChange $ipChange;
	public String mTitle;
	public ClickHandler mClickHandler;
	/**
	 * Defaults to true, so items built with the two-argument constructors are hidden from
	 * signed-out users.
	 */
	public boolean mNeedLogin = true;
	
	public SettingItem(int titleRid, ClickHandler clickHandler) {
		// The title is resolved once, at construction, through Cube's context, so that context
		// must be available before any item is built.
		mTitle = Cube.getInstance().getContext().getString(titleRid);
		this.mClickHandler = clickHandler;
	}

	public SettingItem(int titleRid, ClickHandler clickHandler, boolean needLogin) {
		mTitle = Cube.getInstance().getContext().getString(titleRid);
		this.mClickHandler = clickHandler;
		mNeedLogin = needLogin;
	}

	public SettingItem(String title, ClickHandler clickHandler) {
		mTitle = title;
		this.mClickHandler = clickHandler;
	}

	public SettingItem(String title, ClickHandler clickHandler, boolean needLogin) {
		mTitle = title;
		this.mClickHandler = clickHandler;
		mNeedLogin = needLogin;
	}

	/**
	 * renderListViews sets the tag, the click listener and the layout params on the returned view
	 * afterwards, so implementations only fill in content.
	 */
	public abstract View renderItem(LayoutInflater inflater);
	
	/**
	 * Every rendered row shares this one listener, which depends on renderListViews storing the
	 * item as the view's tag.
	 */
	private static View.OnClickListener sOnClickListener = new View.OnClickListener() {
		public static transient volatile IpChange $ipChange;
		@Override
		public void onClick(View v) {
			IpChange change = $ipChange;
			if (change != null && change instanceof IpChange) {
				change.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
				return;
			}
			// A view with no SettingItem tag is ignored.
			SettingItem item = UiUtils.getTag(v, SettingItem.class);
			if (item == null) {
				return;
			}
			// Tracking is done before item.onClick runs, and at most one branch fires: a URL
			// containing "cancel_account" never reaches the "personalized-setting" check.
			if (item instanceof ConfigurableItem) {
				String url = ((ConfigurableItem)item).getUrl();
				if (!TextUtils.isEmpty(url) && url.contains("cancel_account")) {
					AutoUserTrack.SettingPage.triggerRevokeAccuont();
				}else if (!TextUtils.isEmpty(url) && url.contains("personalized-setting")) {
					IUTAction iutAction = UNWManager.getInstance().getService(IUTAction.class);
					// If no IUTAction service is registered, the click is not tracked, but it is
					// still handled below.
					if(iutAction!=null){
						iutAction.ctrlClicked("Page_Setting","Button-clickPersonalized_setting");
					}
				}
			}
			item.onClick(v);
		}
	};
	
	/**
	 * With no ClickHandler this is a no-op, and subclasses can override it to act on the view
	 * directly.
	 */
	public void onClick(View v) {
		IpChange change = $ipChange;
		if (change != null && change instanceof IpChange) {
			change.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
			return;
		}
		if (mClickHandler != null) {
			mClickHandler.onClick(this);
		}
	}

	static public void renderList(Context context, LinearLayout container, List<SettingItem[]> availableItems, List<SettingItem[]> reservedItems) {
		IpChange change = $ipChange;
		if (change != null && change instanceof IpChange) {
			change.ipc$dispatch("renderList.(Landroid/content/Context;Landroid/widget/LinearLayout;Ljava/util/List;Ljava/util/List;)V", new Object[]{context, container, availableItems, reservedItems});
			return;
		}

		// Clearing first means a repeated call replaces the rows instead of appending to them.
		// Available groups are always drawn above reserved ones.
		container.removeAllViews();
		LayoutInflater inf = LayoutInflater.from(context);
		renderListViews(context, container, availableItems, inf);
		renderListViews(context, container, reservedItems, inf);
	}

	/**
	 * The older callers' form: the groups with no reserved ones.
	 */
	static public void renderList(Context context, LinearLayout container, List<SettingItem[]> items) {
		// Passing null is allowed because renderListViews returns early on a null list.
		renderList(context, container, items, null);
	}

	private static void renderListViews(Context context, LinearLayout container, List<SettingItem[]> items, LayoutInflater inf) {
		IpChange change = $ipChange;
		if (change != null && change instanceof IpChange) {
			change.ipc$dispatch("renderListViews.(Landroid/content/Context;Landroid/widget/LinearLayout;Ljava/util/List;Landroid/view/LayoutInflater;)V", new Object[]{context, container, items, inf});
			return;
		}

		// A null or empty group list adds nothing, not even a spacer.
		if (items == null || items.size() == 0) {
			return;
		}

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The thin line between rows is 2 pixels high, since LayoutParams sizes are in pixels.
		LinearLayout.LayoutParams dividerLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 2);
		for (int i = 0; i < items.size(); i++) {
			SettingItem[] singleItems = items.get(i);
			for (int j = 0; j < singleItems.length; j++) {
				SettingItem singleItem = singleItems[j];
				// Hidden rows skip both the view and the line after them. The line check still
				// compares j with the array's last index. Example: in a group of three where only
				// the third needs login and the user is signed out, rows 0 and 1 are drawn and
				// each is followed by a thin line.
				if (!singleItem.mNeedLogin || UserDataModel.getInstance().hasSignedIn()) {
					View v = singleItem.renderItem(inf);
					v.setTag(singleItem);
					v.setOnClickListener(sOnClickListener);
					v.setLayoutParams(lp);
					container.addView(v);
				} else {
					continue;
				}

				if (j != singleItems.length - 1) {
					View lineView = new View(context);
					lineView.setBackgroundResource(R.color.r0);
					lineView.setLayoutParams(dividerLp);
					container.addView(lineView);
				}
			}
			// The spacer is added after every group, even when none of its rows were drawn.
			View lineView = new View(context);
			lineView.setBackgroundResource(R.color.r0);
			lineView.setLayoutParams(Constants.SIZE_SP_LP_10);
			container.addView(lineView);
		}
	}

	/**
	 * The caller's list is cleared first. A missing or unparsable config therefore leaves it
	 * empty, and no event is posted in that case.
	 */
	public static void createDynamically(ArrayList<SettingItem[]> items) {
		IpChange change = $ipChange;
		if (change != null && change instanceof IpChange) {
			change.ipc$dispatch("createDynamically.(Ljava/util/ArrayList;)V", new Object[]{items});
			return;
		}
		String configValue = EtaoConfigCenter.getInstance().getConfigResult("ems_etao_setting_android");
		items.clear();
		if(TextUtils.isEmpty(configValue)){
			return;
		}
		JsonData itemArr = JsonData.create(configValue);
		if (itemArr == null) {
			return;
		}

		// The config is an array of arrays. Each inner array becomes one group of ConfigurableItem
		// rows, so [[a,b],[c]] gives two groups, of sizes 2 and 1.
		final int count = itemArr.length();
		for (int i = 0; i < count; i++) {
			JsonData singleItemArr = itemArr.optJson(i);
			final int size = singleItemArr.length();
			SettingItem[] singleItems = new SettingItem[size];
			for (int j = 0; j < size; j++) {
				JsonData subData = singleItemArr.optJson(j);
				ConfigurableItem item = new ConfigurableItem(subData);
				singleItems[j] = item;
			}
			items.add(singleItems);
		}

		// The event is posted only after every group has been added, and isSuccess is always true
		// on this path.
		SettingConfigEvent settingConfigEvent = new SettingConfigEvent();
		settingConfigEvent.isSuccess = true;
		EventCenter.getInstance().post(settingConfigEvent);
	}
}
