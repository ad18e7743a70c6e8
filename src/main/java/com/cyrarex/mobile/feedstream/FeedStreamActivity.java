/*
 * Shows a home feed: a banner header plus a tab indicator and ViewPager whose pages are
 * FeedStreamFragment instances, one per subscribed channel. The channel list arrives through the
 * Otto FeedTagListDataEvent, which stores it in mFeedChannelList, refreshes tabs and pager, then
 * jumps to any channel requested by the "c_id" extra. onResume decides from the logged-in user id
 * and a resume counter whether to query the channel list again. Selecting a tab routes through
 * switchTo to the adapter, which shows the chosen fragment and hides every other live one, and the
 * scroll header asks that current fragment whether its content is at the top.
 */
package com.cyrarex.mobile.feedstream;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrarex.mobile.common.BootTBSManager;
import com.cyrarex.mobile.common.activity.DoubleClickExitBaseActivity;
import com.cyrarex.mobile.common.panel.JumpRefer;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.feedchannel.data.FeedChannelListItem;
import com.cyrarex.mobile.feedchannel.data.FeedChannelListWrapper;
import com.cyrarex.mobile.feedchannel.model.FeedChannelModel;
import com.cyrarex.mobile.feedstream.fragment.FeedStreamFragment;
import com.cyrarex.mobile.feedstream.will.FeedHomeDataModel;
import com.cyrarex.mobile.feedstream.will.HomeBannerController;
import com.cyrarex.mobile.login.data.LoginInfo;
import com.cyrarex.mobile.login.loginsubscribe.LoginStatusChangedEvent;
import com.cyrarex.mobile.saomiao.ScanLogin;
import com.cyrarex.mobile.stat.PageContext;
import com.cyrarex.mobile.ut.AutoUserTrack;
import com.squareup.otto.Subscribe;
import com.squareup.otto.UIThread;
import com.taobao.etao.R;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.tao.TaoApplication;

import in.srain.cube.util.LocalDisplay;
import in.srain.cube.views.IScrollHeaderFrameHandler;
import in.srain.cube.views.ScrollHeaderFrame;
import in.srain.cube.views.banner.SliderBanner;
import in.srain.cube.views.pager.TabPageIndicator;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class FeedStreamActivity extends DoubleClickExitBaseActivity {

	private TabPageIndicator mCatTabPageIndicator;

	private TextView mBtnEditTag;
	/**
	 * Id of the channel that was current when the edit screen was opened; read back in
	 * editChannelCallBack.
	 */
	private String mLastTagIdBeforeEdit = "";

	private ViewPager mFragmentViewPager;
	private FragmentViewPagerAdapter mPagerAdapter;

	private FeedChannelListWrapper mFeedChannelList;

	private static final String STR_PUSH_CID = "c_id";
	/**
	 * Channel tag id to jump to once a channel list is available; cleared after one lookup in
	 * tryToLocateForDestinationChannel.
	 */
	private String mDestinationCategory;

	private HomeBannerController mHomeBannerController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.feed_stream);
		AutoUserTrack.HomePage.createForActivity(this);
		
		this.setLeftText("\ue632", 24);

		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// bundle.get plus toString accepts the id whatever type the sender put in the extra.
			Object cid = bundle.get(STR_PUSH_CID);
			if (cid != null) {
				mDestinationCategory = cid.toString();
			}
		}

		initHeaderView();

		initCateViews();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			// Replaces any pending destination; a missing extra sets it to null, so no jump
			// happens.
			mDestinationCategory = intent.getStringExtra(STR_PUSH_CID);
		}
	}

	private void initHeaderView() {
		mHomeBannerController = new HomeBannerController((SliderBanner) this.findViewById(R.id.home_banner));

		// Result arrives later as a HomeBannerDataEvent, handled by onHomeBannerDataEvent.
		FeedHomeDataModel.getInstance().queryBannerData();

		this.mTitleHeaderBar.setCustomizedCenterView(R.layout.feed_stream_search_area);

		mTitleHeaderBar.setCenterOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TBS.Page.buttonClicked("SearchBox");
				PanelManager.getInstance().switchPanel(47,
						null, new JumpRefer("SearchBox", "",""));
			}

		});
		
		mTitleHeaderBar.setLeftOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TBS.Page.buttonClicked("Scan");
				PanelManager.getInstance().switchPanel(12,
						null, new JumpRefer("Scan", "",""));
			}

		});

		mBtnEditTag = (TextView) this.findViewById(R.id.tag_edit_btn);

		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					TBS.Page.buttonClicked("MyColumn");
					int currentItemIdx = mFragmentViewPager.getCurrentItem();
					// Any exception here, including one from a position with no channel item, is
					// printed and the edit screen is not opened.
					mLastTagIdBeforeEdit = mPagerAdapter.getFeedChannelItem(currentItemIdx).id;
					// Request code 1000 is matched in onActivityResult to route the result to
					// editChannelCallBack.
					PanelManager.getInstance().switchPanelForResult(FeedStreamActivity.this,
							84, null,
							1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		};
		mBtnEditTag.setOnClickListener(onClickListener);

		final ScrollHeaderFrame frame = (ScrollHeaderFrame) this.getActivity().findViewById(
				R.id.scroll_header_frame);
		frame.setHandler(new IScrollHeaderFrameHandler() {

			@Override
			public boolean hasReachTop() {
				// The frame can only treat a pull as header scrolling when the visible page
				// reports its content is at the top.
				boolean hasReachedTop = mPagerAdapter.checkHasReachedTop();
				return hasReachedTop;
			}

		});
	}

	private void initCateViews() {
		mCatTabPageIndicator = (TabPageIndicator) this.findViewById(R.id.home_list_cat_indicator);
		mFragmentViewPager = (ViewPager) this.findViewById(R.id.home_view_pager);

		mPagerAdapter = new FragmentViewPagerAdapter(this.getSupportFragmentManager());
		mFragmentViewPager.setAdapter(mPagerAdapter);

		// Each tab gets its own holder, since a holder keeps the views it created in fields.
		mCatTabPageIndicator.setViewHolderCreator(new TabPageIndicator.ViewHolderCreator() {

			@Override
			public TabPageIndicator.ViewHolderBase createViewHolder() {
				return new HomeCatItemViewHolder();
			}

		});

		mCatTabPageIndicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				switchTo(position);
			}

		});

		// Bound after the page listener is set, so every page selection reaches switchTo.
		mCatTabPageIndicator.setViewPager(mFragmentViewPager);
	}

	private void tryScanLogin() {
		if (!TextUtils.isEmpty(TaoApplication.qrlogin_url)) {
			String url;
			try {
				url = TaoApplication.qrlogin_url;
				// The shared URL is cleared before decoding so it is consumed once even if
				// decoding throws; a malformed URL is dropped silently.
				TaoApplication.qrlogin_url = "";
				url = URLDecoder.decode(url, "UTF-8").trim();
				ScanLogin scanLogin = new ScanLogin(getActivity());
				scanLogin.login(url);
			} catch (UnsupportedEncodingException e) {
			} catch (IllegalArgumentException e) {
			}
		}
	}

	@Override
	public int getPanelID() {
		return 29;
	}

	@Override
	protected void onDestroy() {
		try {
			super.onDestroy();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Marks the end of the page load timing with the stats manager.
		BootTBSManager.getInstance().end(PageContext.PAGE,"load",21028);

		// Counts resumes; shouldLoad forces a load on the first one.
		onResumeTimes++;
		
		tryScanLogin();

		// When a load starts, locating is left to onFeedTagListDataEvent, which runs after the new
		// list arrives.
		boolean hasBeenInLoading = tryToLoadOrReloadForChannelMayChanged();
		if (!hasBeenInLoading) {
			tryToLocateForDestinationChannel();
		}
	}

	/**
	 * User id recorded when the last channel query was started; an empty value means no user was
	 * logged in then.
	 */
	private String mUserIdForUserWhoseDataHasLoaded;
	private int onResumeTimes = 0;	
	/**
	 * Returns true when the login state differs from the last load: logout (uid empty, recorded
	 * non-empty), login (uid set, recorded empty), or a different user (e.g. recorded "A", now
	 * "B"). Both empty gives false, and the same user gives false, except on the first resume
	 * which always loads.
	 */
	private boolean shouldLoad() {
		boolean shouldLoad = false;
		String uid = LoginInfo.getInstance().getUserId();
		if (TextUtils.isEmpty(uid) && !TextUtils.isEmpty(mUserIdForUserWhoseDataHasLoaded)) {
			shouldLoad = true;
		}
		if (!TextUtils.isEmpty(uid) && TextUtils.isEmpty(mUserIdForUserWhoseDataHasLoaded)) {
			shouldLoad = true;
		}
		if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(mUserIdForUserWhoseDataHasLoaded)) {
			if (!uid.equals(mUserIdForUserWhoseDataHasLoaded)) {
				shouldLoad = true;
			} else {
				shouldLoad = false;
			}
		}
		if(onResumeTimes == 1) shouldLoad = true;
		return shouldLoad;
	}

	private boolean tryToLoadOrReloadForChannelMayChanged() {
		boolean hasLoaded = false;

		if (shouldLoad()) {
			// Recorded before the query starts, so a later resume with the same user does not
			// query again.
			mUserIdForUserWhoseDataHasLoaded = LoginInfo.getInstance().getUserId();
			loadOrReload();
			hasLoaded = true;
		}

		return hasLoaded;
	}

	private void loadOrReload() {
		FeedChannelModel.getInstance().queryDataForCurrentUser();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1000) {
			editChannelCallBack(resultCode);
		}
	}
	
	private void editChannelCallBack(int resultCode) {
		// Result code 1 forces a fresh list request; its data event then rebuilds tabs and pages.
		if (resultCode == 1) {
			int pos = mFeedChannelList.indexOfTagId(mLastTagIdBeforeEdit);
			if (pos == -1) {
				// FIXME need a nice way to distinct it
			}

			FeedChannelModel.getInstance().forceRequestList();
		}
	}

	private void switchTo(int position) {
		mPagerAdapter.switchTO(position);
	}

	private class HomeCatItemViewHolder extends TabPageIndicator.ViewHolderBase {

		private TextView textView;
		private TextView bottomView;

		/**
		 * Underline colour for the selected tab; COLOR_TEXT_NORMAL is the underline for all
		 * others.
		 */
		private final int COLOR_TEXT_SELECTED = Color.parseColor("#377bee");
		private final int COLOR_TEXT_NORMAL = Color.parseColor("#e5e5e5");

		@Override
		public View createView(LayoutInflater layoutInflater, int position) {
			View view = layoutInflater.inflate(R.layout.feed_category_tab, null);
			textView = (TextView) view.findViewById(R.id.category_text);
			bottomView = (TextView) view.findViewById(R.id.category_bottom_line_normal);
			return view;
		}

		@Override
		public void updateView(int position, boolean isCurrent) {
			// Tab width grows with the name: (length + 2) * 15 dp, e.g. a 4-character name gives
			// 90 dp before conversion to pixels.
			String channelName = mFeedChannelList.getList().get(position).getHomeDisplayName();
			int itemWidth = (channelName.length() + 2) * 15;
			textView.setWidth(LocalDisplay.dp2px(itemWidth));
			textView.setText(channelName);

			if (isCurrent) {
				bottomView.setBackgroundColor(COLOR_TEXT_SELECTED);
				textView.setTextColor(TaoApplication.context.getResources().getColor(
						R.color.total_tab_current_font));
			} else {
				bottomView.setBackgroundColor(COLOR_TEXT_NORMAL);
				textView.setTextColor(TaoApplication.context.getResources().getColor(
        						R.color.total_tab_font));
			}

		}

	}

	/**
	 * Keeps a position-to-fragment map of pages the pager has instantiated and not yet destroyed,
	 * so switchTO can show or hide only live fragments.
	 */
	private class FragmentViewPagerAdapter extends FragmentStatePagerAdapter {

		private FeedStreamFragment mCurrentFragment;
		private final SparseArray<FeedStreamFragment> mPageReferences = new SparseArray<FeedStreamFragment>();

		public FragmentViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		 public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object); 
		    // Dropping the reference keeps switchTO from showing or hiding a fragment the pager
		    // has destroyed.
		    mPageReferences.remove(position);
		 }

		@Override
		public Fragment getItem(int position) {
			FeedChannelListItem item = mFeedChannelList.getList().get(position);

			FeedStreamFragment fragment = FeedStreamFragment.init(item, position);

			mPageReferences.put(position, fragment);

			return fragment;
		}

		public FeedChannelListItem getFeedChannelItem(int pos) {
			// Returns null for a negative or out-of-range position, or before any list has been
			// loaded.
			return (pos >= 0 && mFeedChannelList != null && mFeedChannelList.getList().size() > pos) ? mFeedChannelList
					.getList().get(pos) : null;
		}
		
		@Override
		public int getItemPosition(Object object){
			// After notifyDataSetChanged, a fragment whose tag left the list or moved to another
			// index returns POSITION_NONE so the pager recreates it; others fall back to the
			// default.
			if (object instanceof FeedStreamFragment && mFeedChannelList != null) {
				FeedStreamFragment fragment = (FeedStreamFragment)object ;
				int pos = mFeedChannelList.indexOfTagId(fragment.getTagId()) ;
				if (pos == -1 || pos != fragment.getPosition()) {
					return POSITION_NONE ;
				}
			}
			return super.getItemPosition(object);
		}

		@Override
		public int getCount() {
			// Zero until the first channel list arrives, so the pager stays empty before then.
			return mFeedChannelList == null ? 0 : mFeedChannelList.getList().size();
		}
		

		public void switchTO(final int position) {
			int len = mPageReferences.size();
			
			// The page may not be created yet when the selection fires; the call is re-posted to
			// the pager's message queue and retried until getItem has registered it.
			if (mPageReferences.get(position) == null) {
				mFragmentViewPager.post(new Runnable() {

					@Override
					public void run() {
						mPagerAdapter.switchTO(position);
					}

				});
			} else {
				// Only the selected fragment is shown and becomes mCurrentFragment; every other
				// live fragment is hidden.
				for (int i = 0; i < len; i++) {
					int key = mPageReferences.keyAt(i);
					FeedStreamFragment fragment = mPageReferences.get(key);
					if (key == position) {
						mCurrentFragment = fragment;
						fragment.show();
					} else {
						fragment.hide();
					}
				}
			
				FeedChannelListItem item = this.getFeedChannelItem(position);
				
				if(item != null){
					// Builds the stats argument, e.g. id 12 and type 3 give
					// "column_id=12,column_type=3".
					String args = "column_id="+item.id+",column_type="+item.type;
					TBS.Adv.ctrlClicked(CT.Button, "FeedColumn", args);
				}
			}

		}

		public boolean checkHasReachedTop() {
			// With no page selected yet, the header frame is told the content is at the top.
			if (mCurrentFragment == null) {
				return true;
			}

			return mCurrentFragment.checkContentHasReachTop();
		}

	}

	@Subscribe
	public void onFeedTagListDataEvent(final FeedChannelModel.FeedTagListDataEvent event) {
		mFeedChannelList = FeedChannelModel.getInstance().getSubscribedList();

		// Both views re-read mFeedChannelList, so it is replaced first.
		mCatTabPageIndicator.notifyDataSetChanged();
		mPagerAdapter.notifyDataSetChanged();

		tryToLocateForDestinationChannel();
	}

	private void tryToLocateForDestinationChannel() {
		int currentItem = mFragmentViewPager.getCurrentItem();
		// The lookup happens only once a list exists; until then the destination is kept for the
		// next data event.
		if (mFeedChannelList != null && !TextUtils.isEmpty(mDestinationCategory)) {
			int index = mFeedChannelList.indexOfTagId(mDestinationCategory);
			mDestinationCategory = null;
			// An unknown tag id leaves the current page selected.
			if (index != -1) {
				currentItem = index;
			}
		}

		mCatTabPageIndicator.moveToItem(currentItem);
	}
	
	@Subscribe
	@UIThread
	public void onLoginStatusChanged(LoginStatusChangedEvent event) {
		// Only automatic logins of type 1 re-check the channel list here; shouldLoad still decides
		// whether a query starts.
		if (event.isAutoLogin()) {
			switch (event.getLoginType()) {
				case 1:
					tryToLoadOrReloadForChannelMayChanged();
					break;
				default:
					break;
			}
		}
	}
	
	@Subscribe
	public void onHomeBannerDataEvent(final FeedHomeDataModel.HomeBannerDataEvent event) {
		mHomeBannerController.updateBanner(event);
	}

}
