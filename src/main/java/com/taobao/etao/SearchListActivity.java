/*
 * Drives a search results screen whose horizontal pager holds the result list on page 0 and a
 * filter panel on page 1, with category, property, seller and price sections. Switching to page 1
 * shows a progress dialog and starts a worker thread running run(). That thread builds the filter
 * objects from the current search result, then posts MSG_CREATEVIEW_FINISHED so handleMessage can
 * rebuild the section layouts on the main thread. showListContent expands one section and
 * collapses the others; the bottom button, tagged with the open section, applies property or
 * seller choices to the list adapter, reloads, and returns to page 0. The static selectedSeller
 * list carries chosen sellers between builds and is cleared on each new search and on destroy.
 */
package com.taobao.etao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.taobao.util.TaoLog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyrarex.category.HorizontalPager;
import com.taobao.etao.mainsub.SearchMainListView;
import com.taobao.statistic.CtrlType;
import com.taobao.statistic.EventHelper;
import com.taobao.statistic.TBStatisticProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import unnamed.PropertyGroup;
import unnamed.PropertySelection;
import unnamed.ListDataManager;
import unnamed.MenuHelper;
import unnamed.LowPriceFocusListener;
import unnamed.FilterButtonListener;
import unnamed.HighPriceFocusListener;
import unnamed.LowPriceDeleteListener;
import unnamed.HighPriceDeleteListener;
import unnamed.PriceButtonListener;
import unnamed.CategoryTitleListener;
import unnamed.PropertyTitleListener;
import unnamed.SellerTitleListener;
import unnamed.PriceTitleListener;
import unnamed.ActivityTracker;
import unnamed.ChannelUtils;
import unnamed.CategoryPath;
import unnamed.CategoryTheme;
import unnamed.PanelCallback2;
import unnamed.PropertyTheme;
import unnamed.SellerTheme;
import unnamed.FilterData;
import unnamed.SearchResult;

public class SearchListActivity extends BaseActivity implements Handler.Callback, View.OnClickListener, Runnable, PanelCallback2 {
	/**
	 * Section names, used both as the listType argument and as the bottom button's tag; the
	 * methods compare against the same literal strings.
	 */
	public static final String CATEGORY = "category";
	public static final String PROPERTY = "property";
	public static final String SELLER = "seller";
	public static final String PRICE = "price";
	/**
	 * Message codes that handleMessage uses to lock or unlock pager swiping; the list view
	 * receives this activity's handler in init, so it can post them.
	 */
	public static final int SCROLL_CANCLE = 200;
	public static final int SCROLL_OK = 300;

	/**
	 * Data manager owned by the list view and fetched in init; every filter change and reload goes
	 * through it.
	 */
	public ListDataManager webDumyAdapter;
	public EditText lowPriceEdit, highPriceEdit;
	public ImageView lowPriceDelete, highPriceDelete;
	private ScrollView scrollView;

	/**
	 * Page 0 shows results and page 1 the filter panel; onScreenSwitched builds the filters when
	 * page 1 appears.
	 */
	public HorizontalPager viewSwitcher;
	// 标识是否存在属性展示列表
	public boolean viewSwitcherFlag = false;

	/**
	 * Posted by run() once the filter objects are ready, so that handleMessage installs their
	 * views on the main thread.
	 */
	public static final int MSG_CREATEVIEW_FINISHED = 10;
	public static final int PROPERTY_OK = 1;
	public static final int CATEGORY_OK = 2;
	private RelativeLayout categoryLayout_title, propertyLayout_title, sellerLayout_title, priceLayout_title;
	private LinearLayout categoryLayout, propertyLayout, sellerLayout, priceLayout;
	public SearchMainListView searchMainListView;
	/**
	 * Created in init on the main thread with this activity as callback; the worker thread, the
	 * list view and the category panels post to it.
	 */
	private Handler handler;
	private MenuHelper mymenu;
	/**
	 * Category path objects that run() builds from the result's path list; it fills them only when
	 * that list has more than one entry.
	 */
	ArrayList catePathList = new ArrayList();
    /** 记录所有属性的列表**/
    private ArrayList propertyThemeList = new ArrayList();
	private Intent intent;
	private TextView category_tip, property_tip, seller_tip, price_tip;
	private String keyword;
	/**
	 * Whether each section is expanded; showListContent sets the opened one and clears the others
	 * that have content, and resetFilterList clears all four.
	 */
	private boolean showCategory = false, showProperty = false, showSeller = false, showPrice = false;
	/**
	 * Cleared by run() when neither the filter data nor selectedSeller offers any sellers; while
	 * false, the seller section will not open. Set back to true on every search and filter reload.
	 */
	public boolean canShowSeller = true;
	private Button bottomButton;
	private CategoryPath catPath;
	private CategoryTheme categoryTheme;
	private SellerTheme sellerTheme;
	/**
	 * Intent extra key for the search keyword; doSearch reads the same literal "q".
	 */
	public static String KEYWORD = "q";
	/**
	 * Written by run(); when the filter data is missing, these keep the values from the previous
	 * build.
	 */
	private ArrayList cateList, sellerList;

	/**
	 * Property groups taken from propDo during the latest build.
	 */
	private ArrayList propList = new ArrayList();
	private Button priceButton, filterButton;
	/**
	 * Property selection from the current filter data; run() replaces it, and the bottom button
	 * with tag property hands it to the adapter.
	 */
	private PropertySelection propDo = new PropertySelection();
	private ProgressDialog myDialog;
	/**
	 * Set in onDestroy and cleared in onResume; it stops dialog dismissal and the seller-only
	 * build once the screen is destroyed.
	 */
	private boolean isDestroy = false;

	/**
	 * Static, so it is shared by every instance and outlives any one; it holds the seller names
	 * that are joined into the adapter's seller filter.
	 */
	public static ArrayList selectedSeller = new ArrayList();

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case SCROLL_CANCLE:
			viewSwitcher.setScrollEnabled(false);
			break;
		case SCROLL_OK:
			viewSwitcher.setScrollEnabled(true);
			break;
		case MSG_CREATEVIEW_FINISHED:// 创建属性、类目过滤列表
			// Everything after child 0 of each section layout is the content installed by the
			// previous build, so it is removed before new views are added; the price layout is not
			// rebuilt here.
			LinearLayout.LayoutParams mPWctParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		if (categoryLayout.getChildCount() > 1) {
			categoryLayout.removeViews(1, categoryLayout.getChildCount() - 1);
		}
		if (propertyLayout.getChildCount() > 1) {
			propertyLayout.removeViews(1, propertyLayout.getChildCount() - 1);
		}
		if (sellerLayout.getChildCount() > 1) {
			sellerLayout.removeViews(1, sellerLayout.getChildCount() - 1);
		}
		if (catPath != null) {
			// The path panel, when present, is added first, so it sits above the category list.
			categoryLayout.addView(catPath.getView(), mPWctParams);
		}
		if (categoryTheme != null) {
			categoryLayout.addView(categoryTheme.getView(), mPWctParams);
		}
		// New section content starts collapsed; showListContent reveals it.
		if (categoryLayout.getChildCount() > 1) {
			for (int i = 1; i < categoryLayout.getChildCount(); i++) {
				categoryLayout.getChildAt(i).setVisibility(View.GONE);
			}
		}
		if (catPath != null) {
			showListTips("category", catPath.getSelectedText());
		} else {
			showListTips("category", null);
		}
		// The selected texts of all property themes are joined with a trailing comma: "Red" and
		// "XL" give "Red,XL,", and showListTips drops the final comma.
		int size = propertyThemeList.size();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < size; i++) {
			propertyLayout.addView(((PropertyTheme) propertyThemeList.get(i)).getView(), mPWctParams);
			if (((PropertyTheme) propertyThemeList.get(i)).getSelectedText() != null) {
				sb.append(((PropertyTheme) propertyThemeList.get(i)).getSelectedText());
				sb.append(",");
			}
		}
		showListTips("property", sb.toString());
		// This relies on propertyLayout holding exactly one child before the additions, so theme i
		// sits at index i+1.
		for (int i = 0; i < size; i++) {
			propertyLayout.getChildAt(i + 1).setVisibility(View.GONE);
		}
		
		if (sellerTheme != null) {
			// The seller theme, when built, is the only view after child 0, so it is at index 1.
			sellerLayout.addView(sellerTheme.getView(), mPWctParams);
			sellerLayout.getChildAt(1).setVisibility(View.GONE);
		}
		
		// A non-empty selection from the new seller theme replaces the shared list, and the old
		// list object is emptied first; otherwise the previous selection is kept for the tip.
		if(sellerTheme != null) {
			if(sellerTheme.getSelectedSellers() != null && !sellerTheme.getSelectedSellers().isEmpty()) {
				selectedSeller.clear();
				selectedSeller = sellerTheme.getSelectedSellers();
			}
		}

		// Names are comma-joined, so ["A", "B"] gives "A,B"; an empty or null list shows no tip.
		if(selectedSeller != null && !selectedSeller.isEmpty()) {
			StringBuffer sB = new StringBuffer();
			sB.append((String) selectedSeller.get(0));
			for (int i = 1; i < selectedSeller.size(); i++) {				
				sB.append(",");
				sB.append((String) selectedSeller.get(i));
			}
			showListTips("seller", sB.toString());
		} else {
			showListTips("seller", "");
		}

		// Bounds 10 and 50 give "10-50"; two empty bounds give "-", which showListTips treats as
		// no tip.
		showListTips("price", webDumyAdapter.getLowPrice() + "-" + webDumyAdapter.getHighPrice());
		// Skipped once onDestroy has set isDestroy.
		if (!isDestroy) {
			myDialog.dismiss();
		}
		break;
		// Codes 20 and 30 carry a category string in msg.obj; CategoryPath and CategoryTheme
		// receive this handler in run(), so they can send them. An empty string also clears the
		// path selection. The adapter then refetches, and the pager returns to the results page.
		case 20:
		case 30:
			// 清空所有已选择的类目
			if (msg.obj.equals("")) {
				catPath.clearSelection();
			}
			webDumyAdapter.setCategory((String) msg.obj);
			webDumyAdapter.clearItems();
			webDumyAdapter.loadData();
			viewSwitcher.scrollToPage(0, "default");
			canShowSeller = true;
			searchMainListView.setDsDownLoading();
			break;
		// Code 1009 disables the filter button and pager swiping, and stops the adapter's loading.
		case 1009:
			findViewById(R.id.filter_btn).setFocusable(false);
			findViewById(R.id.filter_btn).setClickable(false);
			findViewById(R.id.filter_btn).setBackgroundResource(R.drawable.btn_disable);
			viewSwitcher.setScrollEnabled(false);
			webDumyAdapter.stopLoading();
			break;
		}
		return false;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == bottomButton.getId()) {
			TaoLog.Loge("Etao", "searchListActivity onClick bottombutton tag = " + bottomButton.getTag());
			if (view.getTag().equals("property")) {
				if (propDo != null) {
					webDumyAdapter.setPropertySelection(propDo);
					webDumyAdapter.clearItems();
					webDumyAdapter.loadData();
					viewSwitcher.scrollToPage(0, "default");
					canShowSeller = true;
					searchMainListView.setDsDownLoading();
				}
			} else if (view.getTag().equals("seller")) { 
				
			    // A non-empty choice from the seller theme replaces selectedSeller; an empty one
			    // leaves the earlier choice in force.
			    if (sellerTheme.getSelectedSellers() != null && !sellerTheme.getSelectedSellers().isEmpty()) {
			    	selectedSeller = sellerTheme.getSelectedSellers();
			    }
				// Names are comma-joined for the adapter, so A and B give "A,B"; with no names the
				// seller filter is set to an empty string.
				if (selectedSeller != null && !selectedSeller.isEmpty()) {
				    	StringBuffer sb = new StringBuffer();
				    	sb.append((String) selectedSeller.get(0));
					for (int i = 1; i < selectedSeller.size(); i++) {
						sb.append(",");
						sb.append((String) selectedSeller.get(i));
					}
					webDumyAdapter.setSellers(sb.toString());
				} else {
					webDumyAdapter.setSellers("");
				}
				// Both tags end the same way: clear the items, refetch, go back to page 0, allow
				// the seller section again and put the list into its downloading state.
				webDumyAdapter.clearItems();
				webDumyAdapter.loadData();
				viewSwitcher.scrollToPage(0, "default");
				canShowSeller = true;
				searchMainListView.setDsDownLoading();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(mymenu.onCreateMenu(menu));
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(mymenu.onPrepareMenu(menu));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(mymenu.onItemSelected(item));
	}

	@Override
	public void onContextMenuClosed(Menu menu) {
		super.onContextMenuClosed(mymenu.onMenuClosed(menu));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchmain);
		init();
		intent = getIntent();
		if (intent != null) {
			// Every intent extra is copied under its key with Bundle.getString, which yields null
			// for a value that is not a String; a null intent starts no search at all.
			HashMap searchActivityHM = new HashMap();
			Bundle bundle = intent.getExtras();
			if (bundle != null && !bundle.isEmpty()) {
				Set<String> keySet = bundle.keySet();
				Iterator<String> it = keySet.iterator();
				while (it.hasNext()) {
					String key = it.next();
					searchActivityHM.put(key, bundle.getString(key));
				}
			}
			doSearch(searchActivityHM);
		}
	}

	/**
	 * Looks up the views and wires their listeners. The list view gets the handler so its messages
	 * reach handleMessage, and the pager starts with swiping off.
	 */
	private void init() {
		mymenu = new MenuHelper(this);
		handler = new Handler(this);

		scrollView = (ScrollView) findViewById(R.id.scrollview);
		scrollView.setVerticalScrollBarEnabled(false);

		bottomButton = (Button) findViewById(R.id.bottombutton);
		bottomButton.setOnClickListener(this);

		categoryLayout = (LinearLayout) findViewById(R.id.categorylayout);
		propertyLayout = (LinearLayout) findViewById(R.id.propertylayout);
		sellerLayout = (LinearLayout) findViewById(R.id.sellerlayout);
		priceLayout = (LinearLayout) findViewById(R.id.pricelayout);

		categoryLayout_title = (RelativeLayout) findViewById(R.id.categorylayout_title);
		propertyLayout_title = (RelativeLayout) findViewById(R.id.propertylayout_title);
		sellerLayout_title = (RelativeLayout) findViewById(R.id.sellerlayout_title);
		priceLayout_title = (RelativeLayout) findViewById(R.id.pricelayout_title);

		category_tip = (TextView) findViewById(R.id.category_tip);
		property_tip = (TextView) findViewById(R.id.property_tip);
		seller_tip = (TextView) findViewById(R.id.seller_tip);
		price_tip = (TextView) findViewById(R.id.price_tip);

		lowPriceEdit = (EditText) findViewById(R.id.lowprice);
		highPriceEdit = (EditText) findViewById(R.id.highprice);
		priceButton = (Button) findViewById(R.id.pricebutton);

		lowPriceDelete = (ImageView) findViewById(R.id.lowpricedelete);
		highPriceDelete = (ImageView) findViewById(R.id.highpricedelete);

		myDialog = new ProgressDialog(this);
		myDialog.setMessage("正在加载数据,请稍后..");
		myDialog.setIndeterminate(true);

		lowPriceEdit.setOnFocusChangeListener(new LowPriceFocusListener(this));
		highPriceEdit.setOnFocusChangeListener(new HighPriceFocusListener(this));

		lowPriceDelete.setOnClickListener(new LowPriceDeleteListener(this));
		highPriceDelete.setOnClickListener(new HighPriceDeleteListener(this));
		priceButton.setOnClickListener(new PriceButtonListener(this));

		categoryLayout_title.setOnClickListener(new CategoryTitleListener(this));
		propertyLayout_title.setOnClickListener(new PropertyTitleListener(this));
		sellerLayout_title.setOnClickListener(new SellerTitleListener(this));
		priceLayout_title.setOnClickListener(new PriceTitleListener(this));

		// webDumyAdapter can only be read from the list view after it is created here, so the
		// later assignment must stay after this line.
		searchMainListView = new SearchMainListView(R.id.searchPage2, this);
		searchMainListView.setParentHandler(handler);
		viewSwitcher = (HorizontalPager) findViewById(R.id.viewswitcher);
		viewSwitcher.setScrollEnabled(false);
		viewSwitcher.setOnScreenSwitchListener(this);
		webDumyAdapter = searchMainListView.getWebDumyAdapter();
		
		filterButton = (Button) findViewById(R.id.filter_btn);
		filterButton.setOnClickListener(new FilterButtonListener(this));
	}

	/**
	 * Calls disableSelection on every property theme; used whenever the property section closes or
	 * the pager returns to the results.
	 */
	private void disableCurrentSelectProperty() {
		if (propertyThemeList != null) {
			Iterator itr = propertyThemeList.iterator();
			while (itr.hasNext()) {
				PropertyTheme pt = (PropertyTheme) itr.next();
				pt.disableSelection();
			}
		}
	}

	/**
	 * INVISIBLE keeps the tip's space in its title row; unknown types are ignored.
	 */
	private void hideListTips(String listType) {
		if (listType.equals("category")) {
			category_tip.setVisibility(View.INVISIBLE);
		} else if (listType.equals("property")) {
			property_tip.setVisibility(View.INVISIBLE);
		} else if (listType.equals("seller")) {
			seller_tip.setVisibility(View.INVISIBLE);
		} else if (listType.equals("price")) {
			price_tip.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Restores all four title rows to their collapsed look, re-shows each tip from the text
	 * already in it, clears the expanded flags and hides the price input. Called when the pager
	 * returns to page 0.
	 */
	private void resetFilterList() {
		switchBottomButtonVisibility(false, null);
		categoryLayout_title.setBackgroundDrawable(getResources().getDrawable(R.drawable.searchlist_filter_list));
		findViewById(R.id.category_text).setVisibility(View.VISIBLE);
		// Feeding the tip's current text back through showListTips keeps it shown if non-empty and
		// hides it if empty.
		showListTips("category", (String) category_tip.getText());
		findViewById(R.id.category_arrow).setVisibility(View.INVISIBLE);
		findViewById(R.id.category_title).setVisibility(View.INVISIBLE);
		showCategory = false;

		propertyLayout_title.setBackgroundDrawable(getResources().getDrawable(R.drawable.searchlist_filter_list));
		findViewById(R.id.property_text).setVisibility(View.VISIBLE);
		showListTips("property", (String) property_tip.getText());
		findViewById(R.id.property_arrow).setVisibility(View.INVISIBLE);
		findViewById(R.id.property_title).setVisibility(View.INVISIBLE);
		showProperty = false;

		sellerLayout_title.setBackgroundDrawable(getResources().getDrawable(R.drawable.searchlist_filter_list));
		findViewById(R.id.seller_text).setVisibility(View.VISIBLE);
		showListTips("seller", (String) seller_tip.getText());
		findViewById(R.id.seller_arrow).setVisibility(View.INVISIBLE);
		findViewById(R.id.seller_title).setVisibility(View.INVISIBLE);
		showSeller = false;

		priceLayout_title.setBackgroundDrawable(getResources().getDrawable(R.drawable.searchlist_filter_list));
		findViewById(R.id.price_text).setVisibility(View.VISIBLE);
		showListTips("price", (String) price_tip.getText());
		findViewById(R.id.price_arrow).setVisibility(View.INVISIBLE);
		findViewById(R.id.price_title).setVisibility(View.INVISIBLE);
		priceLayout.getChildAt(1).setVisibility(View.GONE);
		showPrice = false;
	}

	/**
	 * Toggles the section named by listType. Opening it collapses each other section that has
	 * content and disables their pending property or seller selections. A type whose layout holds
	 * only child 0 does nothing. The bottom button is shown only for property and seller, tagged
	 * with that name.
	 */
	public final void showListContent(String listType) {
		// Read once here and reused by every branch that collapses the property section.
		int count = propertyLayout.getChildCount();
		if (listType.equals("category") && categoryLayout.getChildCount() > 1) {
			int childCount = categoryLayout.getChildCount();
			if (!showCategory) {
				if (childCount > 1) {
					for (int i = 1; i < childCount; i++) {
						categoryLayout.getChildAt(i).setVisibility(View.VISIBLE);
					}
				}
				showCategory = true;
				switchBottomButtonVisibility(false, null);
				categoryLayout_title.setBackgroundDrawable(getResources().getDrawable(R.drawable.searchlist_filter_top));
				findViewById(R.id.category_text).setVisibility(View.INVISIBLE);
				hideListTips("category");
				findViewById(R.id.category_arrow).setVisibility(View.VISIBLE);
				findViewById(R.id.category_title).setVisibility(View.VISIBLE);
				// 类目对话框UT
				TBStatisticProxy.Adv.onEvent(EventHelper.getPage("CategoryFilter"),
	                    2101, EventHelper.getCtrl(CtrlType.BUTTON, "分类"));
			} else {
				if (childCount > 1) {
					for (int i = 1; i < childCount; i++) {
						categoryLayout.getChildAt(i).setVisibility(View.GONE);
					}
				}
				showCategory = false;
				switchBottomButtonVisibility(false, null);
				categoryLayout_title.setBackgroundDrawable(getResources().getDrawable(R.drawable.searchlist_filter_list));
				findViewById(R.id.category_text).setVisibility(View.VISIBLE);
				showListTips("category", (String) category_tip.getText());
				findViewById(R.id.category_arrow).setVisibility(View.INVISIBLE);
				findViewById(R.id.category_title).setVisibility(View.INVISIBLE);
			}
			// The other sections are collapsed only when this call opened the category section,
			// not when it closed it.
			if (showCategory) {
				if (count > 1) {
					for (int i = 1; i < count; i++) {
						propertyLayout.getChildAt(i).setVisibility(View.GONE);
					}
					showProperty = false;
					propertyLayout_title.setBackgroundDrawable(getResources().getDrawable(R.drawable.searchlist_filter_list));
					findViewById(R.id.property_text).setVisibility(View.VISIBLE);
					showListTips("property", (String) property_tip.getText());
					findViewById(R.id.property_arrow).setVisibility(View.INVISIBLE);
					findViewById(R.id.property_title).setVisibility(View.INVISIBLE);
					disableCurrentSelectProperty();
				}
				if (sellerLayout.getChildCount() > 1) {
					sellerLayout.getChildAt(1).setVisibility(View.GONE);
					showSeller = false;
					sellerLayout_title.setBackgroundDrawable(getResources().getDrawable(R.drawable.searchlist_filter_list));
					findViewById(R.id.seller_text).setVisibility(View.VISIBLE);
					showListTips("seller", (String) seller_tip.getText());
					findViewById(R.id.seller_arrow).setVisibility(View.INVISIBLE);
					findViewById(R.id.seller_title).setVisibility(View.INVISIBLE);
					if (sellerTheme != null) {
						sellerTheme.disableSelection();
					}
				}
				if (priceLayout.getChildCount() > 1) {
					priceLayout.getChildAt(1).setVisibility(View.GONE);
					showPrice = false;
					priceLayout_title.setBackgroundDrawable(getResources().getDrawable(R.drawable.searchlist_filter_list));
					findViewById(R.id.price_text).setVisibility(View.VISIBLE);
					showListTips("price", (String) price_tip.getText());
					findViewById(R.id.price_arrow).setVisibility(View.INVISIBLE);
					findViewById(R.id.price_title).setVisibility(View.INVISIBLE);
				}
			}
		} else if (listType.equals("property") && count > 1) {
			if (!showProperty) {
				for (int i = 1; i < count; i++) {
					propertyLayout.getChildAt(i).setVisibility(View.VISIBLE);
				}
				showProperty = true;
				switchBottomButtonVisibility(true, "property");
				propertyLayout_title.setBackgroundDrawable(getResources().getDrawable(R.drawable.searchlist_filter_top));
				findViewById(R.id.property_text).setVisibility(View.INVISIBLE);
				hideListTips("property");
				findViewById(R.id.property_arrow).setVisibility(View.VISIBLE);
				findViewById(R.id.property_title).setVisibility(View.VISIBLE);
				// 属性对话框UT
				TBStatisticProxy.Adv.onEvent(EventHelper.getPage("CategoryFilter"),
	                    2101, EventHelper.getCtrl(CtrlType.BUTTON, "属性"));
			} else {
				for (int i = 1; i < count; i++) {
					propertyLayout.getChildAt(i).setVisibility(View.GONE);
				}
				switchBottomButtonVisibility(false, null);
				showProperty = false;
				propertyLayout_title.setBackgroundDrawable(getResources().getDrawable(R.drawable.searchlist_filter_list));
				findViewById(R.id.property_text).setVisibility(View.VISIBLE);
				showListTips("property", (String) property_tip.getText());
				findViewById(R.id.property_arrow).setVisibility(View.INVISIBLE);
				findViewById(R.id.property_title).setVisibility(View.INVISIBLE);
				disableCurrentSelectProperty();
			}
			if (showProperty) {
				if (categoryLayout.getChildCount() > 1) {
					for (int i = 1; i < categoryLayout.getChildCount(); i++) {
						categoryLayout.getChildAt(i).setVisibility(View.GONE);
					}
					showCategory = false;
					categoryLayout_title.setBackgroundDrawable(getResources().getDrawable(R.drawable.searchlist_filter_list));
					findViewById(R.id.category_text).setVisibility(View.VISIBLE);
					showListTips("category", (String) category_tip.getText());
					findViewById(R.id.category_arrow).setVisibility(View.INVISIBLE);
					findViewById(R.id.category_title).setVisibility(View.INVISIBLE);
				}
				if (sellerLayout.getChildCount() > 1) {
					sellerLayout.getChildAt(1).setVisibility(View.GONE);
					showSeller = false;
					sellerLayout_title.setBackgroundDrawable(getResources().getDrawable(R.drawable.searchlist_filter_list));
					findViewById(R.id.seller_text).setVisibility(View.VISIBLE);
					showListTips("seller", (String) seller_tip.getText());
					findViewById(R.id.seller_arrow).setVisibility(View.INVISIBLE);
					findViewById(R.id.seller_title).setVisibility(View.INVISIBLE);
					if (sellerTheme != null) {
						sellerTheme.disableSelection();
					}
				}
				if (priceLayout.getChildCount() > 1) {
					priceLayout.getChildAt(1).setVisibility(View.GONE);
					showPrice = false;
					priceLayout_title.setBackgroundDrawable(getResources().getDrawable(R.drawable.searchlist_filter_list));
					findViewById(R.id.price_text).setVisibility(View.VISIBLE);
					showListTips("price", (String) price_tip.getText());
					findViewById(R.id.price_arrow).setVisibility(View.INVISIBLE);
					findViewById(R.id.price_title).setVisibility(View.INVISIBLE);
				}
			}
		} else if (listType.equals("seller") && sellerLayout.getChildCount() > 1) {
			// While canShowSeller is false, a tap takes the collapse branch, so a seller section
			// without sellers never opens.
			if (!showSeller && canShowSeller) {
				sellerLayout.getChildAt(1).setVisibility(View.VISIBLE);
				showSeller = true;
				switchBottomButtonVisibility(true, "seller");
				sellerLayout_title.setBackgroundDrawable(getResources().getDrawable(R.drawable.searchlist_filter_top));
				findViewById(R.id.seller_text).setVisibility(View.INVISIBLE);
				hideListTips("seller");
				findViewById(R.id.seller_arrow).setVisibility(View.VISIBLE);
				findViewById(R.id.seller_title).setVisibility(View.VISIBLE);
				// 商家对话框UT
				TBStatisticProxy.Adv.onEvent(EventHelper.getPage("CategoryFilter"),
	                    2101, EventHelper.getCtrl(CtrlType.BUTTON, "商家"));
			} else {
				sellerLayout.getChildAt(1).setVisibility(View.GONE);
				showSeller = false;
				switchBottomButtonVisibility(false, null);
				sellerLayout_title.setBackgroundDrawable(getResources().getDrawable(R.drawable.searchlist_filter_list));
				findViewById(R.id.seller_text).setVisibility(View.VISIBLE);
				showListTips("seller", (String) seller_tip.getText());
				findViewById(R.id.seller_arrow).setVisibility(View.INVISIBLE);
				findViewById(R.id.seller_title).setVisibility(View.INVISIBLE);
				if (sellerTheme != null) {
					sellerTheme.disableSelection();
				}
			}
			if (showSeller) {
				if (categoryLayout.getChildCount() > 1) {
					for (int i = 1; i < categoryLayout.getChildCount(); i++) {
						categoryLayout.getChildAt(i).setVisibility(View.GONE);
					}
					showCategory = false;
					categoryLayout_title.setBackgroundDrawable(getResources().getDrawable(R.drawable.searchlist_filter_list));
					findViewById(R.id.category_text).setVisibility(View.VISIBLE);
					showListTips("category", (String) category_tip.getText());
					findViewById(R.id.category_arrow).setVisibility(View.INVISIBLE);
					findViewById(R.id.category_title).setVisibility(View.INVISIBLE);
				}
				if (count > 1) {
					for (int i = 1; i < count; i++) {
						propertyLayout.getChildAt(i).setVisibility(View.GONE);
					}
					showProperty = false;
					propertyLayout_title.setBackgroundDrawable(getResources().getDrawable(R.drawable.searchlist_filter_list));
					findViewById(R.id.property_text).setVisibility(View.VISIBLE);
					showListTips("property", (String) property_tip.getText());
					findViewById(R.id.property_arrow).setVisibility(View.INVISIBLE);
					findViewById(R.id.property_title).setVisibility(View.INVISIBLE);
					disableCurrentSelectProperty();
				}
				if (priceLayout.getChildCount() > 1) {
					priceLayout.getChildAt(1).setVisibility(View.GONE);
					showPrice = false;
					priceLayout_title.setBackgroundDrawable(getResources().getDrawable(R.drawable.searchlist_filter_list));
					findViewById(R.id.price_text).setVisibility(View.VISIBLE);
					showListTips("price", (String) price_tip.getText());
					findViewById(R.id.price_arrow).setVisibility(View.INVISIBLE);
					findViewById(R.id.price_title).setVisibility(View.INVISIBLE);
				}
			}
		} else if (listType.equals("price") && priceLayout.getChildCount() > 1) {
			if (!showPrice) {
				priceLayout.getChildAt(1).setVisibility(View.VISIBLE);
				showPrice = true;
				switchBottomButtonVisibility(false, null);
				priceLayout_title.setBackgroundDrawable(getResources().getDrawable(R.drawable.searchlist_filter_top));
				findViewById(R.id.price_text).setVisibility(View.INVISIBLE);
				hideListTips("price");
				// Opening the price section clears both price fields.
				lowPriceEdit.setText("");
				highPriceEdit.setText("");
				findViewById(R.id.price_arrow).setVisibility(View.VISIBLE);
				findViewById(R.id.price_title).setVisibility(View.VISIBLE);
				// Price is the fourth section, so scrolling down by three title heights brings it
				// near the top, assuming the titles share one height: 60-pixel titles give a
				// 180-pixel scroll.
				scrollView.smoothScrollTo(0, categoryLayout_title.getHeight() * 3);
				// 价格对话框UT
				TBStatisticProxy.Adv.onEvent(EventHelper.getPage("CategoryFilter"),
	                    2101, EventHelper.getCtrl(CtrlType.BUTTON, "价格"));
			} else {
				priceLayout.getChildAt(1).setVisibility(View.GONE);
				showPrice = false;
				switchBottomButtonVisibility(false, null);
				priceLayout_title.setBackgroundDrawable(getResources().getDrawable(R.drawable.searchlist_filter_list));
				findViewById(R.id.price_text).setVisibility(View.VISIBLE);
				showListTips("price", (String) price_tip.getText());
				findViewById(R.id.price_arrow).setVisibility(View.INVISIBLE);
				findViewById(R.id.price_title).setVisibility(View.INVISIBLE);
				// Closing the price section scrolls back to the top.
				scrollView.smoothScrollTo(0, 0);
			}
			if (showPrice) {
				if (categoryLayout.getChildCount() > 1) {
					for (int i = 1; i < categoryLayout.getChildCount(); i++) {
						categoryLayout.getChildAt(i).setVisibility(View.GONE);
					}
					showCategory = false;
					categoryLayout_title.setBackgroundDrawable(getResources().getDrawable(R.drawable.searchlist_filter_list));
					findViewById(R.id.category_text).setVisibility(View.VISIBLE);
					showListTips("category", (String) category_tip.getText());
					findViewById(R.id.category_arrow).setVisibility(View.INVISIBLE);
					findViewById(R.id.category_title).setVisibility(View.INVISIBLE);
				}
				if (count > 1) {
					for (int i = 1; i < count; i++) {
						propertyLayout.getChildAt(i).setVisibility(View.GONE);
					}
					showProperty = false;
					propertyLayout_title.setBackgroundDrawable(getResources().getDrawable(R.drawable.searchlist_filter_list));
					findViewById(R.id.property_text).setVisibility(View.VISIBLE);
					showListTips("property", (String) property_tip.getText());
					findViewById(R.id.property_arrow).setVisibility(View.INVISIBLE);
					findViewById(R.id.property_title).setVisibility(View.INVISIBLE);
					disableCurrentSelectProperty();
				}
				if (sellerLayout.getChildCount() > 1) {
					sellerLayout.getChildAt(1).setVisibility(View.GONE);
					showSeller = false;
					sellerLayout_title.setBackgroundDrawable(getResources().getDrawable(R.drawable.searchlist_filter_list));
					findViewById(R.id.seller_text).setVisibility(View.VISIBLE);
					showListTips("seller", (String) seller_tip.getText());
					findViewById(R.id.seller_arrow).setVisibility(View.INVISIBLE);
					findViewById(R.id.seller_title).setVisibility(View.INVISIBLE);
					if (sellerTheme != null) {
						sellerTheme.disableSelection();
					}
				}
			}
		}
	}

	/**
	 * Drops one trailing comma, then shows the text in the section's tip, or hides and clears the
	 * tip when the text is null or empty. For price, a text that is only "-" after trimming also
	 * counts as empty.
	 */
	private void showListTips(String listType, String tipsText) {
		if (tipsText != null && tipsText.endsWith(",")) {
			tipsText = tipsText.substring(0, tipsText.length() - 1);
		}
		if (listType.equals("category")) {
			if (tipsText == null || tipsText.equals("")) {
				category_tip.setVisibility(View.INVISIBLE);
				category_tip.setText("");
			} else {
				category_tip.setVisibility(View.VISIBLE);
				category_tip.setText(tipsText);
			}
		} else if (listType.equals("property")) {
			if (tipsText == null || tipsText.equals("")) {
				property_tip.setVisibility(View.INVISIBLE);
				property_tip.setText("");
			} else {
				property_tip.setVisibility(View.VISIBLE);
				property_tip.setText(tipsText);
			}
		} else if (listType.equals("seller")) {
			if (tipsText == null || tipsText.equals("")) {
				seller_tip.setVisibility(View.INVISIBLE);
				seller_tip.setText("");
			} else {
				seller_tip.setText(tipsText);
				seller_tip.setVisibility(View.VISIBLE);
			}
		} else if (listType.equals("price")) {
			if (tipsText == null || tipsText.equals("") || tipsText.trim().equals("-")) {
				price_tip.setVisibility(View.INVISIBLE);
				price_tip.setText("");
			} else {
				price_tip.setText(tipsText);
				price_tip.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * When hidden, the button is GONE and unclickable. The tag is set only when it is shown, so
	 * the old tag stays while it is hidden.
	 */
	private void switchBottomButtonVisibility(boolean isVisible, String tag) {
		if (!isVisible) {
			bottomButton.setVisibility(View.GONE);
			bottomButton.setClickable(false);
		} else if (isVisible) {
			bottomButton.setVisibility(View.VISIBLE);
			bottomButton.setClickable(true);
			bottomButton.setTag(tag);
		}
	}

	public void doSearch(HashMap map) {
		// A q equal to this literal only updates ActivityTracker with the channel id and starts no
		// search. Otherwise the keyword is stored globally and added to the search layout, the
		// shared seller choice is dropped, and the list view searches with the whole map.
		if (map.containsKey("q") && map.get("q").equals("taobaoandroidttidkey")) {
			ActivityTracker.update(ETaoApplication.context, ChannelUtils.getTtid());
		} else {
			if (map.containsKey("q")) {
				ETaoApplication.sechEditText = (String) map.get("q");
				searchMainListView.getSearchLayout().addKeyword((String) map.get("q"));
			} else {
				ETaoApplication.sechEditText = "";
			}
			selectedSeller.clear();
			canShowSeller = true;
			searchMainListView.startSearch(map);
			// Swiping to the filter page stays off until a SCROLL_OK message turns it on.
			viewSwitcher.setScrollEnabled(false);
		}
	}

	@Override
	protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (viewSwitcherFlag) {
				TaoLog.Loge("Etao", "searchlistActivity onPanelKeyDown");
				viewSwitcher.scrollToPage(0, "default");
				viewSwitcherFlag = false;
				this.disableCurrentSelectProperty();
				return true;
			} else if (searchMainListView.handleBackKey()) {
				return true;
			}
		}
		//在返回前记录数据
		TBStatisticProxy.Adv.onEvent(EventHelper.getPage("CPSearch"),
                2101, EventHelper.getCtrl(CtrlType.BUTTON, "Return"));
		return false;
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 9521: voice search request
		if (requestCode == 9521 && resultCode == RESULT_OK) {
			// Only the first recognizer result is used; the recognizer lists its candidates best
			// first.
			ArrayList<String> speechContent = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			if (searchMainListView.getSearchView() != null) {
				searchMainListView.getSearchView().setVoiceText(speechContent.get(0));
			}
		}
	}
	
	@Override
	public void onDestroy() {
		searchMainListView.onDestroy();
		super.onDestroy();
		isDestroy = true;
		selectedSeller.clear();
		ActivityTracker.update(this, -1);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		searchMainListView.onStop();
	}
	
	@Override
	public void onResume() {
		// isDestroy is cleared here, so a resumed screen again dismisses the dialog when a build
		// completes.
		super.onResume();
		TBStatisticProxy.enterPage(EventHelper.getPage("CPSearch"), EventHelper.getPage("CPSearch"));
		searchMainListView.onResume();
		ActivityTracker.register(this);
		isDestroy = false;
	}

	@Override
	public void onPause() {
		TBStatisticProxy.leavePage(EventHelper.getPage("CPSearch"));
		super.onPause();
	}

	@Override
	public void run() {
		Looper.prepare();
		// The results of the previous build are dropped first, so a data source without a search
		// result leaves every section empty.
		catPath = null;
		categoryTheme = null;
		propertyThemeList.clear();
		catePathList.clear();
		sellerTheme = null;

		// Seller-only results build just the seller theme; the other sections stay empty after the
		// reset above.
		if (webDumyAdapter.isSellerOnly()) {
			if (!isDestroy) {
				SearchResult sResult = webDumyAdapter.getDataSource().getSearchResult();
				if (sResult != null) {
					FilterData sfData = sResult.getFilterData(sResult.getCurrentPath());
					// Missing filter data yields no seller theme.
					sellerList = sfData != null ? sfData.getSellerList() : null;
					if (sellerList != null && sellerList.size() > 0) {
						sellerTheme = new SellerTheme(sellerList, this);
					}
				}
				myDialog.dismiss();
				handler.sendEmptyMessage(MSG_CREATEVIEW_FINISHED);
			}
		} else {
			// Otherwise the path, categories, properties and sellers all come from the filter data
			// for the current path.
			SearchResult sResult = webDumyAdapter.getDataSource().getSearchResult();
			if (sResult != null) {
		        String parentPath = sResult.getCurrentPath();
		        FilterData fData = sResult.getFilterData(parentPath);
		        ArrayList cList = sResult.getPathList(parentPath);
		        // 生成类目
		        catePathList.clear();
		        // Path entries become category path objects only when the path has more than one
		        // level, for example a root plus one child.
		        if (cList != null && cList.size() > 1) {
		            for (int i = 0; i < cList.size(); i++) {
		                FilterData pData = (FilterData) cList.get(i);
		                String pName = pData.getName();
		                Object path = sResult.getCategoryPath(pName);
		                catePathList.add(path);
		            }
		        }

		        // When fData is null, cateList, propDo and sellerList keep the previous build's
		        // values. The old selection object is cleared before it is replaced.
		        if (fData != null) {
		            cateList = fData.getCategoryList();
		            propDo.clear();
		            propDo = fData.getPropertySelection();
		            sellerList = fData.getSellerList();
		        }
		        
		        // Seller source, in order: a non-null list from the filter data, where an empty
		        // list gives no theme; then the shared selectedSeller; otherwise an empty theme,
		        // with canShowSeller set false so the section will not open.
		        if (sellerList != null) {
			        if (sellerList.size() > 0) {
			        	sellerTheme = new SellerTheme(sellerList, this);
			        }
		        } else if (selectedSeller != null && !selectedSeller.isEmpty()) {
		        	if (selectedSeller.size() > 0) {
			        	sellerTheme = new SellerTheme(selectedSeller, this);
			        } 
		        } else {
		        	sellerTheme = new SellerTheme(new ArrayList(), this);
		        	canShowSeller = false;
		        }

		        // 创建类目面板
		        catPath = null;
		        // A path panel is built only for two or more path objects, which matches the check
		        // above.
		        if (catePathList != null && catePathList.size() > 1) {
		        	catPath = new CategoryPath(catePathList, this, handler);
		        }

		        categoryTheme = null;
		        if (cateList != null && cateList.size() > 0) {
		        	categoryTheme = new CategoryTheme(cateList, this, handler);
		        }

		        // 创建属性面板数据
		        propList = propDo.getPropertyGroups();

		        int propertySize = propList.size();
		        propertyThemeList.clear();
		        for (int i = 0; i < propertySize; i++) {
		            PropertyGroup pg = (PropertyGroup) propList.get(i);
		            // 获取属性类型
		            String propTitle = pg.getPropertyType().name;
		            ArrayList sList = pg.getValues();
		            if (sList.size() > 0) {
		            	PropertyTheme pt = new PropertyTheme(propTitle, sList, this);
		            	propertyThemeList.add(pt);
		            }
		        }
			}
			// The fields are all written before this send, and handleMessage reads them on the
			// main thread after it arrives.
			handler.sendEmptyMessage(MSG_CREATEVIEW_FINISHED);
		}
	}

	@Override
	public void onScreenSwitched(int screen) {
		if (screen == 1) {
			TaoLog.Loge("Etao", "searchListActivity onScreenSwitch to 1");
			viewSwitcherFlag = true;
			if (!myDialog.isShowing()) {
				myDialog.show();
			}
			Thread mThread = new Thread(this);
			mThread.start();
		}
		if (screen == 0) {
			disableCurrentSelectProperty();
			resetFilterList();
			viewSwitcherFlag = false;
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(lowPriceEdit.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(highPriceEdit.getWindowToken(), 0);
		}
	}

    @Override
    public int getPanelID() {
        return 6;
    }

}
