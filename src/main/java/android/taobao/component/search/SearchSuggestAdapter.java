/*
 * Keeps the search suggestion rows for the search bar: server suggestions from a background task,
 * plus up to MAX_HISTORY_KEY recent keywords loaded from HistoryData type "2". Its data list is
 * owned by the parent view, and every rebuild clears and refills it, then calls
 * notifyDataSetChanged. The rebuild then tells the parent handler to show the list (130 or
 * SHOW_SUGGESTION_LIST) when it has rows, or to hide it (131 or HIDE_SUGGESTION_LIST) when it does
 * not. Suggestion results arrive as message 81 on this adapter's own handler, and continue_Flag
 * decides whether they are still applied. History rows are marked by the his_prefix text and an
 * empty "counter" value.
 */
package android.taobao.component.search;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.taobao.etao.ETaoApplication;
import com.taobao.etao.R;
import com.taobao.etao.data.HistoryData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AssocWordSearchTask;
import unnamed.KeywordAddListener;

public class SearchSuggestAdapter extends SimpleAdapter implements Handler.Callback,View.OnClickListener{

	public ArrayList recentWordlist = null;
	private ArrayList keyword = null;
	private ArrayList data;
	private Context context;
	private HistoryData historyData;
	private LayoutInflater layoutInflater;
	private Handler parentHandler;
	public Handler handler;
	
	public String keywordStr = null;
	
	public final static int MAX_HISTORY_KEY = 8;
	public final static String his_prefix = ">^_^<";
	
	private AssocWordSearchTask prevAssocThread = null;
	private Thread              lastThread = null;
	
	/**
	 * Set true by the goods-search and history paths and false by startSearchAssocWord_shop, so a
	 * message 81 that arrives after switching to shop mode is dropped.
	 */
	private Boolean             continue_Flag = false;
	
	private KeywordAddListener listener;
	
	public SearchSuggestAdapter(Context context, ArrayList _data,Handler parentHandler) {
		super(context, _data, R.layout.historykey_listitem
				, new String[]{"keyword"}, new int[]{R.id.historykey});
		this.parentHandler = parentHandler;
		data=_data;
		this.context=context;
		handler = new Handler(this);
		recentWordlist=getHistoryKeyWord(context);
		layoutInflater = LayoutInflater.from(ETaoApplication.context);
	}
	
	private void addAllRecnetKeywordToList(){
		for (int i = 0; i < recentWordlist.size(); i++) {
			String ks = (String)recentWordlist.get(i);
			HashMap<String,String> map = new HashMap<String,String>();
			map.put("keyword", his_prefix + ks);
			map.put("counter", "");
			// Inserting each word at index 0 reverses the order: recent list [a, b, c] puts c, b,
			// a at the top of the rows.
			data.add(0,map);
		}
	}
	private void addMatchRecnetKeywordToList(String keywordStr){
		if(keywordStr != null && !keywordStr.equals("")){
			for (int i = 0; i < recentWordlist.size(); i++) {
				String ks = (String)recentWordlist.get(i);
				// A substring match, so typing "ph" brings up "phone" and "iphone"; matches are
				// prepended in reverse list order.
				if(ks.contains(keywordStr)){
					HashMap<String,String> map = new HashMap<String,String>();
					map.put("keyword", his_prefix + ks);
					map.put("counter", "");
					data.add(0,map);
				}
			}
		}else if(keywordStr == null || !keywordStr.equals("")){
			for (int i = 0; i < recentWordlist.size(); i++) {
				String ks = (String)recentWordlist.get(i);
					HashMap<String,String> map = new HashMap<String,String>();
					map.put("keyword", his_prefix + ks);
					map.put("counter", "");
					data.add(map);
			}
		}
	}
	
	
	private void assocWord_List_Update(JSONObject jsonObj) {
		if (continue_Flag == false) {
			return;
		}
		data.clear();
		if(jsonObj != null){
			try {
				JSONArray json_Items = jsonObj.getJSONArray("result");
				for (int i = 0; i < json_Items.length(); i++) {
					HashMap<String,String> map = new HashMap<String,String>();
					map.put("keyword", ((JSONObject)json_Items.get(i)).getString("keyword"));
					// Shows the server count as "约N个宝贝"; this non-empty counter is what keeps
					// server rows apart from history rows.
					map.put("counter", "约"+((JSONObject)json_Items.get(i)).getString("count")+"个宝贝");
					data.add(map);
				} 
			} catch (JSONException my_Exception) {
				// On a parse error, the rows parsed before it stay in the list and the history is
				// still added.
				my_Exception.printStackTrace();
			}
		}
		if(jsonObj == null) {
			// A null result means history only: with data just cleared, every recent keyword is
			// appended.
			addMatchRecnetKeywordToList(null);
		}else{
			addMatchRecnetKeywordToList(keywordStr);
		}

		notifyDataSetChanged();  
		if(data.size()>0){
			Message m1 = new Message();
			m1.what = 130;
			m1.obj = data;
			parentHandler.sendMessage(m1);
		}else{
			Message m1 = new Message();
			m1.what = 131;
			parentHandler.sendMessage(m1);
		}
	}
		
	public void addKeyword(String newEntry) {
		int size=recentWordlist.size();
		if (newEntry==null||newEntry.equals("")) {
			return;
		}
			// A duplicate is ignored rather than moved to the front.
			for(int i=0;i<size;i++){
				if(((String) (recentWordlist.get(i))).equals(newEntry)){
					return;
				}
			}
			// When the list holds 8 words, the last (oldest) one is dropped, so the list never
			// exceeds MAX_HISTORY_KEY; only this in-memory list changes.
			if (size>=MAX_HISTORY_KEY) {
				recentWordlist.remove(size-1);
			}
			recentWordlist.add(0,newEntry);
	}
	
	public ArrayList getHistoryKeyWord(){
		return recentWordlist;
	}
	
	
	//初始化上次搜索记录
	public ArrayList getHistoryKeyWord(Context context) {
			ArrayList arraylist=new ArrayList();
		    int repeat = 0;
			// HistoryData is created on first use and only when a context is given; otherwise an
			// empty list is returned.
			if(historyData==null&&context!=null) historyData=new HistoryData(context);
			if (historyData!=null) {
				int size=historyData.getHistoryNumByType("2");
				historyData.getHistoryByType("2", size, 1);
				historyData.copyKeyListToMap();
				keyword = historyData.getHistoryKey_Data();
				// Only the first 8 stored rows are examined, and duplicates among them are skipped
				// by the linear scan below, so [x, y, x] yields [x, y] and the result can hold
				// fewer than 8 words.
				if (keyword.size()>=MAX_HISTORY_KEY) {
					size=MAX_HISTORY_KEY;
				}else{
					size=keyword.size();
				}
				for (int i = 0; i< size; i++){
					repeat = 0;
					String word =((HashMap<String,String>)keyword.get(i)).get("word");
					while (repeat < arraylist.size()) {
							if (word.equals(arraylist.get(repeat).toString())) {
								break;
							}
							repeat++;
					}
					if (repeat == arraylist.size()) {
						arraylist.add(((HashMap<String, String>)keyword.get(i)).get("word"));
					}
				}
			}
			return arraylist;
	}

	public View getView(int position, View convertView,ViewGroup parent) {
		View view = null;
		if (convertView == null) {
			view = layoutInflater.inflate(R.layout.historykey_listitem, null);
			// The click listener is attached once per inflated view, but the tag below is reset on
			// every call because a recycled view can show a different position.
			view.findViewById(R.id.add).setOnClickListener(this);
		} else {
			view = convertView;
		}
		view.findViewById(R.id.add).setTag(Integer.valueOf(position));
		String keywordListItem = ((HashMap<String,String>)data.get(position)).get("keyword");
		View tmpV = view.findViewById(R.id.historykey);
		if ((keywordListItem != null)) {
			// Strips the history marker so history and server rows show plain keywords.
			keywordListItem = keywordListItem.replace(his_prefix, "");
			((TextView)tmpV).setText(keywordListItem);
		}
		return view;
	}
	
	public boolean handleMessage(Message msg) {
		boolean messageHandLeFlag = true;
		switch (msg.what) {
		case 81:
			// The task's result (a JSONObject or null) is applied on this handler's thread, which
			// is where data and the adapter are touched.
			assocWord_List_Update((JSONObject)msg.obj);
			break;
		default:
			messageHandLeFlag = false;
			break;
		}
		return messageHandLeFlag;
	}
	
	public void onClick(View v) {
		if(listener != null){
			// The tag holds the row position set in getView.
			listener.onKeywordAdd((Integer)v.getTag());
		}
	}
	
	public void removeAllKeyword(){
		recentWordlist.clear();
		data.clear();
		// Also deletes the stored type "2" history, so the cleared words do not come back on the
		// next load.
		historyData.deleteHistoryByType("2");
		notifyDataSetChanged();
	}
	
	public void removeAllRecnetKeywordToList(){
		// Removes only the leading rows with an empty counter, which are the prepended history
		// rows; it stops at the first server row.
		while (data.size() > 0 && ((HashMap<String, String>) data.get(0)).get("counter").equals("")) {
			data.remove(0);
		}
		notifyDataSetChanged();
	}
	public void removeKeyword() {
		// Empties the in-memory history only; the rows and stored history are unchanged.
		while (recentWordlist.size()>0) {
			recentWordlist.remove(0);
		}
	}

	public void setOnKeyWordAddListener(KeywordAddListener l) {
		listener = l;
	}
	
	public void showHistroyKeyWord() {
		continue_Flag = true;
		// Sets the flag first so the null update is not skipped, which shows every recent keyword.
		assocWord_List_Update(null);
	}

	public void startSearchAssocWord(String keyword) {
		continue_Flag = true;
		this.keywordStr = keyword;
		if (null != lastThread) {
			if (lastThread.isAlive()) {
				// Asks a still-running previous task to stop before starting the new one; the old
				// thread is not waited for.
				prevAssocThread.setContinueFlag(false);
			}
		}
		prevAssocThread = new AssocWordSearchTask(this, context);
		lastThread = new Thread(prevAssocThread);
		lastThread.start();
	}
	
	/**
	 * Shop search uses no server task: it clears continue_Flag so pending goods results are
	 * dropped, and lists matching history only.
	 */
	public void startSearchAssocWord_shop(String keyword) {
		continue_Flag = false;
		this.keywordStr = keyword;
		data.clear();
		addMatchRecnetKeywordToList(this.keywordStr);
		notifyDataSetChanged();
		if(data.size()>0){
			Message m1 = new Message();
			m1.what = SearchRelativeLayout.SHOW_SUGGESTION_LIST;
			parentHandler.sendMessage(m1);
		}else{
			Message m1 = new Message();
			m1.what = SearchRelativeLayout.HIDE_SUGGESTION_LIST;
			parentHandler.sendMessage(m1);
		}
	}

	public void stopSearchAssocWord() {
		if (null != lastThread) {
			if (lastThread.isAlive()) {
				prevAssocThread.setContinueFlag(false);
			}
		}
	}
	
	public void updateListWhenNull() {
		data.clear();
		// Shows all history in reversed order, whatever the current input.
		addAllRecnetKeywordToList();
		notifyDataSetChanged();
		if(data.size()>0){
			Message m1 = new Message();
			m1.what = 130;
			parentHandler.sendMessage(m1);
		}else{
			Message m1 = new Message();
			m1.what = 131;
			parentHandler.sendMessage(m1);
		}
	}
}
