/*
 * Runs a search results screen: a search box with a suggestion list, a paged goods list with a
 * footer row, sort and filter buttons, and a lazily created overlay. startSearch merges the query
 * map with stored category preferences, resets paging and hands the map to webDmyAdapter.
 * webDmyAdapter gets the private handler, so its messages arrive in handleMessage, which updates
 * the footer source ds and the filter button and forwards codes to parentHandler when one is set.
 * onScroll keeps a sliding window of pages through pageOffset. Item clicks dispatch an event,
 * record the item in history and log a statistic.
 */
package com.taobao.etao.mainsub;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.taobao.component.search.SearchRelativeLayout;
import android.taobao.tutil.BitmapHelper;
import android.taobao.tutil.NetWork;
import android.taobao.util.TaoLog;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.taobao.etao.ETaoApplication;
import com.taobao.etao.ProductDetailActivity;
import com.taobao.etao.R;
import com.taobao.etao.data.HistoryData;
import com.taobao.statistic.CtrlType;
import com.taobao.statistic.EventHelper;
import com.taobao.statistic.TBStatisticProxy;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import unnamed.ListDataManager;
import unnamed.PanelCallback;
import unnamed.ScrollConstants;
import unnamed.CategoryPrefs;
import unnamed.DisplayUtil;
import unnamed.FilterListener;
import unnamed.SortClickListener;
import unnamed.BackClickListener;
import unnamed.FilterClickListener;
import unnamed.MoveDownAnimationListener2;
import unnamed.MoveUpAnimationListener2;
import unnamed.WapLinkConfirmListener;
import unnamed.WapLinkCancelListener;
import unnamed.OverlayListener;
import unnamed.SearchListTip;
import unnamed.KeywordRecorder;
import unnamed.EventDispatcher;
import unnamed.FilterPanel;
import unnamed.CouponDataSource;
import unnamed.BaseListView;
import unnamed.ActivityTracker;
import unnamed.StringUtils2;
import unnamed.ConfirmDialog;
import unnamed.ChannelUtils;
import unnamed.ListImageLoader;
import unnamed.ProductDataHolder;

/**
 * Serves as its own scroll, item-click, handler and panel callback. Everything runs on the thread
 * that owns the handler created in the constructor.
 */
public class SearchMainListView extends BaseListView implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, Handler.Callback, PanelCallback {
	private View historyLayout;
	private Handler parentHandler;
	private CategoryPrefs categorySP;
	private LayoutInflater inflater;
	private ListView listView;
	public ListDataManager webDmyAdapter; 
	public CouponDataSource ds;
	private int sortIndex;
	/**
	 * Filled by getLocationInWindow in screenMoveUp and read again in screenMoveDown, so a move
	 * down reuses the positions measured by the last move up.
	 */
	public int[] flipperLocation;
	public int[] pageLocation;
	private int initAddress;
	private String[] addressitem;
	private int initAddress_categroy;
	private String[] addressitem_categroy;
	private Handler handler;
	private HistoryData historyData;
	/**
	 * Shift of the loaded page window. onScroll and onItemClick move it by one, and startSearch
	 * resets it to 0. It is also the page argument sent with REMOVE_PRE and ADD_PRE, and it feeds
	 * the shown-items count at 12 rows per step.
	 */
	private int pageOffset = 0;
	public boolean suggestion_list_show = false;
	public TextView category0;
	private TextView category1;
	private TextView category2;

	/**
	 * Window width in pages. With pageOffset p, the next page appended is p + 6 (p + PAGE_CAPACITY
	 * + 1).
	 */
	public static final int PAGE_CAPACITY = 5;
	public static final int ADD_PRE = 1;
	public static final int ADD_LAST = 2;
	public static final int REMOVE_PRE = 3;
	public static final int STORE_DATA = 4;
	
	private boolean priceUP = true;
	private String focusCatID = null;
	private View searchvFlipper;
	private String keyword_goods;
	private Bundle bunde = null;
	private Boolean issearch_goods = true;
	private ViewFlipper vFlipperHistory;
	private float downPositionY;
	public View searchCategory_bar;
	public View searchCategory_empty_layout;
	public boolean isSearchUp = false;
	private GestureDetector mGestureDetector;
	private int categroyType = 0;
	public Activity context;
	public final static int DETAIL_DATA_RECEIVED = 1010;
	
	
	public static final String ACTION_BACK = "back";
	public static final String ACTION_FINSH = "finsh";
	public final static int CATEGORYSETTING = 1;
	public final static int CATEGORYActivity = 2;
	
	public boolean listViewAnimationFlag = true;
	public final static int HANDER_UP = 1005;
	public final static int HANDER_DOW = 1006;
	public final static int HANDER_UP_ANIMATION = 1007;
	

	
	private SearchListTip mSearchListTip = null;
	/**
	 * Static, so it is shared by every instance. It becomes true once the first visible row is
	 * past 0, and is cleared on scroll idle and in startSearch.
	 */
	public static boolean scrollFlag=false;
	public boolean editFocusFlag=false;
	
	private TextView listView_tip;
	public SearchRelativeLayout searchLayout;
	public final static int NF_PAGEFINSH_SHOP=1001;
	public final static int MSG_LOADFINSH_SHOP=1002;
	public final static int NF_TIMEOUT_SHOP=1003;
	public final static int NF_TIMEOUT=1004;
	public final static int NF_PAGEFINSH=100;
	public final static int ONITEMCLICK = 1009;
	private KeywordRecorder searchOverlay = null;
	public boolean searchFlag = false;
	public FilterPanel search_filter;
	
	/**
	 * Wiring order matters: the footer from ds.b() is added before setAdapter, which older
	 * ListView versions require. The adapter object from webDmyAdapter.c() is cast both to
	 * ListAdapter and to ListImageLoader, so it must implement both.
	 */
	public SearchMainListView(int _id, Activity context){
		super(_id, context);
		
		searchLayout = (SearchRelativeLayout)findViewById(R.id.searchmain_component);
		searchLayout.bringToFront();
		ListView sugListView = (ListView)findViewById(R.id.suggestionKeywordlist);
		searchLayout.setSuggestionListView(sugListView);
		searchLayout.setCanHideSuggestion(true);
		flipperLocation = new int[2];
		pageLocation = new int[2];
		this.context = context;
		categorySP = CategoryPrefs.a(ETaoApplication.context
				.getApplicationContext());
		addressitem=context.getResources().getStringArray(R.array.entries_list_address_shop);
		categorySP.a();
		ds = new CouponDataSource(context, 0);
		ds.g();
		handler = new Handler(this);
		listView_tip = (TextView) findViewById(R.id.listview_tip);
		mSearchListTip = new SearchListTip(this, listView_tip);

		category0 = (TextView) findViewById(R.id.sort_btn);
		search_filter = new FilterPanel(parentActivity);
		search_filter.a(new FilterListener(this));

		category0.setOnClickListener(new SortClickListener(this));

		webDmyAdapter = new ListDataManager(0, parentActivity, handler);
		listView = (ListView) findViewById(R.id.searchgoodsList);
		// Footer rows get item id -1 from the list's header/footer wrapper, which is what
		// onItemClick tests for.
		listView.addFooterView(ds.b());
		listView.setAdapter((ListAdapter) webDmyAdapter.c());
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		listView.setVerticalScrollBarEnabled(false);
		((ListImageLoader)webDmyAdapter.c()).setHostView(listView);
		sortIndex = 0;
		
	    historyData = new HistoryData(ETaoApplication.context);

	    findViewById(R.id.back_btn).setOnClickListener(new BackClickListener(this));
	    findViewById(R.id.listview_tip).bringToFront();

	    findViewById(R.id.suggestionKeywordlist).bringToFront();
	    BitmapDrawable line=(BitmapDrawable)parentActivity.getResources().getDrawable(R.drawable.ant_line);
		// Repeat tiling lets the small line drawable stretch across the full width when used as a
		// divider.
		line.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT); 
		line.setDither(true);
		ListView suggestListView= (ListView)findViewById(R.id.suggestionKeywordlist);
		suggestListView.setDivider(line); 
		
		findViewById(R.id.filter_btn).setOnClickListener(new FilterClickListener(this));
	}
	

	/**
	 * Slides searchPage2 down by the distance stored by screenMoveUp. For example, flipper at y
	 * 300 and page at y 100 give a 200 px move over 500 ms.
	 */
	private void screenMoveDown() {
		int height = flipperLocation[1] - pageLocation[1];
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0, height);
		animation.setDuration(500);
		animation.setFillEnabled(true);
		animation.setAnimationListener(new MoveDownAnimationListener2(this));
		findViewById(R.id.searchPage2).startAnimation(animation);
	}
	private void screenMoveUp() {
		// Measures both views before animating, so the layout height and the slide distance come
		// from the same pair of positions.
		findViewById(R.id.searchPage2).getLocationInWindow(pageLocation);

		if(searchLayout.getSearchType() == 1)
			searchvFlipper = findViewById(R.id.advance_layout);

		searchvFlipper.getLocationInWindow(flipperLocation);
		RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) findViewById(R.id.searchPage2).getLayoutParams();
		// Grows the page by the gap it is about to cover. With a gap of 200 and a measured height
		// of 800, the height becomes 1000, so no empty strip shows after the move up.
		lParams.height = flipperLocation[1] - pageLocation[1] + findViewById(R.id.searchPage2).getMeasuredHeight();
		findViewById(R.id.searchPage2).requestLayout();
		int height = (flipperLocation[1] - pageLocation[1]) * (-1);
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0, height);
		animation.setDuration(500);
		animation.setFillEnabled(true);
		animation.setAnimationListener(new MoveUpAnimationListener2(this));
		findViewById(R.id.searchPage2).startAnimation(animation);
	}
	
	
	/**
	 * The filter button is disabled on every call, whether the overlay is shown or hidden. The
	 * overlay is built and added to the activity content only on the first call, then reused.
	 */
	public final void switchSearchView(boolean isShow) {
    	findViewById(R.id.filter_btn).setClickable(false);
		if (searchOverlay == null) {
			searchOverlay = new KeywordRecorder(new OverlayListener(this), DisplayUtil.a());
			context.addContentView(searchOverlay.a(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		
		if(isShow)
			searchOverlay.c();
		else
			searchOverlay.b();
    }
	
	/**
	 * Only a pop-up shows the mask, and type is ignored. Nothing here hides the mask again.
	 */
	@Override
	public void OnPopup(boolean isPop, int type){
		if(isPop){
			findViewById(R.id.mask).setVisibility(View.VISIBLE);
			findViewById(R.id.mask).bringToFront();
		}
	}
	
	public SearchRelativeLayout getSearchLayout() {
		return searchLayout;
	}
	
	public KeywordRecorder getSearchView() {
		return searchOverlay;
	}
	
	public ListDataManager getWebDumyAdapter(){
		return webDmyAdapter;
	}

	/**
	 * Returns true only when the overlay exists and its view is visible; in that case the overlay
	 * is switched off. Otherwise the key is left for the caller.
	 */
	public boolean handleBackKey() {
		boolean isHandled = false;
		if (searchOverlay != null && searchOverlay.a().getVisibility() == View.VISIBLE) {
			switchSearchView(false);
			isHandled = true;
		}
		return isHandled;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		boolean val = false;
		TaoLog.Logi("Etao", String.format(
				"SearchMainListView, handleMessage(), msg.what = %d", msg.what));
		if (10010 == msg.what) {
			// When webDmyAdapter.a() is 0, the branch is chosen by k() and l(): the first path
			// also refreshes the tip, the second passes the current search text to ds. Any nonzero
			// a() goes to ds.d().
			if(webDmyAdapter != null && webDmyAdapter.a() == 0){
				if (!webDmyAdapter.k() && webDmyAdapter.l() == 0){
					ds.h();
					mSearchListTip.a();
				}else
					ds.b(ETaoApplication.sechEditText);
			}else
				ds.d();
			
			searchFlag = false;
			val = true;
		}
		 else if (1004 == msg.what) {
			 ds.e();
			 if(webDmyAdapter.k()){
				 findViewById(R.id.filter_btn).setFocusable(false);
				 findViewById(R.id.filter_btn).setClickable(false);
				 findViewById(R.id.filter_btn).setBackgroundResource(R.drawable.btn_disable);
				 if(parentHandler!=null){
					Message msg200=Message.obtain();
					msg200.what=200;
					parentHandler.sendMessage(msg200);
				 }
			 }else{
				 findViewById(R.id.filter_btn).setFocusable(true);
				 findViewById(R.id.filter_btn).setClickable(true);
				 findViewById(R.id.filter_btn).setBackgroundResource(R.drawable.commen_btn);
			 }
			searchFlag = false;
			 val = true;
		 }else if(msg.what == NF_PAGEFINSH){
			 findViewById(R.id.filter_btn).setFocusable(true);
			 findViewById(R.id.filter_btn).setClickable(true);
			 findViewById(R.id.filter_btn).setBackgroundResource(R.drawable.commen_btn);
			 if(parentHandler!=null){
				Message msg300=Message.obtain();
				msg300.what=300;
				parentHandler.sendMessage(msg300);
			 }
			 searchFlag = false;
			 val = true;
		 }else if (130 == msg.what) {
				String inputText;
				inputText = searchLayout.getEditText();
				// Hides suggestions only for an empty string; null text or any typed text leaves
				// the list as it is.
				if (inputText != null && inputText.equals("")) {
					searchLayout.hideSuggestionList();
				}
				val = true;
			}else if(131 == msg.what){
				searchLayout.hideSuggestionList();				
				val = true;
			}else if(msg.what == HANDER_UP){
				val = true;
			}else if(msg.what == DETAIL_DATA_RECEIVED){
				webDmyAdapter.g();
				ProductDataHolder dataHolder = (ProductDataHolder) msg.obj;
				Intent intent = new Intent();
				intent.setClass(parentActivity, ProductDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("source", 1);
				bundle.putString("keyword", ETaoApplication.sechEditText);
				bundle.putSerializable("data", dataHolder);
				intent.putExtras(bundle);		
				parentActivity.startActivity(intent);
				parentActivity.finish();
				val =true;
			}
		return val;
	}

	/**
	 * Clears shared static state: the search text on ETaoApplication and the scroll offset in
	 * ChannelUtils.c.
	 */
	@Override
	public void onDestroy() {
		webDmyAdapter.g();
		webDmyAdapter.d();
		
		categorySP.a();
		ETaoApplication.sechEditText = null;
		
		ChannelUtils.c = 0;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// With no network, only a notice is shown, and the statistic below is skipped too.
		if (NetWork.isNetworkAvailable(context) == false) {
			ActivityTracker.a(context, context.getResources().getString(
					R.string.notice_networkerror));

		} else {
			TaoLog.Logd("Etao", String.format("SearchMailListView, onItemClick( id = %d), state=%d", id, ds.i()));
			String whichWeb = null;
			// footer row (id -1) clicked while the footer is in state 2 or 4: load more
			if (id == -1 && (ds.i() == 2 || ds.i() == 4)){
				// Same window shift as in onScroll: when the window touches the last page, it
				// drops its first page before more data is requested.
				if (pageOffset + PAGE_CAPACITY == webDmyAdapter.b() - 1) {
					pageOffset++;
					webDmyAdapter.a(REMOVE_PRE, new Integer(pageOffset), null);
				}
				// Without a parent handler, a footer click does nothing beyond the window shift
				// above.
				if(parentHandler != null){
					Message msg = Message.obtain();
					msg.what = ONITEMCLICK;
					searchFlag = true;
					ds.c();
					parentHandler.sendMessage(msg);
				}
			}
			else if (id >= 0) {
				// data.get("auc_pro") must be present. A "product" row dispatches event 10 with
				// source 2, and any other row dispatches event 9 with the whole map.
				HashMap data = (HashMap) webDmyAdapter.a(position);
				
				if (((String) data.get("auc_pro"))
						.equals("product")) {
					Bundle bundle = new Bundle();
					bundle.putInt("source", 2);
					// If StringUtils2.a accepts the current search text, the item title is sent as
					// the keyword instead.
					if(StringUtils2.a(ETaoApplication.sechEditText))
						bundle.putString("keyword", (String)data.get("title"));
					else
						bundle.putString("keyword", ETaoApplication.sechEditText);
					bundle.putString("pid", (String)data.get("pid"));
					EventDispatcher.a().a(10, bundle);
					String title = (String)data.get("pid");
				}
				else{
					String user_type = (String)data.get("user_type");
					// A missing, "0" or "1" user_type counts as a Taobao link. whichWeb stays null
					// for product rows and footer clicks.
					if(user_type == null || "0".equals(user_type) || "1".equals(user_type)){
						whichWeb = new String("Link=Taobao");
					}else{                              
						whichWeb = new String("Link=Other");
					}
		            
					String title = (String)data.get("nid");

					Bundle bundle = new Bundle();
					bundle.putSerializable("auction", data);
					EventDispatcher.a().a(9, bundle);
				}
				byte[] bitmap = null;
				// The thumbnail is stored as JPEG bytes only when both the drawable and its bitmap
				// exist; otherwise null goes into the history.
				BitmapDrawable bitmapDrawble = (BitmapDrawable)data.get("pic_data");
				if (null != bitmapDrawble && null != bitmapDrawble.getBitmap())
					bitmap = BitmapHelper.Bitmap2BytesJpeg(bitmapDrawble.getBitmap());
				
				String strKey = null;
				if(!StringUtils2.a(ETaoApplication.sechEditText)){
					strKey = ETaoApplication.sechEditText;
				}else
					strKey = (String) data.get("title");
					historyData.historyGDAddPrev((String)data.get("auction_url"),
												(String)data.get("is_wap_url"),
												(String)data.get("pic_url"),
												(String)data.get("title"), 
												(String)data.get("price"),
												(String)data.get("shop_name"), 
												bitmap, 
												(String)data.get("auc_pro"), 
												(String)data.get("property"),
												(String)data.get("pid"),
												strKey,
												(String)data.get("user_type"),
					                            (String)data.get("nid"),
					                            (String)data.get("realPostFee"),
					                            (String)data.get("logo"),
					                            (String)data.get("kuaijie"),
					                            (String)data.get("linkWapUrl"),
					                            (String)data.get("userId"),
					                            (String)data.get("wapLinkP")
					                            );
			}
			// Logged for every click made while the network is available, including footer clicks.
			// Position is sent as text.
			TBStatisticProxy.Adv.onEvent(EventHelper.getPage("CPSearch"), 2102, 
					            EventHelper.getCtrl(CtrlType.LISTITEM, "SelectIndex"),
					            null,	"" + position, new String[]{whichWeb});		

		}
	}

	@Override
	public boolean onKeyDown(int key, KeyEvent event) {
		return false;
	}

	public void onNewIntent(Intent intent) {

	}

	@Override
	public void onResume() {
		((ListImageLoader)webDmyAdapter.c()).onResume();
	}
	
	/**
	 * ChannelUtils.c always holds the latest first visible position. onScrollStateChanged reads
	 * it, and onDestroy resets it.
	 */
	@Override
	public void onScroll(AbsListView listView, int offset, int visiblenum,
			int thenum) {
		if(offset>0){
			scrollFlag=true;
		}
		
		ChannelUtils.c = offset;
		if (listView.getId() == R.id.searchgoodsList  && listViewAnimationFlag == true
				) {
			// Acts only when the list's rows minus footers match the adapter's count, that is, the
			// list is showing the current adapter data.
			if (((ListAdapter) webDmyAdapter.c()).getCount() == thenum
					- ((ListView) listView).getFooterViewsCount()) {

				// At the bottom, with p = pageOffset and b = webDmyAdapter.b(): if p + 5 < b - 1,
				// for example p 0 and b 10, page 6 is appended and p becomes 1. Otherwise the
				// window is at the end, and when p + 5 equals b - 1 exactly, the first page is
				// dropped.
				if (offset + visiblenum + 0 >= thenum) {
					if (pageOffset + PAGE_CAPACITY >= webDmyAdapter.b() - 1) {
						if (pageOffset + PAGE_CAPACITY == webDmyAdapter.b() - 1) {
							pageOffset++;
							webDmyAdapter.a(REMOVE_PRE, new Integer(pageOffset), null);
							if (((ListAdapter) webDmyAdapter.c()).getCount() == thenum
									- ((ListView) listView)
											.getFooterViewsCount()) {
								// After the window moves, the selection jumps to a fixed position
								// so the view stays in place over the changed rows.
								this.listView.setSelection(ScrollConstants.a * 4);
							}
						}
						// More data is requested here only when a() is positive and h() is not
						// true. This also sets searchFlag and logs a reload event.
						if (webDmyAdapter.a() > 0
								&& webDmyAdapter.h() != true) {
							TBStatisticProxy.Adv.onEvent(EventHelper.getPage("CPSearch"), 2101, 
				            		EventHelper.getCtrl(CtrlType.BUTTON, "ReloadList"));
							webDmyAdapter.f();
							searchFlag = true;
							TaoLog.Loge("Etao", String.format("SearchMainListView, onScroll(), set downloading state"));
				            ds.c();
						}
					} else {
						webDmyAdapter.a(ADD_LAST,
								new Integer(pageOffset + PAGE_CAPACITY + 1), null);
						pageOffset++;
						if (((ListAdapter) webDmyAdapter.c()).getCount() == thenum
								- ((ListView) listView).getFooterViewsCount()) {
							this.listView.setSelection(ScrollConstants.a * 4);
						}
					}
					// ds.c() runs again only when ds.i() is outside 1, 2, 3, 4 and 6.
					if(ds.i()!=1 &&ds.i()!=3
							&&ds.i()!=6&&ds.i()!=4
							&&ds.i()!=2
						){
						TaoLog.Logi("Etao", String.format("SearchMainListView, onScroll()2, set downloading state"));
						ds.c();
					}
				} else if (offset <= 0 && pageOffset > 0) {
					webDmyAdapter.a(ADD_PRE, new Integer(pageOffset), null);
					pageOffset--;
					if (((ListAdapter) webDmyAdapter.c()).getCount() == thenum
							- ((ListView) listView).getFooterViewsCount()) {
						this.listView.setSelection(ScrollConstants.a);
					}
				}
			}
			
			if(((ListAdapter)webDmyAdapter.c()).getCount()>0 && webDmyAdapter.a() > 0){
				// 12 items per page offset
				int showItems = offset + visiblenum + pageOffset*12;
				if(showItems < webDmyAdapter.a()){
				}else
					showItems = webDmyAdapter.a(); 
				mSearchListTip.a(ETaoApplication.sechEditText , showItems, webDmyAdapter.a());
			}
			
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView listView, int state) {
		// State 0 is SCROLL_STATE_IDLE. isSearchUp is set once the list rests away from the top,
		// which posts HANDER_UP, and cleared once it rests at the top.
		if(state == 0){
			scrollFlag = false;
			Log.e("TaoHelper.listImageDownLoadId", ChannelUtils.c + "");
			
			if(ChannelUtils.c == 0 && isSearchUp){
				isSearchUp = false;
			}else if(ChannelUtils.c != 0 && !isSearchUp){
				isSearchUp = true;				
				handler.sendEmptyMessage(HANDER_UP);
			}
			((ListImageLoader)webDmyAdapter.c()).Scrolled(listView.getFirstVisiblePosition(), listView.getLastVisiblePosition() - listView.getFirstVisiblePosition() + 1);
		}
	}

	@Override
	public void onStop() {
		((ListImageLoader)webDmyAdapter.c()).onPause();
	}
	
	public void setDsDownLoading(){
		if (ds != null)
			ds.c();
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}

	/**
	 * A null or empty map starts nothing. The map is changed in place: stored preferences are
	 * added to it with putAll, which overwrites keys it already has.
	 */
	public void startSearch(HashMap datamap){

		if(datamap == null || datamap.isEmpty()){
			return;
		}
	  
		search_filter.a();
		 scrollFlag=false;
				categorySP.a();
				// The value under "q" must be a String. A non-empty query is saved as
				// keyword_goods and recorded in the keyword history; a missing or empty one is
				// stored as a single space.
				if (datamap.containsKey("q") && ((String) datamap.get("q")).length() != 0) {
					categorySP.a("q", (String) datamap.get("q"));
					keyword_goods = (String) datamap.get("q");
					
					historyData.historyKDAddPrev((String)datamap.get("q"), "1");
				} else {
					categorySP.a("q", " ");
					keyword_goods = " ";
				}
				Map param = categorySP.b();
				
				if(param != null) 
					datamap.putAll(param);
				
				webDmyAdapter.j(); 
				webDmyAdapter.a(datamap);
				webDmyAdapter.b(1);

				webDmyAdapter.g();
				mSearchListTip.a();
				ds.c();
				// The window returns to its first page before webDmyAdapter.e() runs, and the sort
				// label is reset to its default text.
				pageOffset = 0;
				webDmyAdapter.e();
				category0.setText("排序 ▼");
				searchFlag = true;
				if (datamap.containsKey("q")){
					TBStatisticProxy.Adv.onEvent(4005, "CPGoods", URLEncoder.encode(""+(String)datamap.get("q")));
				}
	}

	/**
	 * The confirm listener receives the url and the dialog, and the cancel listener receives only
	 * the dialog; the title argument is not used.
	 */
	public void showNotWapLinkDialog(String title, final String url) {
		String strTitle = parentActivity.getResources().getString(R.string.tip_title);
		String strMessage = parentActivity.getResources().getString(R.string.not_wap_link);
		final ConfirmDialog dialog = new ConfirmDialog(parentActivity, strTitle, strMessage);
		dialog.a(new WapLinkConfirmListener(this, url, dialog));
		dialog.b(new WapLinkCancelListener(this, dialog));
		dialog.a();
	}
	
	/**
	 * Until this is called, codes 200, 300 and ONITEMCLICK are not forwarded and footer clicks do
	 * nothing.
	 */
	public void setParentHandler(Handler handler){
		parentHandler=handler;
	}
}
