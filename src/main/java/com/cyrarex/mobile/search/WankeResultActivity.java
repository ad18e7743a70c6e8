/*
 * Shows a search result list backed by the shared WankeDataModel instance. initView registers the
 * sort header as a sort-change listener, loads the query from the intent and requests the first
 * page. The public methods fadeHeadSlowly and notifySortViewChangeState take scroll state from
 * their callers. They slide or animate the header block, which holds the search header and the
 * sort view, in and out. Because the model is shared, onDestroy clears its three listener lists.
 */
package com.cyrarex.mobile.search;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.cyrarex.mobile.common.activity.BaseActivity;
import com.cyrarex.mobile.search.views.SearchFakeHeader;
import com.cyrarex.mobile.search.wanke.data.WankeDataModel;
import com.cyrarex.mobile.search.wanke.views.WankeSortView;
import com.nineoldandroids.view.ViewHelper;
import com.taobao.etao.R;

/**
 * 万客继续搜索界面
 * 
 */
public class WankeResultActivity extends BaseActivity {

	private LinearLayout mFakeHeaderLayout;

	private SearchFakeHeader mSearchFakeHeader;

	private WankeSortView mWankeSortView;

	private WankeDataModel mWankeDataModel;

	/************************************************************************************************************** LifeCircle Func **********************************************************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.wanke_search_activity);

		initView();

		createPage("Page_SearchwankeList");
	}

	private void initView() {
		mFakeHeaderLayout = (LinearLayout) findViewById(R.id.wanke_faker_header_layout);
		mSearchFakeHeader = (SearchFakeHeader) findViewById(R.id.fake_search_result_header);
		mWankeSortView = (WankeSortView) findViewById(R.id.fake_search_sort_header);
		mWankeDataModel = WankeDataModel.getInstance();
		// The listener is registered before the query starts, so the sort view sees changes from
		// the first load.
		mWankeDataModel.addWankeSortChangeListener(mWankeSortView);

		mWankeDataModel.initQueryFromIntent(getIntent());
		mWankeDataModel.queryFirstPage();
	}

	public void fadeHeadSlowly(float dis, boolean scrollDown, int top,
			int width, int sortTop) {
		if (mFakeHeaderLayout == null) {
			return;
		}

		if (scrollDown == true) {
			// Scrolling down with top at 4 or more while the header is visible parks it fully
			// above its position. For example, a height of 120 gives a translation of -120.
			if (top >= 4
					&& View.VISIBLE == mFakeHeaderLayout.getVisibility()) {
				// 目的就是为了筛选列不超出boundary
				ViewHelper.setTranslationY(mFakeHeaderLayout,
						-mFakeHeaderLayout.getHeight());
			} else if (ViewHelper.getTranslationY(mFakeHeaderLayout) >= 0
					&& top >= 4) {

				// When the header is already at or below its rest position and top is 4 or more,
				// nothing changes.
				return;
			} else {
				// Otherwise the header follows the scroll distance directly.
				ViewHelper.setTranslationY(mFakeHeaderLayout, dis);
			}
		} else {
			// Scrolling up never moves the header below its rest position: dis 15 becomes 0, and
			// dis -30 stays -30.
			dis = dis > 0 ? 0 : dis;
			if (ViewHelper.getTranslationY(mFakeHeaderLayout) < 0) {
				mFakeHeaderLayout.setVisibility(View.VISIBLE);

				// The sort view shows only once sortTop is at or above the search header's height.
				if (sortTop > mSearchFakeHeader.getHeight()) {
					mWankeSortView.setVisibility(View.INVISIBLE);
				} else {
					mWankeSortView.setVisibility(View.VISIBLE);
				}

				ViewHelper.setTranslationY(mFakeHeaderLayout, dis);
			} else {
				if (sortTop > mSearchFakeHeader.getHeight()) {
					mWankeSortView.setVisibility(View.INVISIBLE);
				} else {
					showAction();
					mWankeSortView.setVisibility(View.VISIBLE);
				}
			}
		}

	}

	public void notifySortViewChangeState(boolean scrollDown) {
		if (scrollDown == true) {
			// The header hides with a 500 ms slide up by its own full height. It is marked
			// INVISIBLE right after the animation starts.
			if (mFakeHeaderLayout.getVisibility() == View.VISIBLE) {
				// 由于隐藏fakeHeader的时候，是使用的下滑list，因此 需要向上而隐藏这个fak，所以是-1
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
			// The header shows again only from INVISIBLE with no downward offset. Its translation
			// is reset to 0, so the slide-in from -1 height ends at rest.
			if (mFakeHeaderLayout.getVisibility() == View.INVISIBLE
					&& ViewHelper.getTranslationY(mFakeHeaderLayout) <= 0.0f) {
				ViewHelper.setTranslationY(mFakeHeaderLayout, 0.0f);

				TranslateAnimation mShowAction = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, -1.0f,
						Animation.RELATIVE_TO_SELF, 0.0f);
				mShowAction.setDuration(500);
				mFakeHeaderLayout.startAnimation(mShowAction);
				showAction();
				mFakeHeaderLayout.findViewById(R.id.fake_search_sort_header)
						.setVisibility(View.VISIBLE);

				mFakeHeaderLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	private void hiddenAction() {
		// Below API level 14 the child views are also toggled directly; on newer versions these
		// methods do nothing.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			mSearchFakeHeader.setVisibility(View.INVISIBLE);
			
			mWankeSortView.setVisibility(View.INVISIBLE);
		}
	}

	private void showAction() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			mSearchFakeHeader.setVisibility(View.VISIBLE);
			
			mWankeSortView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public int getPanelID() {
		return 62;
	}

	@Override
	protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key, so no key is consumed here.
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// All three listener lists on the shared model are emptied after the base teardown.
		WankeDataModel.getInstance().clearWordChangedListener();
		WankeDataModel.getInstance().clearSearchDataListener();
		WankeDataModel.getInstance().clearSortChangeListener();
	}

}
