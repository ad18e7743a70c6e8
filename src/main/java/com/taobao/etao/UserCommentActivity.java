/*
 * Shows a product's user comments in three tabs (advantages, shortcomings and experiences) that
 * share one ListView, fetched from a remote API one page at a time. Control loops through a
 * main-thread Handler: HANDLER_REQUEST calls doRequest, which starts a thread running run(), and
 * run() makes the synchronous ApiConnector call with the shared request map and posts
 * HANDLER_DATA_RECEIVE. handleMessage splits each CommentItem into comment1 to comment3, trims
 * them, swaps the list footer and may fetch the next page at once. The scroll listener, refresh
 * and shake feed the same loop, and m_isActive, set in onResume and cleared in onPause, gates the
 * network call.
 */
package com.taobao.etao;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.taobao.connector.ApiConnector;
import android.taobao.util.TaoLog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.statistic.CtrlType;
import com.taobao.statistic.EventHelper;
import com.taobao.statistic.TBStatisticProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.CommentResult;
import unnamed.MenuHelper;
import unnamed.CommentDialogCancelListener;
import unnamed.CommentScrollListener;
import unnamed.GoodCommentAdapter;
import unnamed.BadCommentAdapter;
import unnamed.SummaryCommentAdapter;
import unnamed.CommentRequest;
import unnamed.CommentItem;
import unnamed.ActivityTracker;
import unnamed.StringUtils2;
import unnamed.ErrorDialog;
import unnamed.BrowserActionListener;

public class UserCommentActivity extends Activity implements Handler.Callback,
		View.OnTouchListener, Runnable, BrowserActionListener {
	/**
	 * Used by the footers' child views; getFooterView(false) puts margins on it and then replaces
	 * it with a new instance.
	 */
	private LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);

	private LinearLayout.LayoutParams FFlayoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.FILL_PARENT);

	private GoodCommentAdapter adapter1;
	private BadCommentAdapter adapter2;
	private SummaryCommentAdapter adapter3;

	public LinearLayout footLayout;

	/**
	 * Set true when the last page has arrived and set false again when more pages remain.
	 */
	public boolean finish = false;

	/**
	 * Request parameters: KEY_S is the start offset, KEY_N the page size, KEY_EPID the "pid" extra
	 * and KEY_Q the "q" extra. doNextPage and restartPaging rewrite KEY_S.
	 */
	private Map map;

	private Thread httpThread;

	private Handler handler;
	private ProgressDialog myDialog;

	private RelativeLayout goodTab;
	private RelativeLayout badTab;
	private RelativeLayout summaryTab;

	protected static final int TAB_TYPE_GOOD = 1;
	protected static final int TAB_TYPE_BAD = 2;
	protected static final int TAB_TYPE_SUMMARY = 3;

	/**
	 * Chooses which comment list drives the paging decision and which adapter handleMessage
	 * notifies.
	 */
	protected int tab = TAB_TYPE_GOOD;

	public ListView listView;
	private static final String KEY_EPID = "epid";
	private static final String KEY_S = "s";
	private static final String KEY_N = "n";
	private static final String KEY_Q = "q";
	/**
	 * Each comment list is capped at this size by removing its oldest entries from the front.
	 */
	private static final int MAX_NUM = 500;

	/**
	 * Offset of the first page; restartPaging writes it back into the map.
	 */
	private int startLine = 0;

	private int pageSize = 20;

	private static final int HANDLER_REQUEST = 1;
	private static final int HANDLER_DATA_RECEIVE = 2;

	private ErrorDialog errorDialog;
	private CommentResult userComentResult = null;

	private MenuHelper mymenu;
	public Activity activity;

	public int totalCount;
	
	/**
	 * Counts every item received, including items with no text in any field, so it is the offset
	 * of the next page rather than the sum of the list sizes.
	 */
	private int loadTotalItemCount;

	public ArrayList comment1 = new ArrayList();
	public ArrayList comment2 = new ArrayList();
	public ArrayList comment3 = new ArrayList();

	/**
	 * Set true on the fetch thread in run() and cleared on the main thread once data is handled.
	 */
	public boolean loading = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercomment);
		myDialog = ProgressDialog.show(UserCommentActivity.this, "",
				getResources().getString(R.string.notice_loadting_data), true,
				true);
		myDialog.setOnCancelListener(new CommentDialogCancelListener(this));
		myDialog.show();
		handler = new Handler(this);
        mymenu = new MenuHelper(this);
		errorDialog = new ErrorDialog(this,this);
		activity=this;
		listView = (ListView) findViewById(R.id.usercomment_list);
		// The footer is added before setAdapter, which ListView required on older Android
		// versions.
		footLayout = getFooterView(true);
		listView.addFooterView(footLayout);
		adapter1 = new GoodCommentAdapter(this);
		adapter2 = new BadCommentAdapter(this);
		adapter3 = new SummaryCommentAdapter(this);
		tab = TAB_TYPE_GOOD;
		listView.setAdapter(adapter1);
		Intent intent = getIntent();
		String key = intent.getStringExtra(KEY_Q);
		String id = intent.getStringExtra("pid");
		startLine = 0;
		map = new HashMap();
		map.put(KEY_S, String.valueOf(startLine));
		map.put(KEY_EPID, id);
		map.put(KEY_N, String.valueOf(pageSize));
		map.put(KEY_Q, key);
		// 1 is HANDLER_REQUEST, so the first fetch starts from handleMessage after onCreate
		// returns.
		handler.sendEmptyMessage(1);
		listView.setOnScrollListener(new CommentScrollListener(this));

		goodTab = (RelativeLayout) findViewById(R.id.usercomment_tab_good);
		badTab = (RelativeLayout) findViewById(R.id.usercomment_tab_bad);
		summaryTab = (RelativeLayout) findViewById(R.id.usercomment_tab_summary);
		goodTab.setOnTouchListener(this);
		badTab.setOnTouchListener(this);
		summaryTab.setOnTouchListener(this);
		int width = this.getWindowManager().getDefaultDisplay().getWidth();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) goodTab
				.getLayoutParams();
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) badTab
				.getLayoutParams();
		RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) summaryTab
				.getLayoutParams();
		// Integer division can lose pixels, so the third tab takes the rest. For example, a width
		// of 481 gives 160, 160 and 161.
		params.width = width / 3;
		params2.width = width / 3;
		params3.width = width - 2 * (width / 3);
		goodTab.setLayoutParams(params);
		badTab.setLayoutParams(params2);
		summaryTab.setLayoutParams(params3);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The request message is consumed here, and doRequest returns before the network call
		// starts.
		if (msg.what == HANDLER_REQUEST) {
			doRequest();
			return true;
		}
		if (msg.what == HANDLER_DATA_RECEIVE) {
			TaoLog.Logd("etao", "receive data");
			// msg.obj is null when the connector returned nothing, and that case falls through to
			// the final no-data branch.
			userComentResult = (CommentResult) msg.obj;
			// Status "0" with a null or empty item list shows the no-data panel.
			if (userComentResult != null && "0".equals(userComentResult.getStatus())
					&& (userComentResult.getItems() == null || userComentResult.getItems().size() <= 0)) {
				this.showNodata();
			} else if ((userComentResult != null) && ("0".equals(userComentResult.getStatus())) && userComentResult.getItems() != null) {
				// The list is shown again only when it is hidden and the no-data panel is not
				// visible, for example after a "-500" result hid it.
				if (listView.getVisibility() == View.GONE && findViewById(R.id.comment_nodata).getVisibility() != View.VISIBLE) {
					showList();
				}
				
				String total = userComentResult.getTotal();
				// An empty total is read as 0, so the paging check below ends paging.
				if(StringUtils2.isEmpty(total)){
					total = "0";
				}
				totalCount = Integer.parseInt(total);
				ArrayList<CommentItem> items = (ArrayList<CommentItem>)userComentResult.getItems();
				this.loadTotalItemCount += items.size();
				for(CommentItem item : items){
					if(!StringUtils2.isEmpty(item.getAdvantage())){
						comment1.add(item.getAdvantage());
					}
					if(!StringUtils2.isEmpty(item.getShortcoming())){
						comment2.add(item.getShortcoming());
					}
					if(!StringUtils2.isEmpty(item.getExperience())){
						comment3.add(item.getExperience());
					}
				}
				// For example, if comment1 holds 495 entries and a page adds 10, the five oldest
				// are removed to leave 500.
				while (comment1.size() > MAX_NUM) {
					comment1.remove(0);
				}
				while (comment2.size() > MAX_NUM) {
					comment2.remove(0);
				}
				while (comment3.size() > MAX_NUM) {
					comment3.remove(0);
				}

				// More pages remain only while fewer items than the total have arrived and the
				// last page was full. With total 45 and page size 20, the checks after the first
				// and second pages see 20 and 40, both under 45 and both pages full, so more pages
				// follow. After the third page brings 5 items, the count of 45 is no longer under
				// the total and paging ends. A short page also ends paging, even when the total is
				// higher.
				if ((loadTotalItemCount < totalCount)&&(items.size() >= pageSize)) {

					int c = 0;

					switch (tab) {
					case TAB_TYPE_GOOD:
						c = comment1.size();
						break;
					case TAB_TYPE_BAD:
						c = comment2.size();
						break;
					case TAB_TYPE_SUMMARY:
						c = comment3.size();
						break;
					}

					// If the current tab's list reaches past the last visible row, a new loading
					// footer is attached and further pages wait for scrolling. Otherwise the
					// screen is not yet full, so all three adapters are notified and the next page
					// is fetched at once. That path returns early, leaving the progress dialog as
					// it is.
					if (c > listView.getLastVisiblePosition()) {
						listView.removeFooterView(footLayout);
						footLayout = getFooterView(true);
						listView.addFooterView(footLayout);
						finish = false;
					} else {
						loading = false;
						adapter1.notifyDataSetChanged();
						adapter2.notifyDataSetChanged();
						adapter3.notifyDataSetChanged();
						doNextPage();
						return true;
					}
				} else {
					// On the last page the loading footer is swapped for the finished one, and an
					// empty current tab shows the no-data panel.
					finish = true;

					if (footLayout != null) {
						listView.removeFooterView(footLayout);
					}
					footLayout = getFooterView(false);
					listView.addFooterView(footLayout);	
					
					int c = 0;

					switch (tab) {
					case TAB_TYPE_GOOD:
						c = comment1.size();
						break;
					case TAB_TYPE_BAD:
						c = comment2.size();
						break;
					case TAB_TYPE_SUMMARY:
						c = comment3.size();
						break;
					}
					if (c == 0) {
						this.showNodata();
					}
				}

				// Only the adapter of the current tab is notified here; switching tabs sets and
				// notifies the other adapters.
				switch (tab) {
				case TAB_TYPE_GOOD:
					adapter1.notifyDataSetChanged();
					break;
				case TAB_TYPE_BAD:
					adapter2.notifyDataSetChanged();
					break;
				case TAB_TYPE_SUMMARY:
					adapter3.notifyDataSetChanged();
					break;
				}
				if (errorDialog != null && errorDialog.isShowing()) {
					errorDialog.dismiss();
				}
			} else if ((userComentResult != null)
					&& ("-500".equals(userComentResult.getStatus()))) {
				if (errorDialog != null) {
					if (errorDialog.isShowing()) {
						errorDialog.dismiss();
					}
					errorDialog.show();
				}
				listView.setVisibility(View.GONE);
			} else {

				this.showNodata();
			}

			// Every branch that reaches here dismisses the dialog and clears loading.
			if (myDialog.isShowing()) {
				myDialog.dismiss();
			}
			loading = false;
			return true;
		}
		return false;
	}
	/**
	 * 无数据是的显示
	 */
	private void showNodata(){
		
		RelativeLayout nodata = (RelativeLayout)findViewById(R.id.comment_nodata);
		nodata.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}
	/**
	 * 有数据时的显示
	 */
	private void showList(){
		RelativeLayout nodata = (RelativeLayout)findViewById(R.id.comment_nodata);
		nodata.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Builds a new footer, stores it in footLayout and returns it. When more is true, it holds a
	 * spinner next to the loading text. When more is false, it holds the finished text with
	 * 20-pixel top and bottom margins.
	 */
	public final LinearLayout getFooterView(boolean more) {
		if (more) {
			LinearLayout mLinearLayout = new LinearLayout(this);
			mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

			ProgressBar loadingImageView = new ProgressBar(this);
			loadingImageView.setPadding(0, 0, 15, 0);
			mLinearLayout.addView(loadingImageView, mLayoutParams);

			TextView onlickText = new TextView(this);
			onlickText.setText(R.string.notice_loadting_data);
			onlickText.setGravity(Gravity.CENTER_VERTICAL);
			mLinearLayout.addView(onlickText, FFlayoutParams);
			mLinearLayout.setGravity(Gravity.CENTER);
			footLayout = new LinearLayout(this);
			footLayout.addView(mLinearLayout, mLayoutParams);
			footLayout.setGravity(Gravity.CENTER);
		} else {
			LinearLayout mLinearLayout = new LinearLayout(this);
			mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

			TextView onlickText = new TextView(this);
			onlickText.setText(R.string.notice_loadting_finish);
			onlickText.setGravity(Gravity.CENTER_VERTICAL);
			mLinearLayout.addView(onlickText, FFlayoutParams);
			mLinearLayout.setGravity(Gravity.CENTER);

			footLayout = new LinearLayout(this);
			mLayoutParams.topMargin = 20;
			mLayoutParams.bottomMargin = 20;
			footLayout.addView(mLinearLayout, mLayoutParams);
			footLayout.setGravity(Gravity.CENTER);
			//非正常情况下，请注意非footview的layout参数请还原
			mLayoutParams= new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

		}

		return footLayout;
	}

	/**
	 * The thread sends whatever start offset is in the map at that moment, which is startLine
	 * after onCreate or restartPaging.
	 */
	public void doRequest() {
		if (!myDialog.isShowing()) {
			myDialog.show();
		}
		httpThread = new Thread(this);
		httpThread.start();
	}

	/**
	 * The offset becomes the number of items received so far, so after 40 items the request asks
	 * from 40. Unlike doRequest, no progress dialog is shown.
	 */
	public void doNextPage() {
		map.put(KEY_S, String.valueOf(this.loadTotalItemCount));
		httpThread = new Thread(this);
		httpThread.start();
	}

	@Override
	public void run() {
        // Skipped while the activity is paused, so such a thread makes no request and posts no
        // message.
        if(m_isActive)
        {
            // Locking on the activity lets only one thread at a time send a request and post its
            // result.
            synchronized (this)
            {
                loading = true;
                CommentRequest request = new CommentRequest(map);
                ApiConnector connector = new ApiConnector(ETaoApplication.context, "", request, null);
                userComentResult = (CommentResult) connector.syncConnect(null);
                Message m = Message.obtain();
                m.what = HANDLER_DATA_RECEIVE;
                m.obj = userComentResult;
                // handler was made on the main thread, so the result is handled there.
                handler.sendMessage(m);
            }
        }
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Every MotionEvent on a tab is consumed, and only the down event calls swtichTab.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			swtichTab(view);
		}
		return true;
	}

	/**
	 * Sets tab, highlights the touched tab's background and text, and logs the choice. An empty
	 * list for that tab shows the no-data panel. Otherwise the tab's adapter is put on the list,
	 * notified, and the list scrolls to the top.
	 */
	private void swtichTab(View view) {
		switch (view.getId()) {
		case R.id.usercomment_tab_good:
			tab = TAB_TYPE_GOOD;
			goodTab.setBackgroundResource(R.drawable.comment_on);
			badTab.setBackgroundResource(R.drawable.comment_nm);
			summaryTab.setBackgroundResource(R.drawable.comment_nm);
			if (comment1.size() == 0) {
                showNodata();
			} else {
			    showList();
				listView.setAdapter(adapter1);
				adapter1.notifyDataSetChanged();
				listView.setSelection(0);
			}
			TextView tabText1 = (TextView) findViewById(R.id.comment_tab1_text);
			tabText1.setTextColor(Color.BLACK);
			TextView tabText2 = (TextView) findViewById(R.id.comment_tab2_text);
			tabText2.setTextColor(Color.WHITE);
			TextView tabText3 = (TextView) findViewById(R.id.comment_tab3_text);
			tabText3.setTextColor(Color.WHITE);
            TBStatisticProxy.Adv.onEvent(EventHelper.getPage("ItemComment"), 2101,
                   EventHelper.getCtrl(CtrlType.BUTTON, "Advantage"));
			break;
		case R.id.usercomment_tab_bad:
			tab = TAB_TYPE_BAD;
			goodTab.setBackgroundResource(R.drawable.comment_nm);
			badTab.setBackgroundResource(R.drawable.comment_on);
			summaryTab.setBackgroundResource(R.drawable.comment_nm);
			if (comment2.size() == 0) {
                showNodata();
			} else {
			    showList();
				listView.setAdapter(adapter2);
				adapter2.notifyDataSetChanged();
				listView.setSelection(0);
			}
			tabText1 = (TextView) findViewById(R.id.comment_tab1_text);
			tabText1.setTextColor(Color.WHITE);
			tabText2 = (TextView) findViewById(R.id.comment_tab2_text);
			tabText2.setTextColor(Color.BLACK);
			tabText3 = (TextView) findViewById(R.id.comment_tab3_text);
			tabText3.setTextColor(Color.WHITE);
            TBStatisticProxy.Adv.onEvent(EventHelper.getPage("ItemComment"), 2101,
                   EventHelper.getCtrl(CtrlType.BUTTON, "Shortcoming"));
			break;
		case R.id.usercomment_tab_summary:
			tab = TAB_TYPE_SUMMARY;
			goodTab.setBackgroundResource(R.drawable.comment_nm);
			badTab.setBackgroundResource(R.drawable.comment_nm);
			summaryTab.setBackgroundResource(R.drawable.comment_on);
			if (comment3.size() == 0) {
			    showNodata();
			} else {
			    showList();
				listView.setAdapter(adapter3);
				adapter3.notifyDataSetChanged();
				listView.setSelection(0);
			}
			tabText1 = (TextView) findViewById(R.id.comment_tab1_text);
			tabText1.setTextColor(Color.WHITE);
			tabText2 = (TextView) findViewById(R.id.comment_tab2_text);
			tabText2.setTextColor(Color.WHITE);
			tabText3 = (TextView) findViewById(R.id.comment_tab3_text);
			tabText3.setTextColor(Color.BLACK);
            TBStatisticProxy.Adv.onEvent(EventHelper.getPage("ItemComment"), 2101,
                   EventHelper.getCtrl(CtrlType.BUTTON, "Experience"));
			break;
		}
	}

	@Override
	public void goBack() {
		activity.finish();
	}

	@Override
	public void refresh() {
		// refresh and shake restart paging from the first page.
		restartPaging();
		handler.sendEmptyMessage(HANDLER_REQUEST);
	}

	@Override
	public void shake() {
		restartPaging();
		handler.sendEmptyMessage(HANDLER_REQUEST);
	}

	/**
	 * Clears all three lists and notifies their adapters. It then resets the received-item count
	 * and the map's start offset, so the next request asks for the first page again.
	 */
	private void restartPaging() {
		comment1.clear();
		comment2.clear();
		comment3.clear();
		adapter1.notifyDataSetChanged();
		adapter2.notifyDataSetChanged();
		adapter3.notifyDataSetChanged();
		loadTotalItemCount = 0;
		map.put(KEY_S, String.valueOf(startLine));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(mymenu.createMenu(menu));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(mymenu.selectItem(item));
	}

	@Override
	public void onContextMenuClosed(Menu menu) {
		super.onContextMenuClosed(mymenu.closeContextMenu(menu));
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(mymenu.prepareMenu(menu));
	}

	/**
	 * Clears the comment lists and the last result, and releases the error dialog before the base
	 * teardown.
	 */
	@Override
	public void onDestroy() {
	    TBStatisticProxy.leavePage(EventHelper.getPage("ItemComment"));
		comment1.clear();
		comment2.clear();
		comment3.clear();
		userComentResult = null;
		if(errorDialog!=null){
			errorDialog.release();
		}
		errorDialog = null;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
	    TBStatisticProxy.leavePage(EventHelper.getPage("ItemComment"));
		if (errorDialog != null) {
			errorDialog.onPause();
		}
        // A fetch thread that starts after this sees the flag cleared and makes no request, but
        // one already past the check still posts its result.
        m_isActive = false;
		super.onPause();
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key is only logged here, and the base class still handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            TBStatisticProxy.Adv.onEvent(EventHelper.getPage("ItemComment"), 2101,
                    EventHelper.getCtrl(CtrlType.BUTTON, "Return"));
        }
        return super.onKeyDown(keyCode, event);
    }

	@Override
	protected void onResume() {
		super.onResume();
        TBStatisticProxy.enterPage(EventHelper.getPage("ItemComment"), EventHelper
                .getPage("ItemComment"));
		if (errorDialog != null) {
			errorDialog.onResume();
		}
        ActivityTracker.start(this);
        // run() checks this flag, so a request only reaches the network after onResume has set it.
        m_isActive = true;
	}
    boolean m_isActive = false;

}
