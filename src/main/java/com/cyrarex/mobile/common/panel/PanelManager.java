/*
 * Keeps the stack of open panels and starts panels by their ID. Panels call bindPanel and
 * unbindPanel to keep the path list and the ID-to-panel map in step, and the last ID in the list
 * is the current panel. The switch methods look the ID up in PanelForm to get an activity class,
 * build an intent and start it from the given context or, if none is given, from the current
 * activity or the application context.
 */
package com.cyrarex.mobile.common.panel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyrarex.mobile.common.util.EtaoLog;
import com.taobao.tao.TaoApplication;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 面板栈管理：记录打开的面板路径，按 PanelForm 的 ID 打开、关闭面板
 */
public class PanelManager {
	private static final String TAG = "PanelManager";

	private static PanelManager instance;

	/** 打开顺序的面板 ID，栈顶在末尾 */
	private ArrayList<Integer> panelpathlist = new ArrayList<Integer>();
	private HashMap<Integer, IPanel> panels = new HashMap<Integer, IPanel>();

	public static synchronized PanelManager getInstance() {
		if (instance == null) {
			instance = new PanelManager();
		}
		return instance;
	}

	public ArrayList<Integer> getPanelpathlist() {
		return panelpathlist;
	}

	public synchronized void bindPanel(int panelId, IPanel panel) {
		// Removing the ID before adding it keeps each ID in the list at most once and moves a
		// panel that binds again to the top.
		panelpathlist.remove(Integer.valueOf(panelId));
		panelpathlist.add(panelId);
		panels.put(panelId, panel);
	}

	public synchronized void unbindPanel(int panelId, IPanel panel) {
		// 同一 ID 已被新的实例占用时不移除
		if (panels.get(panelId) == panel) {
			panels.remove(panelId);
			panelpathlist.remove(Integer.valueOf(panelId));
		}
	}

	public synchronized void movePanelToTair(int panelId) {
		// Only an ID already in the list is moved to the top; an unknown ID is not added.
		if (panelpathlist.remove(Integer.valueOf(panelId))) {
			panelpathlist.add(panelId);
		}
	}

	public synchronized IPanel getCurrentPanel() {
		if (panelpathlist.isEmpty()) {
			return null;
		}
		// Returns null when the stack is empty or the top ID has no panel in the map.
		return panels.get(panelpathlist.get(panelpathlist.size() - 1));
	}

	private Activity getCurrentActivity() {
		IPanel panel = getCurrentPanel();
		if (panel instanceof Activity) {
			return (Activity) panel;
		}
		return null;
	}

	/** 关闭栈顶面板 */
	public void back() {
		Activity activity = getCurrentActivity();
		if (activity != null) {
			// Only finishes the activity; the stack shrinks only when that panel calls
			// unbindPanel.
			activity.finish();
		}
	}

	/** 连续关闭栈顶的两个面板 */
	public void doubleBack() {
		back();
		back();
	}

	private Intent buildIntent(Context context, int panelId, Bundle bundle, JumpRefer jumpRefer) {
		String className = null;
		// The first row whose ID matches wins; an unknown ID is logged and null is returned, so
		// the callers start nothing.
		for (PanelInfo info : PanelForm.panelform) {
			if (info.panelID == panelId) {
				className = info.panelName;
				break;
			}
		}
		if (className == null) {
			EtaoLog.e(TAG, "no panel for id " + panelId);
			return null;
		}
		Intent intent = new Intent();
		intent.setClassName(context, className);
		// A bundle passed in by the caller is used as is and receives the jumpRefer entry itself.
		Bundle extras = bundle == null ? new Bundle() : bundle;
		if (jumpRefer != null) {
			extras.putParcelable("jumpRefer", jumpRefer);
		}
		intent.putExtras(extras);
		if (!(context instanceof Activity)) {
			// Starting an activity from a context that is not an activity needs NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}

	private Context startContext(Context context) {
		if (context != null) {
			return context;
		}
		Activity activity = getCurrentActivity();
		// Falls back to the current activity, then to the application context.
		return activity != null ? activity : TaoApplication.context;
	}

	public void switchPanel(int panelId, Bundle bundle, JumpRefer jumpRefer) {
		switchPanel(null, panelId, bundle, jumpRefer);
	}

	public void switchPanel(Context context, int panelId, Bundle bundle, JumpRefer jumpRefer) {
		context = startContext(context);
		Intent intent = buildIntent(context, panelId, bundle, jumpRefer);
		if (intent != null) {
			context.startActivity(intent);
		}
	}

	public void switchPanelForResult(Activity activity, int panelId, Bundle bundle, int requestCode) {
		if (activity == null) {
			activity = getCurrentActivity();
		}
		if (activity == null) {
			// With no activity to receive it, the panel opens normally and no result comes back.
			switchPanel(panelId, bundle, null);
			return;
		}
		Intent intent = buildIntent(activity, panelId, bundle, null);
		if (intent != null) {
			activity.startActivityForResult(intent, requestCode);
		}
	}

	/** 打开新面板并关闭当前面板 */
	public void switchPanelWithFinish(int panelId, Bundle bundle) {
		// Taken before the new panel starts, so the panel that was current when the call began is
		// the one finished.
		Activity current = getCurrentActivity();
		switchPanel(panelId, bundle, null);
		if (current != null) {
			current.finish();
		}
	}

	/** 清掉已打开的面板，以新面板开始一条路径 */
	public void switchPanelForNewPath(int panelId, Bundle bundle) {
		Context context = startContext(null);
		Intent intent = buildIntent(context, panelId, bundle, null);
		if (intent == null) {
			return;
		}
		// CLEAR_TASK together with NEW_TASK removes the activities already in the task before the
		// new panel starts.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}
}
