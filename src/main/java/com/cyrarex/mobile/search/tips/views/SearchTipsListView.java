/*
 * Shows either recent search history, when no keyword is set, or server suggestions for the
 * keyword, followed by three footers: a show-all row, a clear-history row and a hot-word area.
 * init must be called once after construction. It points both singleton models at one shared
 * listener, adds the footers, loads data and attaches the adapter. Model events go through
 * onDataEvent into showListData, which fills the adapter and sets which footers are visible. Hot
 * words are downloaded on a background thread, passed to the UI through a Handler, cached in
 * HistoryDataModel, and laid out as wrapped rows by generate.
 */
package com.cyrarex.mobile.search.tips.views;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrarex.mobile.common.uicomponent.dialog.SafeDailogBuilder;
import com.cyrarex.mobile.search.tips.data.HistoryDataModel;
import com.cyrarex.mobile.search.tips.data.SearchHotWordDataModel;
import com.cyrarex.mobile.search.tips.data.SearchTipsDataModel;
import com.cyrarex.mobile.search.tips.data.TipsDataEventListener;
import com.cyrarex.mobile.search.util.SearchHub;
import com.cyrarex.mobile.search.util.SearchUserTrack;
import com.cyrarex.util.DensityUtil;
import com.taobao.etao.R;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.tao.TaoApplication;

import in.srain.cube.views.list.ListViewDataAdapter;
import in.srain.cube.views.list.ViewHolderBase;
import in.srain.cube.views.list.ViewHolderCreator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * search tips view
 */
public class SearchTipsListView extends ListView {

	public static final int TIPS_TYPE_HISTORY = 0;
	public static final int TIPS_TYPE_SEARCH = 1;

	private static final int HOT_WORD_SUCCESS = 1;

	private SearchTipsDataModel mSearchTipsDataModel;
	private HistoryDataModel mHistoryDataModel;
	/**
	 * Recomputed by checkMod on each refreshData, and read by the listener, the row holder and the
	 * click handler to decide behaviour.
	 */
	private int mTipsType = TIPS_TYPE_HISTORY;

	private ListViewDataAdapter<String> mListViewDataAdpter;
	private RelativeLayout mSearchTipsFooterView;
	private RelativeLayout mShowAllHotWordLayout;
	private LinearLayout mSearchHotWordLayout;
	private LinearLayout hotLayout;
	/**
	 * Receives the parsed hot words from the download thread. It caches them in the history model
	 * before drawing them, so later refreshes reuse them.
	 */
	private Handler handle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case HOT_WORD_SUCCESS:
				List<SearchHotWordDataModel> hotwords = (List<SearchHotWordDataModel>) msg.obj;
				mHistoryDataModel.setHotWordDataModels(hotwords);
				generate(hotwords);
				break;
			}
		}
	};

	private String mTipsKeyword;
	/**
	 * The list last shown, shared with the model that produced it. It is read by the show-all
	 * click and by generate's divider check.
	 */
	private List<String> tipsList;

	public SearchTipsListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SearchTipsListView(Context context) {
		this(context, null);
	}

	public SearchTipsListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void init() {
		mSearchTipsDataModel = SearchTipsDataModel.getInstance();
		mSearchTipsDataModel.setTipsDataEventListener(mDataEventListener);
		mHistoryDataModel = HistoryDataModel.getInstance();
		mHistoryDataModel.setTipsDataEventListener(mDataEventListener);

		ViewHolderCreator<String> listViewHolderCreator = new ViewHolderCreator<String>() {
			@Override
			public ViewHolderBase<String> createViewHolder() {
				return new TipsListViewHolder();
			}
		};
		mListViewDataAdpter = new ListViewDataAdapter<String>(
				listViewHolderCreator);
		// Footers are added before setAdapter, which older ListView versions require.
		setupFootView();
		// In history mode the listener runs synchronously, so the adapter's list is already filled
		// before it is attached.
		refreshData();
		setAdapter(mListViewDataAdpter);
		setOnItemClickListener(itemClickListener);
	}

	/**
	 * Call after setTipsKeyword to switch mode and reload.
	 */
	public void refreshData() {
		checkMod();
		initData();
	}

	private void checkMod() {
		if (!TextUtils.isEmpty(mTipsKeyword)) {
			mTipsType = TIPS_TYPE_SEARCH;
		} else {
			mTipsType = TIPS_TYPE_HISTORY;
		}
	}

	private void setupFootView() {
		LayoutInflater inflate = LayoutInflater.from(TaoApplication.context);
		mShowAllHotWordLayout = (RelativeLayout) inflate.inflate(
				R.layout.show_all_history_word_layout, null);

		mSearchTipsFooterView = (RelativeLayout) inflate.inflate(
				R.layout.searchview_historyclear, null);

		hotLayout = (LinearLayout) inflate.inflate(
				R.layout.search_hot_word_layout, null);
		mSearchHotWordLayout = (LinearLayout) hotLayout
				.findViewById(R.id.all_hot_word_layout);

		addFooterView(mShowAllHotWordLayout);
		addFooterView(mSearchTipsFooterView);
		// Added as not selectable, with null data.
		addFooterView(hotLayout, null, false);
	}

	private void initData() {

		if (mTipsType == TIPS_TYPE_SEARCH) {
			mSearchTipsDataModel.searchTips(mTipsKeyword);
		}
		if (mTipsType == TIPS_TYPE_HISTORY) {
			// Triggers onDataEvent right away, so the history rows are shown before the hot words
			// are handled.
			mHistoryDataModel.searchHistory();

			// Cached hot words are drawn directly; otherwise a download starts and generate runs
			// later from the Handler.
			if (mHistoryDataModel.getHotWordDataModels() != null && mHistoryDataModel.getHotWordDataModels().size() > 0) {
				generate(mHistoryDataModel.getHotWordDataModels());
			} else {
				getSearchHotTag();
			}

		}
	}

	private int mTipsCount = 0;

	/**
	 * Flows hot-word buttons into rows that fit the screen width. Each button needs its text width
	 * at 14dp plus 24dp. For example, if dip2px(24) gives 72 and dip2px(20) gives 60 on a 1080
	 * screen, the limit starts at 1008. Words of width 400 and 400 leave 208, so a 300 word starts
	 * a new row whose limit is 1080 - 60 = 1020, leaving 720.
	 */
	private void generate(List<SearchHotWordDataModel> hotWords) {
		int width = TaoApplication.ScreenWidth;
		List<LinearLayout> layouts = new ArrayList<LinearLayout>();

		int limit = TaoApplication.ScreenWidth - DensityUtil.dip2px(24);
		LinearLayout line = (LinearLayout) LayoutInflater.from(getContext())
				.inflate(R.layout.search_tips_hot_parent, null);
		layouts.add(line);

		// One-based click index that counts only the words actually shown, because skipped entries
		// continue before the increment.
		int index = 1;
		for (SearchHotWordDataModel hotWordDataModel : hotWords) {
			
			LinearLayout hotWordLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.search_hot_word_button, null);
			TextView hotWord = (TextView) hotWordLayout.findViewById(R.id.hot_word);
			// The click listener reads the model back from this tag.
			hotWord.setTag(hotWordDataModel);

			Paint paint = new Paint();
			paint.setTextSize(DensityUtil.dip2px(14));
			String q = hotWordDataModel.q;
			String wankeQ = hotWordDataModel.wankeQ;
			// Falls back to wankeQ; an entry with neither value gets no button.
			if (TextUtils.isEmpty(q)) {
				q = wankeQ;
			}
			if (TextUtils.isEmpty(q)) {
				continue;
			}
			hotWord.setText(q);
			hotWord.setOnClickListener(new HotWordClickListener(index));
			int w = (int) paint.measureText(q) + DensityUtil.dip2px(24);
			if (limit - w < 0) {
				line = (LinearLayout) LayoutInflater.from(getContext())
						.inflate(R.layout.search_tips_hot_parent, null);
				layouts.add(line);
				limit = TaoApplication.ScreenWidth - DensityUtil.dip2px(20);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			line.addView(hotWordLayout, params);
			limit -= w;
			index ++;
		}
		// In search mode the area keeps its current visibility, which showListData sets to hidden.
		if (mTipsType == TIPS_TYPE_HISTORY) {
			hotLayout.setVisibility(View.VISIBLE);
		}
		// Rows are replaced rather than appended, so calling generate again does not duplicate
		// buttons.
		mSearchHotWordLayout.removeAllViews();
		for (LinearLayout layout : layouts) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, DensityUtil.dip2px(10), 0, 0);
			mSearchHotWordLayout.addView(layout, params);
		}
		
		// The divider above the hot words is shown only when history or suggestion rows are
		// listed.
		if(tipsList == null || tipsList.size() == 0) {
			hotLayout.findViewById(R.id.header_divider).setVisibility(View.GONE);
		}else {
			hotLayout.findViewById(R.id.header_divider).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A q value takes priority and opens a suggestion search with q as both input and selection.
	 * Otherwise a wankeQ value opens a different target and is also added to the search history.
	 * Both paths log the word with its click index.
	 */
	class HotWordClickListener implements OnClickListener {

		private int index;
		public HotWordClickListener(int index) {
			this.index = index;
		}
		@Override
		public void onClick(View v) {
			SearchHotWordDataModel model = (SearchHotWordDataModel) v.getTag();
			String q = model.q;
			if (!TextUtils.isEmpty(q)) {
				TBS.Adv.ctrlClicked(CT.Button, "Suggest", "keyword=" + q + ",index=" + index);
				String s = "keyword=" + q + ",sugg=2,sugg_word=" + q;
				SearchHub.gotoSearchForSuggestHot(q, q);
			}else {
				if (!TextUtils.isEmpty(model.wankeQ)) {
					TBS.Adv.ctrlClicked(CT.Button, "Suggest", "keyword=" + model.wankeQ + ",index=" + index);
					SearchHub.gotoWankeWithFinsh(model.wankeQ);
					HistoryDataModel.getInstance().addSearchHistory(model.wankeQ);
				}
			}
		}
	}

	/**
	 * The download runs off the UI thread. Parsed words reach the UI only through the Handler, and
	 * if the download or parse fails nothing is posted.
	 */
	private void getSearchHotTag() {
		new Thread() {
			public void run() {
				byte[] datas = getSearchHotTagRequest();
				if (datas != null) {
					List<SearchHotWordDataModel> hotWords = new ArrayList<SearchHotWordDataModel>();
					try {
						// The body is decoded with the platform default charset and must be a JSON
						// array of hot-word objects.
						JSONArray array = new JSONArray(new String(datas));
						for (int i = 0;i < array.length();i ++) {
							SearchHotWordDataModel dataModel = new SearchHotWordDataModel(array.optJSONObject(i));
							hotWords.add(dataModel);
						}
						Message msg = handle.obtainMessage();
						msg.what = HOT_WORD_SUCCESS;
						msg.obj = hotWords;
						handle.sendMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}
	
	/**
	 * Returns null on any IOException; the stream and connection are closed on every path through
	 * the nested finally blocks.
	 */
	private byte[] getSearchHotTagRequest() {
		String url = "http://www.taobao.com/go/rgn/etaoh5/search_hot_tag.php";
		byte[] bs = null;
		try {
			URL searchUrl = new URL(url);
			HttpURLConnection connection = (HttpURLConnection) searchUrl
					.openConnection();
			try {
				InputStream input = connection.getInputStream();
				try {
					bs = readStream(input);
				} finally {
					input.close();
				}
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bs;
	}

	/**
	 * Buffers the whole body in memory, reading 4096-byte chunks until read returns -1.
	 */
	private byte[] readStream(InputStream input) throws IOException {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		while (true) {
			int n = input.read(buffer);
			if (-1 == n) {
				break;
			}
			byteArrayOutputStream.write(buffer, 0, n);
		}
		return byteArrayOutputStream.toByteArray();
	}

	/**
	 * Both models share this listener, so the list is chosen by the current mode rather than by
	 * which model fired.
	 */
	private TipsDataEventListener mDataEventListener = new TipsDataEventListener() {

		@Override
		public void onDataEvent() {
			if (mTipsType == TIPS_TYPE_SEARCH) {
				tipsList = mSearchTipsDataModel.getTipsList();
			}
			if (mTipsType == TIPS_TYPE_HISTORY) {
				tipsList = mHistoryDataModel.getHistory();
			}
			showListData(tipsList);
		}

	};

	/**
	 * In history mode, more than 3 entries shows the first 3 plus the show-all row; 1 to 3 entries
	 * shows them all plus the clear row; 0 hides both. For example, 5 entries show rows 0 to 2 and
	 * the show-all row. Search mode shows the full list with every footer hidden.
	 */
	private void showListData(List<String> listData) {

		if (mTipsType == TIPS_TYPE_HISTORY) {
			hotLayout.setVisibility(View.VISIBLE);
			if (mListViewDataAdpter != null) {
				// The adapter's list is refilled in place, and listData must be non-null.
				mListViewDataAdpter.getDataList().clear();
				if (listData.size() == 0) {
					hideClearAll();
					hideHotWordLayout();
				} else if (listData.size() > 3) {
					mListViewDataAdpter.getDataList()
							.addAll(listData.subList(0, 3));
					hideClearAll();
					showHotWordLayout();
				} else {
					showClearAll();
					hideHotWordLayout();
					mListViewDataAdpter.getDataList().addAll(listData);
				}
				mListViewDataAdpter.notifyDataSetChanged();
			}

		} else {
			if (mListViewDataAdpter != null) {
				mListViewDataAdpter.getDataList().clear();
				mListViewDataAdpter.getDataList().addAll(listData);
				mListViewDataAdpter.notifyDataSetChanged();
			}
			hotLayout.setVisibility(View.GONE);
			hideHotWordLayout();
			hideClearAll();

		}
	}

	/**
	 * Both the footer and its inner layout are hidden; the footer stays in the ListView, so footer
	 * positions do not shift.
	 */
	private void hideHotWordLayout() {
		mShowAllHotWordLayout.setVisibility(View.GONE);
		mShowAllHotWordLayout.findViewById(R.id.searchview_show_all_layout)
				.setVisibility(View.GONE);
	}

	private void showHotWordLayout() {
		mShowAllHotWordLayout.setVisibility(View.VISIBLE);
		mShowAllHotWordLayout.findViewById(R.id.searchview_show_all_layout)
				.setVisibility(View.VISIBLE);
	}

	private void hideClearAll() {
		mSearchTipsFooterView.setVisibility(View.GONE);
		mSearchTipsFooterView.findViewById(
				R.id.searchview_clear_history_layout).setVisibility(View.GONE);
		mSearchTipsFooterView.findViewById(R.id.deletehistory).setVisibility(
				View.GONE);
	}

	private void showClearAll() {
		mSearchTipsFooterView.setVisibility(View.VISIBLE);
		mSearchTipsFooterView.findViewById(
				R.id.searchview_clear_history_layout).setVisibility(
				View.VISIBLE);
		mSearchTipsFooterView.findViewById(R.id.deletehistory).setVisibility(
				View.VISIBLE);
	}

	private class TipsListViewHolder extends ViewHolderBase<String> {

		private ImageView mTimeIcon;
		private TextView mHistoryKey;

		public TipsListViewHolder() {
		}

		@Override
		public View createView(LayoutInflater inflater) {
			View view = inflater.inflate(R.layout.historykey_listitem, null);
			mTimeIcon = (ImageView) view.findViewById(R.id.time_icon);
			mHistoryKey = (TextView) view.findViewById(R.id.historykey);
			return view;
		}

		@Override
		public void showData(int position, String keyword) {

			// Both modes show the icon; only its image differs.
			if (mTipsType == TIPS_TYPE_HISTORY) {
				mTimeIcon.setVisibility(View.VISIBLE);
				mTimeIcon.setBackgroundResource(R.drawable.ic_time);
			} else {
				mTimeIcon.setVisibility(View.VISIBLE);
				mTimeIcon.setBackgroundResource(R.drawable.search_recommended);
			}

			mHistoryKey.setText(keyword);
		}
	}

	/**
	 * The three footers are always the last adapter positions. For example, with 3 history rows
	 * the count is 6: position 5 is the hot-word area, 4 is clear, 3 is show-all, and 0 to 2 are
	 * keywords.
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			int total = parent.getAdapter().getCount();

			 if (position == (total - 1)) { // 热词区域

			 } else if (position == (total - 2)) // 清空搜索记录
			 {
			 if (mTipsType == TIPS_TYPE_HISTORY) {
			 alertClearSearchRecord();
			 }
			 } else if (position == (total - 3)) { // 显示全部关键字
			 if (mTipsType == TIPS_TYPE_HISTORY) {
			 hideHotWordLayout();
			 if (mListViewDataAdpter != null) {
			 TBS.Adv.ctrlClicked(CT.Button, "AllHistory");
			 mListViewDataAdpter.getDataList().clear();
			 // Replaces the 3-row preview with the whole history list and swaps the show-all row
			 // for the clear row.
			 mListViewDataAdpter.getDataList().addAll(tipsList);
			 mListViewDataAdpter.notifyDataSetChanged();
			 showClearAll();
			 }
			 }
			 } else { // items
				// The selected keyword is read from the row's text, and the typed keyword goes
				// along with it.
				TextView tv = (TextView) view.findViewById(R.id.historykey);
				String keyworkInput = mTipsKeyword;
				String keyworkSelect = tv.getText().toString();

				if (mTipsType == TIPS_TYPE_HISTORY) {
					SearchUserTrack.clickSearchHistory(keyworkSelect);
					SearchHub.gotoSearchForSuggestHistory(keyworkInput, keyworkSelect);
				}else {
					SearchUserTrack.clickSearchSuggest(keyworkSelect);
					SearchHub.gotoSearchForSuggestHot(keyworkInput, keyworkSelect);
				}

			 }
		}
	};

	private void alertClearSearchRecord() {
		String tipcontent = TaoApplication.context.getResources().getString(
				R.string.clear_search_record);
		SafeDailogBuilder builder = new SafeDailogBuilder(getContext());
		builder.setMessage(tipcontent);
		builder.setTitle("提示");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// After clearing, initData reloads, so the listener runs with an empty
						// history and the footers collapse.
						mHistoryDataModel.clearHistory(-1);
						initData();
						SearchUserTrack.clickClearButton();
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Takes effect only on the next refreshData or init.
	 */
	public void setTipsKeyword(String tipsKeyword) {
		this.mTipsKeyword = tipsKeyword;
	}

}
