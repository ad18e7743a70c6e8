/*
 * An activity that holds paging and notification constants and a getData method building three
 * fixed rows of order settings. Its constructor and list-click handler have empty bodies.
 */
package com.cyrarex.mobile.msgcenter.listview;

import android.app.Activity;
import android.app.ListActivity;
import android.view.View;
import android.widget.ListView;

import com.cyrarex.mobile.common.listview.RefreshCountTipsView;
import com.taobao.etao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgOrderListView extends ListActivity {

	static public final int NF_PAGEFINSH = 100;
	static public final int MESSAGE_SEARCH_SOURCE_SITE = 10*60*1000;

	static public final int PAGE_CAPACITY = 2;


	RefreshCountTipsView refreshView = null;

	static public final int NF_TIMEOUT = 1004;

	public MsgOrderListView(int layoutID, Activity activity, String btitle) {
	}

	/**
	 * Each row is a map with the keys order_label, order_tips and order_switch, and order_switch
	 * holds a drawable resource id. A new HashMap is made for every row because the list keeps a
	 * reference to each map. Reusing one map would leave all three rows showing the last values.
	 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("order_label", "G1");
		map.put("order_tips", "google 1");
		map.put("order_switch", R.drawable.ic_switch_on);
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("order_label", "G2");
		map.put("order_tips", "google 2");
		map.put("order_switch", R.drawable.ic_switch_on);
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("order_label", "G3");
		map.put("order_tips", "google 3");
		map.put("order_switch", R.drawable.ic_switch_on);
		list.add(map);

		return list;
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position, long id) {
	}
}
