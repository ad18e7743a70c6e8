/*
 * Search result list screen. onCreate loads the query from the intent into the shared
 * SearchDataModel, wires up the header, sort bar and list, and then runs the first-page query.
 * Sort changes and list-mode changes arrive through two handler fields, which update the sort bar
 * and the list. fadeHeadSlowly and notifySortViewChangeState are public scroll hooks that slide
 * the header layout away when scrolling down and bring it back when scrolling up. onDestroy
 * removes the handler and listeners this screen put on the singleton model.
 */
package com.cyrarex.mobile.search;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrarex.mobile.common.activity.BaseActivity;
import com.cyrarex.mobile.common.panel.JumpRefer;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.common.util.StringUtil;
import com.cyrarex.mobile.search.srp.view.SearchSortView;
import com.cyrarex.mobile.search.util.SearchUserTrack;
import com.cyrarex.mobile.search.views.SearchFakeHeader;
import com.cyrarex.mobile.search.will.data.SearchDataModel;
import com.cyrarex.mobile.search.will.data.SortType;
import com.cyrarex.mobile.search.will.listmode.ListModeChangeHandler;
import com.cyrarex.mobile.search.will.listmode.ListViewMode;
import com.cyrarex.mobile.search.will.listmode.SearchHeaderManager;
import com.cyrarex.mobile.search.will.views.SearchResultListView;
import com.nineoldandroids.view.ViewHelper;
import com.taobao.etao.R;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

import java.util.HashMap;

public class SearchResultActivity extends BaseActivity {

	/**
	 * Builds a loading dialog that shows msg next to an animated image. Back cannot cancel it, and
	 * a dimAmount of 0 leaves the screen behind it undimmed. It is static, so any context can use
	 * it, and the caller must call show().
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {

		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.loading_dialog, null);// 得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
		// 加载动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				context, R.anim.loading_animation);
		// 使用ImageView显示动画
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		tipTextView.setText(msg);// 设置加载信息

		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

		loadingDialog.setCancelable(false);// 不可以用“返回键”取消
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));// 设置布局
		Window window = loadingDialog.getWindow();
		// 设置属性
		WindowManager.LayoutParams params = window.getAttributes();
		params.dimAmount = 0f;
		window.setAttributes(params);
		return loadingDialog;

	}

	/**
	 * Order matters here. The query's sort is set before queryFirstPage so the new request uses
	 * it. The list is scrolled to the top first, so the fresh first page is shown from its start.
	 */
	private SearchSortView.SearchSortChangeHandler searchSortChangeHandler = new SearchSortView.SearchSortChangeHandler() {

		@Override
		public void onSortChange(SortType sortType) {
			searchHeaderManager.notifySortChanged(sortType);

            mSearchDataModel.getSearchQuery().setSortType(sortType);
			mSearchResultList.backToTop();
            mSearchDataModel.queryFirstPage();
			SearchUserTrack.clickSearchSort(sortType.toString());
			logPageLoad();
		}
	};

	private SearchHeaderManager searchHeaderManager;
	/**
	 * An undefined mode falls back to grid, so the sort bar and the list always get a concrete
	 * mode.
	 */
	private ListModeChangeHandler mListModeChangeHandler = new ListModeChangeHandler() {
		@Override
		public void onListViewModeChange(ListViewMode listViewMode) {
			if (listViewMode == ListViewMode.undefined) {
				listViewMode = ListViewMode.grid;
			}
			mFakeSearchSortView.setListViewMode(listViewMode);
			mSearchResultList.setListMode(listViewMode);
			logPageLoad();
		}
	};

	private LinearLayout mFakeHeaderLayout;
	private SearchResultListView mSearchResultList;
	private SearchFakeHeader mFakeSearchHeader;
	private SearchSortView mFakeSearchSortView;
	private SearchDataModel mSearchDataModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_search_result);
		mSearchDataModel = SearchDataModel.getInstance();
		
		// Must run before setupViews and createPage. setupViews starts the first query, and
		// getPageLoadArgsString reads the query's sort.
		mSearchDataModel.initQueryFromIntent(getIntent());

		setupViews();
        
        this.createPage("Page_SearchList", getPageLoadArgsString(this.getIntent()), new HashMap<String,String>());
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Builds a comma-separated key=value string for the page log and expects the intent to carry
	 * extras. The sort is mapped first: empty or "commend" becomes "default", "sale-desc" becomes
	 * "sales", and any other value passes through. search_action defaults to "initiative", barcode
	 * is added only when present, and searchRecomTbs is appended as it is. For example, a sort of
	 * "sale-desc" with no search_action extra gives the pairs sort=sales and
	 * search_action=initiative.
	 */
	private String getPageLoadArgsString(Intent intent) {
		Bundle bundle = intent.getExtras();
		
		HashMap<String,String> pageProperties = new HashMap<String,String>();
		String sortType = mSearchDataModel.getSearchQuery().getSort();
		if(TextUtils.isEmpty(sortType) || sortType.equals("commend")){
			sortType = "default";
		} else if(sortType.equals("sale-desc")){
			sortType = "sales";
		}

		pageProperties.put("sort", sortType);
		if (bundle.containsKey("search_action")) {
			pageProperties.put("search_action", bundle.getString("search_action"));
		} else {
			pageProperties.put("search_action", "initiative");
		}

		if(bundle.containsKey("barcode")){
		    pageProperties.put("barcode", bundle.getString("barcode"));
		}
		
		String text = StringUtil.join(pageProperties, "=", ",");
		String searchRecomTbs = bundle.getString("searchRecomTbs");
		if (!TextUtils.isEmpty(searchRecomTbs)) {
			text += ("," + searchRecomTbs);
		}
		return text;
	}

	private void logPageLoad() {
	}

	/**
	 * The sort view is found in setupFakeView, so that call must come before it is added to the
	 * header manager. The mode handler is registered before the first query is sent.
	 */
	private void setupViews() {

		mSearchResultList = (SearchResultListView) findViewById(R.id.ly_searh_result_list);

		setupFakeView();

		searchHeaderManager = new SearchHeaderManager();
		searchHeaderManager.addSearchSortView(mFakeSearchSortView);

		mSearchDataModel.setListViewModeChangeHandler(mListModeChangeHandler);

        mSearchDataModel.queryFirstPage();
        
	}

	private void setupFakeView() {
		mFakeHeaderLayout = (LinearLayout) findViewById(R.id.faker_header_layout);

		mFakeSearchHeader = (SearchFakeHeader) findViewById(R.id.fake_search_result_header);
		mFakeSearchHeader
				.setRightFilterClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens panel 48, the filter screen, with an empty bundle, and only when
						// the model has a filter object.
						if (SearchDataModel.getInstance().getSearchFilterDo() != null) {
							TBS.Adv.ctrlClicked(CT.Button, "Filter");
							Bundle bundle = new Bundle();
							PanelManager
									.getInstance()
									.switchPanel(
											48,
											bundle, new JumpRefer("Filter"));
						}
					}
				});
		mFakeSearchHeader.setLeftBackClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PanelManager.getInstance().back();
			}
		});
		mFakeSearchHeader
				.setSearchTextClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						TBS.Adv.ctrlClicked(CT.Button, "SearchBox");
						Bundle bundle = new Bundle();
						// The header text only decides whether a keyword is sent. The model's
						// query keyword wins whenever it is non-empty. For example, with header
						// text "shoes" and model keyword "boots", "boots" is sent; with an empty
						// model keyword, "shoes" is sent. Empty header text sends no keyword at
						// all.
						String keyword = mFakeSearchHeader.mSearchText.getText().toString();
						if (!TextUtils.isEmpty(keyword)) {
						    String query = "";
						    if(SearchDataModel.getInstance().getSearchQuery() != null){
						        query = SearchDataModel.getInstance().getSearchQuery().getQueryKeyWord();
						    }
						    query = TextUtils.isEmpty(query) ? keyword : query;
							bundle.putString("keyword", query);
						}
						PanelManager
								.getInstance()
								.switchPanelWithFinish(
										47,
										bundle);
					}
				});

		// Undone in onDestroy by destroyQueryWordChangeListeners.
		mSearchDataModel.addQueryWordChangeListeners(mFakeSearchHeader);

		mFakeSearchSortView = (SearchSortView) findViewById(R.id.fake_search_sort_header);
		mFakeSearchSortView.setSearchSortChangeHandler(searchSortChangeHandler);
	}

	/**
	 * When scrolling down with pos at 3 or more and the header visible, the header is pushed up by
	 * its full height. Otherwise it follows y while it is partly hidden or while pos is below 3.
	 * When scrolling up, y is clamped to at most 0, and a header above its rest position is shown
	 * and moved to y. For example, a y of 12 becomes 0 and the header snaps back.
	 */
	public void fadeHeadSlowly(float y, boolean isScrollDown, int pos) {
		if (isScrollDown) {
			if (pos >= 3 && mFakeHeaderLayout.getVisibility() == View.VISIBLE) {
			    ViewHelper.setTranslationY(mFakeHeaderLayout, -mFakeHeaderLayout.getHeight());
			} else if ((ViewHelper.getTranslationY(mFakeHeaderLayout)  < 0) || pos < 3) {
			    ViewHelper.setTranslationY(mFakeHeaderLayout, y);
			}
		} else {
			if (y > 0) {
				y = 0;
			}
			if (ViewHelper.getTranslationY(mFakeHeaderLayout) < 0) {
				showAction();
				mFakeHeaderLayout.setVisibility(View.VISIBLE);
				ViewHelper.setTranslationY(mFakeHeaderLayout, y);
			}
		}
	}

	/**
	 * Each branch acts only when the header's visibility differs from the target, so repeated
	 * calls in the same direction do nothing. Scrolling down starts a 500 ms slide up by the
	 * header's own height, then marks it INVISIBLE. Scrolling up first resets the translation to 0
	 * so the slide in from -1 height ends at the rest position.
	 */
	public void notifySortViewChangeState(boolean isScrollDown) {
		if (isScrollDown) {
			if (mFakeHeaderLayout.getVisibility() == View.VISIBLE) {
				TranslateAnimation mHiddenAction = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, -1.0f);
				mHiddenAction.setDuration(500);
				mFakeHeaderLayout.startAnimation(mHiddenAction);
				hiddenAction();
				mFakeHeaderLayout.setVisibility(View.INVISIBLE);
			}
		} else {
			if (mFakeHeaderLayout.getVisibility() == View.INVISIBLE && ViewHelper.getTranslationY(mFakeHeaderLayout) <= 0) {
				showAction();
				ViewHelper.setTranslationY(mFakeHeaderLayout, 0);
				TranslateAnimation mShowAction = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, -1.0f,
						Animation.RELATIVE_TO_SELF, 0.0f);
				mShowAction.setDuration(500);
				mFakeHeaderLayout.startAnimation(mShowAction);
				mFakeHeaderLayout.setVisibility(View.VISIBLE);
			}
		}
 
	}
	
	/**
	 * Only below API level 14 are the header and the sort view hidden or shown themselves, in
	 * addition to the layout.
	 */
	private void hiddenAction(){
    	if (Build.VERSION.SDK_INT < 14){
    		mFakeSearchHeader.setVisibility(View.INVISIBLE);
    		mFakeSearchSortView.setVisibility(View.INVISIBLE);
    	}
    }
	private void showAction(){
    	if (Build.VERSION.SDK_INT < 14){
    		mFakeSearchHeader.setVisibility(View.VISIBLE);
    		mFakeSearchSortView.setVisibility(View.VISIBLE);
    	}
    }
	@Override
	protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public int getPanelID() {

		return 46;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Clears what this screen registered on the singleton model.
		mSearchDataModel.setListViewModeChangeHandler(null);
		mSearchDataModel.destroyQueryWordChangeListeners();
	}
}
