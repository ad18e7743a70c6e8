/*
 * Supplies rows for a search-suggestion list, mixing remote suggestions with locally stored search
 * history. startSearchAssocWord records the keyword and runs an AssocWordThread on a new thread,
 * cancelling the previous one if it is still alive. A message with what 81 carrying a JSONObject
 * is handled on this adapter's own handler and rebuilds data. History rows carry his_prefix and an
 * empty counter, and after each rebuild the parent handler gets 130 when rows exist or 131 when
 * the list is empty.
 */
package com.taobao.etao.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.etao.data.HistoryData;
import com.taobao.etao.domain.HistoryDO;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AssocWordThread;

public class SearchSuggestAdapter extends SimpleAdapter implements Handler.Callback, SimpleAdapter.ViewBinder {
	private Handler parentHandler;
	private Context context = null;
	private HistoryData historyData;
	private ArrayList data;

	public Handler handler;
	public ArrayList recentWordlist = null;
	private ArrayList keyword = null;
	public String keywordStr = null;
	private AssocWordThread prevAssocThread = null;
	private Thread lastThread = null;
	private Boolean continue_Flag = false;
	/**
	 * Prefix marks history rows in the keyword column; setViewValue strips it before display and
	 * shows the word in red.
	 */
	public static final String his_prefix = ">^_^<";

	public SearchSuggestAdapter(Context context, ArrayList data, Handler handler) {
		super(context, data, R.layout.suggestion_item, new String[] { "keyword", "counter" }, new int[] {
				R.id.keyword, R.id.count });
		this.parentHandler = handler;
		this.data = data;
		this.context = context;
		// The no-argument Handler binds to the looper of the thread that builds the adapter, so
		// handleMessage runs there.
		this.handler = new Handler(this);
		this.setViewBinder(this);
		recentWordlist = getHistoryKeyWord(context);
	}

	public boolean handleMessage(Message msg) {
		boolean handled = true;
		switch (msg.what) {
		case 81:
			assocWord_List_Update((JSONObject) msg.obj);
			break;
		default:
			handled = false;
			break;
		}
		return handled;
	}

	/**
	 * 把联想词添加到列表中
	 * 
	 * @param jo
	 */
	private void assocWord_List_Update(JSONObject jo) {
		HashMap item = null;
		JSONArray arry = null;
		// continue_Flag starts false and only startSearchAssocWord sets it, so results arriving
		// before any search are ignored.
		if (this.continue_Flag) {
			data.clear();
			if (jo != null) {
				try {
					arry = jo.getJSONArray("result");
					for (int i = 0; i < arry.length(); i++) {
						item = new HashMap();
						item.put("keyword", ((JSONObject) arry.get(i)).getString("keyword"));
						// For a count of "12" the counter reads 约12个宝贝. History rows use an empty
						// counter instead, which is how removeAllRecnetKeywordToList tells them
						// apart.
						item.put("counter", "约" + ((JSONObject) arry.get(i)).getString("count") + "个宝贝");
						data.add(item);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// History matches for keywordStr, the latest searched keyword, go in front of the
			// remote rows.
			this.addMatchRecnetKeywordToList(this.keywordStr);
			this.notifyDataSetChanged();
			if (data.size() > 0) {
				Message temp = new Message();
				temp.what = 130;
				this.parentHandler.sendMessage(temp);
			} else {
				Message temp = new Message();
				temp.what = 131;
				this.parentHandler.sendMessage(temp);
			}
		}
	}

	/**
	 * 开始查询联想词
	 * 
	 * @param keyword
	 */
	public void startSearchAssocWord(String keyword) {
		this.continue_Flag = true;
		this.keywordStr = keyword;
		// Only one lookup stays live: a still-running earlier thread gets cancel(false) before a
		// new one replaces it.
		if (lastThread != null && lastThread.isAlive()) {
			prevAssocThread.cancel(false);
		}
		prevAssocThread = new AssocWordThread(this, this.context);
		lastThread = new Thread(prevAssocThread);
		lastThread.start();
	}

	public void startSearchAssocWord_shop(String keyword) {
	}

	public void stopSearchAssocWord() {
		// 以防任务线程还在运行
		if (lastThread != null && lastThread.isAlive()) {
			prevAssocThread.cancel(false);
		}
	}

	public boolean setViewValue(View view, Object data, String textRepresentation) {
		if (view.getId() == R.id.keyword) {
			String keyword = (String) data;
			if (keyword != null) {
				// Returning true skips SimpleAdapter's own binding because the unprefixed text was
				// set here; returning false lets SimpleAdapter set the text as usual.
				if (keyword.startsWith(SearchSuggestAdapter.his_prefix)) {
					((TextView) view).setTextColor(Color.RED);
					keyword = keyword.substring(SearchSuggestAdapter.his_prefix.length());
					((TextView) view).setText(keyword);
					return true;
				} else {
					((TextView) view).setTextColor(context.getResources().getColor(R.color.text_color));
				}
			}
		}
		return false;
	}

	/**
	 * Shows history only: clears data, prepends every recentWordlist entry, then reports 130 or
	 * 131 as a remote update does.
	 */
	public void updateListWhenNull() {
		data.clear();
		addAllRecnetKeywordToList();
		this.notifyDataSetChanged();
		if (data.size() > 0) {
			Message temp = new Message();
			temp.what = 130;
			this.parentHandler.sendMessage(temp);
		} else {
			Message temp = new Message();
			temp.what = 131;
			this.parentHandler.sendMessage(temp);
		}
	}

	/**
	 * 获取所有的热门搜索词
	 */
	public ArrayList getHistoryKeyWord(Context context) {
		ArrayList templist = new ArrayList();
		if (historyData == null) {
			historyData = new HistoryData(context);
		}
		String type = "2";
		int size = historyData.getHistoryNumByType(type);
		historyData.getHistoryByType(type, size, 1);
		historyData.copyKeyListToMap();// 转换成SimpleAdapter可以
		keyword = historyData.getHistoryKey_Data();
		// Deduplicates by linear search, keeping first occurrences in order: words a, b, a give
		// [a, b].
		int count = keyword.size();
		for (int i = 0; i < count; i++) {
			int j = 0;
			String word = (String) ((HashMap) keyword.get(i)).get("word");
			for (; j < templist.size(); j++) {
				if (word.equals(templist.get(j).toString())) {
					break;
				}
			}
			if (j == templist.size()) {
				templist.add((String) ((HashMap) keyword.get(i)).get("word"));
			}
		}
		return templist;
	}

	/**
	 * 将那些出现在列表中的的热门搜索词添加到列表中
	 * 
	 * @param keyword
	 */
	private void addMatchRecnetKeywordToList(String keyword) {
		if (keyword == null || keyword.equals("")) {
			return;
		}
		HashMap item = null;
		// Each match is inserted at index 0, so matches come out reversed: history [ab, abc] with
		// keyword ab puts abc first, then ab.
		for (int i = 0; i < recentWordlist.size(); i++) {
			String tempstr = (String) recentWordlist.get(i);
			if (tempstr.contains(keyword)) {
				item = new HashMap();
				item.put("keyword", SearchSuggestAdapter.his_prefix + tempstr);
				item.put("counter", "");
				data.add(0, item);
			}
		}
	}

	/**
	 * 将所有出现在列表中的热门搜索添加
	 */
	private void addAllRecnetKeywordToList() {
		HashMap item = null;
		for (int i = 0; i < recentWordlist.size(); i++) {
			String tempstr = (String) recentWordlist.get(i);
			item = new HashMap();
			item.put("keyword", SearchSuggestAdapter.his_prefix + tempstr);
			item.put("counter", "");
			data.add(0, item);
		}
	}

	/**
	 * 将所有出现在列表中的热门搜索删去
	 */
	public void removeAllRecnetKeywordToList() {
		// Relies on history rows sitting together at the front with an empty counter; removal
		// stops at the first remote row.
		while (data.size() > 0 && ((String) ((HashMap) data.get(0)).get("counter")).equals("")) {
			data.remove(0);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Clears the in-memory list only; stored history is left untouched.
	 */
	public void removeKeyword() {
		while (recentWordlist.size() > 0) {
			recentWordlist.remove(0);
		}
	}

	/**
	 * Ignores null, empty and already listed words; otherwise appends to recentWordlist and stores
	 * a type "2" entry, the type getHistoryKeyWord reads.
	 */
	public void addKeyword(String keyword) {
		if (keyword == null || keyword.equals("")) {
			return;
		}
		for (int i = 0; i < recentWordlist.size(); i++) {
			String tempstr = (String) recentWordlist.get(i);
			if (tempstr.equals(keyword)) {
				return;
			}
		}
		recentWordlist.add(keyword);
		HistoryDO history = new HistoryDO();
		history.setWord(keyword);
		history.setType("2");
		if (historyData == null) {
			historyData = new HistoryData(this.context);
		}
		historyData.addHistory(history);
	}

}
