package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import java.util.ArrayList;

/**
 * The panel manager of the older screens: each screen registers under its panel id while it is in
 * front; dispatch opens the screen of a panel id with a bundle, goBack closes the screen on top.
 */
public class EventDispatcher {

	private static EventDispatcher instance;

	private static final SparseArray<String> PANELS = new SparseArray<String>();

	static {
		PANELS.put(1, "com.taobao.etao.Welcome");
		PANELS.put(2, "com.taobao.etao.MainActivity");
		PANELS.put(3, "com.taobao.etao.ComparePriceActivity");
		PANELS.put(4, "com.taobao.etao.CouponActivity");
		PANELS.put(5, "com.taobao.etao.AboutActivity");
		PANELS.put(6, "com.taobao.etao.SearchListActivity");
		PANELS.put(7, "com.taobao.etao.MoreActivity");
		PANELS.put(8, "com.taobao.etao.ComplainActivity");
		PANELS.put(9, "com.taobao.etao.GoodsDetailActivity");
		PANELS.put(10, "com.taobao.etao.ProductDetailActivity");
		PANELS.put(11, "com.taobao.etao.EtaoScanResultActivity");
		PANELS.put(20, "com.taobao.etao.ErrorActivity");
	}

	/** panel ids in the order they came to the front; the top is at the end */
	private final ArrayList<Integer> path = new ArrayList<Integer>();
	private final SparseArray<Panel> panels = new SparseArray<Panel>();

	public static synchronized EventDispatcher getInstance() {
		if (instance == null) {
			instance = new EventDispatcher();
		}
		return instance;
	}

	public static EventDispatcher a() {
		return getInstance();
	}

	public synchronized void register(int panelId, Panel panel) {
		path.remove(Integer.valueOf(panelId));
		path.add(panelId);
		panels.put(panelId, panel);
	}

	public synchronized void unregister(int panelId, Panel panel) {
		// a newer screen of the same id keeps its place
		if (panels.get(panelId) == panel) {
			panels.remove(panelId);
			path.remove(Integer.valueOf(panelId));
		}
	}

	public synchronized Panel getCurrentPanel() {
		if (path.isEmpty()) {
			return null;
		}
		return panels.get(path.get(path.size() - 1));
	}

	/** Opens the screen of panelId from the screen in front, with bundle as its extras. */
	public boolean dispatch(int panelId, Bundle bundle) {
		String className = PANELS.get(panelId);
		Panel current = getCurrentPanel();
		if (className == null || current == null) {
			return false;
		}
		Activity activity = current.getActivity();
		Intent intent = new Intent();
		intent.setClassName(activity, className);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		if (panels.get(panelId) != null) {
			// the screen is open further down: go back to it
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
		activity.startActivity(intent);
		return true;
	}

	public boolean a(int panelId, Bundle bundle) {
		return dispatch(panelId, bundle);
	}

	/** Closes the screen in front. */
	public void goBack() {
		Panel current = getCurrentPanel();
		if (current != null) {
			current.getActivity().finish();
		}
	}
}
