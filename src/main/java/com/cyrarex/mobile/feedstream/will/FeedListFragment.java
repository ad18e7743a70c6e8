/*
 * Shows one feed-stream channel as a list built by FeedStreamListViewWrapper from the tagId, type
 * and cate arguments. It checks the server for new items when it resumes after being away long
 * enough. On resume it registers with the event bus and may call autoRefreshLogic. That method
 * asks an update API for a count and, when the count is positive, slides down a tip that closes
 * after five seconds or passes a tap to the list wrapper's handler. The tip's shown state lives
 * both here and in FeedStreamListViewWrapper.isShowingUpdateTips, and closeRefreshTips clears
 * both.
 */
package com.cyrarex.mobile.feedstream.will;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrarex.datalogic.resultdo.ListResultDO;
import com.cyrarex.mobile.common.adapter.CommonListUpdateTimeManager;
import com.cyrarex.mobile.common.listview.CommonListViewWrapper;
import com.cyrarex.mobile.common.listview.ViewPagerListView;
import com.cyrarex.mobile.common.otto.BusProvider;
import com.cyrarex.mobile.common.panel.JumpRefer;
import com.cyrarex.mobile.common.util.GlobalConfig;
import com.cyrarex.mobile.common.util.TimeStampUtil;
import com.cyrarex.mobile.feedchannel.data.FeedChannelItem;
import com.cyrarex.mobile.feedchannel.data.FeedChannelListItem;
import com.cyrarex.mobile.feedstream.connectorhelper.FeedStreamParser;
import com.cyrarex.mobile.feedstream.listview.FeedStreamListViewWrapper;
import com.cyrarex.mobile.jump.JumpModule;
import com.cyrarex.mobile.login.data.LoginInfo;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.EtaoMtopStandardHandler;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.mobile.views.LoadMoreListView;
import com.cyrarex.mobile.youhui.uicomponent.BannerFragment;
import com.cyrarex.util.ToastUtil;
import com.squareup.otto.Subscribe;
import com.taobao.etao.R;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.tao.TaoApplication;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class FeedListFragment extends Fragment {
	public static final String FEED_STREAM_BANNER_TMS_URL = "feed_stream_banner";

	private FeedListDataModel mFeedListDataModel;

	private ViewPagerListView mListView;
	private LoadMoreListView mLoadMoreListView;
	private View headerView;
	private LayoutInflater layoutInflater;
	private String tagName = "";
	private int type = 0;
	private String tagId = "";
	public FeedStreamListViewWrapper listView;
	private BannerFragment commmonbanner;
	private FeedChannelListItem mFeedChannelListItem;
	private TextView autoRefreshTips;
	private LinearLayout refresh_layout;
	private TextView refresh_button;
	/**
	 * Shared by every instance; onResume compares returnTime with leaveTime, so the update check
	 * runs only when the gap exceeds home_refresh_time seconds.
	 */
	public static long leaveTime = 0l;
	public static long returnTime = 0L;
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * True while this fragment's update tip is visible; it is mirrored by the static flag in
	 * FeedStreamListViewWrapper.
	 */
	private boolean isShowingUpdateTips = false;

	/**
	 * The channel item goes through the private constructor, but onCreateView and autoRefreshLogic
	 * read their settings from getArguments(), so the fragment also needs an arguments Bundle
	 * holding tagId, type and cate.
	 */
	public static FeedListFragment create(FeedChannelListItem feedChannelListItem) {
		FeedListFragment fragment = new FeedListFragment(feedChannelListItem);
		return fragment;
	}

	/**
	 * The framework uses this public no-argument constructor when it recreates the fragment, which
	 * leaves mFeedChannelListItem null.
	 */
	public FeedListFragment() {
	}

	private FeedListFragment(FeedChannelListItem feedChannelListItem) {
		mFeedChannelListItem = feedChannelListItem;
	}

	private void setupViews() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The header view is inflated once per instance from the application context, before any
		// fragment view exists.
		layoutInflater = LayoutInflater.from(TaoApplication.context);
		headerView = layoutInflater.inflate(R.layout.feed_stream_header, null);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layoutView = inflater.inflate(R.layout.feed_stream_list_fragment, container, false);
		// Without arguments, needBanner stays false and tagId, type and tagName keep their
		// defaults, so the wrapper gets an empty channel item.
		boolean needBanner = false;
		Bundle bundle = getArguments();
		FeedChannelItem item = new FeedChannelItem();
		if (bundle != null) {
			tagId = bundle.getString("tagId");
			type = bundle.getInt("type");
			tagName = bundle.getString("cate");
			needBanner = bundle.getBoolean("needBanner");
			item.setType(type);
			item.setId(tagId);
			item.setName(tagName);
		}
		autoRefreshTips = (TextView) layoutView.findViewById(R.id.auto_refresh_tips);
		mListView = (ViewPagerListView) layoutView.findViewById(R.id.common_listview);
		mListView.setVerticalScrollBarEnabled(false);
		refresh_layout = (LinearLayout) layoutView.findViewById(R.id.refresh_layout);
		refresh_button = (TextView) layoutView.findViewById(R.id.refresh_button);
		listView = new FeedStreamListViewWrapper(R.id.feed_stream_listview, layoutView, getActivity(), item);
		// The wrapper receives the negation of needBanner.
		if (needBanner) {
			listView.initView(false);
		} else {
			listView.initView(true);
		}

		// A channel with a name starts scrolled to FeedStreamListViewWrapper.SCROLL_X.
		if (!TextUtils.isEmpty(tagName)) {
			mListView.scrollTo(0, FeedStreamListViewWrapper.SCROLL_X);
		}

		refresh_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only a logged-in user can retry: the wrapper restarts its refresh and the retry
				// panel is swapped back for the list. Otherwise a toast asks the user to log in
				// again.
				if (LoginInfo.getInstance().isLogin()) {
					listView.doStartSearchRefreshForFeedStream();
					refresh_layout.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
				} else {
					ToastUtil.showToast(getActivity(), "请重新登录一下吧");
				}

			}
		});

		return layoutView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The fragment is registered only between onResume and onPause, so onEventHandler receives
		// events only while it is in front.
		BusProvider.getInstance().register(this);
		returnTime = System.currentTimeMillis();
		// home_refresh_time is in seconds; with a value of 300, the check runs once more than
		// 300000 ms have passed since leaveTime.
		int homeRefreshTime = GlobalConfig.getInstance().getInt("home_refresh_time");
		if (returnTime - leaveTime > homeRefreshTime * 1000) {
			autoRefreshLogic();
		}
	}

	@Override
	public void onPause() {
		BusProvider.getInstance().unregister(this);
		super.onPause();
	}

	/**
	 * Asks the server how many items are new for this channel and shows the slide-down tip when
	 * the count is above zero; nothing is shown on error.
	 */
	private void autoRefreshLogic() {
		String tagId = getArguments().getString("tagId");
		// The int argument is turned into text so it can be compared with "1" below; an empty
		// tagId or type stops the method before any listener or request is set up.
		String type = getArguments().get("type").toString();
		if (tagId == null || tagId.equals("") || type == null || type.equals("")) {
			return;
		}

		// A tap on the tip passes control to the list wrapper through its handler and slides the
		// tip away over 400 ms.
		autoRefreshTips.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = Message.obtain();
				msg.what = 4444444;
				listView.handler.sendMessage(msg);
				closeRefreshTips(400);
			}
		});

		Map<String, String> params = new HashMap<String, String>();
		// The request always carries n=0 and tagId; updateTime is added only when a saved time
		// exists.
		params.put("n", String.valueOf(0));
		params.put("tagId", tagId);

		MtopApiInfo apiInfo = MtopApiInfo.FEED_STREAM_LIST_GET_UPDATE;
		// This is the key under which CommonListUpdateTimeManager keeps times for this channel;
		// isNeedRefresh builds the same key from tagName.
		String activityName = FeedStreamParser.class.getSimpleName() + getArguments().getString("cate");
		// Type 1 uses the login variant of the update API with the saved refresh time; every other
		// type uses the plain API with the saved server time.
		if (type.equals("1")) {
			apiInfo = MtopApiInfo.FEED_STREAM_LIST_LOGIN_GET_UPDATE;
			setMtopParas( params, activityName, CommonListUpdateTimeManager.UpdateType.UPDATE_REFRESH_TIME);
		} else {
			setMtopParas( params,  activityName, CommonListUpdateTimeManager.UpdateType.UPDATE_SERVER_TIME);
		}

		EtaoMtopConnector feedListMtopConnector = new EtaoMtopConnector(apiInfo);
		feedListMtopConnector.asyncRequest(params, new EtaoMtopStandardHandler() {
			@Override
			public void onSuccessInUI(EtaoMtopResult mtopResult) {
				ListResultDO updateResult = (ListResultDO) mtopResult.getData();
				if (updateResult != null) {
					Integer updateCount = updateResult.getUpdateCount();
					// Only a positive count shows the tip. It slides down by its own height over
					// 800 ms, and both shown flags are set so a later closeRefreshTips animates it
					// away.
					if (updateCount != 0 && updateCount > 0) {
						autoRefreshTips.setText("一淘为您找到了" + updateCount + "条新推荐，点击刷新");
						autoRefreshTips.setAnimation(refreshTipsAnimation(0.0f, 0.0f, 0.0f, 1.0f, 800,autoRefreshTips));
						autoRefreshTips.setVisibility(View.VISIBLE);
						isShowingUpdateTips = true;
						FeedStreamListViewWrapper.isShowingUpdateTips = true;
						// Five seconds later the tip closes over 800 ms; if a tap or show() has
						// already closed it, closeRefreshTips only clears the flags.
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								closeRefreshTips(800);

							}
						}, 5 * 1000);
					}
				}
			}

			@Override
			public void onErrorInUI(EtaoMtopResult mtopResult) {

			}
		});
	}

	/**
	 * updateTime is added only when a non-empty value is saved for this key and type, so a first
	 * request goes out without it.
	 */
	private void setMtopParas( Map<String, String> params, String activityName,
			CommonListUpdateTimeManager.UpdateType type) {
		String time = CommonListUpdateTimeManager.getValue(activityName, type); 
		if (!TextUtils.isEmpty(time)) {
			params.put("updateTime", time);
		}
	}

	/**
	 * The tip is animated up by its own height and hidden only when either flag says it is
	 * showing; both flags are then cleared, so a second call does nothing visible.
	 */
	private void closeRefreshTips(final int closeMilliSecond) {
		if (isShowingUpdateTips || FeedStreamListViewWrapper.isShowingUpdateTips) {
			autoRefreshTips.setAnimation(refreshTipsAnimation(0.0f, 0.0f, 0.0f, -1.0f, closeMilliSecond,autoRefreshTips));
			autoRefreshTips.setVisibility(View.GONE);
		}
		isShowingUpdateTips = false;
		FeedStreamListViewWrapper.isShowingUpdateTips = false;
	}

	/**
	 * Builds a translation measured in multiples of the tip's own size. fillAfter keeps the moved
	 * image only until clearAnimation, so the end listener replaces it with real layout margins.
	 */
	private Animation refreshTipsAnimation(float fromXValue, float toXValue, float fromYValue, final float toYValue,
			int animationTime, final TextView autoRefreshTips) {
		Animation inFromLeft = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromXValue,
				Animation.RELATIVE_TO_SELF, toXValue, Animation.RELATIVE_TO_SELF, fromYValue,
				Animation.RELATIVE_TO_SELF, toYValue);// 设置位移动画，
		inFromLeft.setDuration(animationTime);// 动画时间
		inFromLeft.setFillAfter(true);// 停在动画结束的位置
		inFromLeft.setInterpolator(new AccelerateDecelerateInterpolator());
		//设置相应的动画监听器
		inFromLeft.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// After a slide down the top margin becomes 0; after a slide up it becomes minus
				// the height. For a 40 px tip, toYValue -1.0 gives a topMargin of -40.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, autoRefreshTips.getHeight());
				params.leftMargin = 0;
				if (toYValue == 1.0f)
					params.topMargin = 0;
				else if (toYValue == -1.0f)
					params.topMargin = (int) toYValue * autoRefreshTips.getHeight();
				autoRefreshTips.setLayoutParams(params);
				autoRefreshTips.clearAnimation();
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

		return inFromLeft;
	}
	
	
	
	
	@Subscribe
	public void onEventHandler(CommonListViewWrapper.EmptyListFirstEvent event) {
		// Only the channel whose name matches the event reacts, by replacing its list with the
		// retry panel.
		if (tagName.equals(event.getChannelName())) {
			refresh_layout.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
	}

	/**
	 * Starts a pull refresh only when the last server update for this channel is more than a
	 * minute old, and always closes any update tip.
	 */
	public void show() {
		if (isNeedRefresh()) {
			listView.startPullRefresh();
		}
		closeRefreshTips(400);
	}

	public void hide() {

	}

	public boolean checkContentHasReachTop() {
		// Counts as at the top when the list is empty or its first row is shown and sits at y 0.
		return (mListView.getChildCount() == 0
				|| (mListView.getFirstVisiblePosition() == 0 && mListView.getChildAt(0).getTop() == 0));
	}

	/**
	 * A missing or non-numeric saved time makes parseLong throw, which is caught and means no
	 * refresh. For example, a saved time of 1000000 and a current time of 1070000 give 70000 >
	 * 60000, so the result is true.
	 */
	private boolean isNeedRefresh() {
		String lastUpdateTimeStr = CommonListUpdateTimeManager.getValue(FeedStreamParser.class.getSimpleName()
				+ tagName, CommonListUpdateTimeManager.UpdateType.UPDATE_SERVER_TIME);
		try {
			long lastUpdateTime = Long.parseLong(lastUpdateTimeStr);
			if (TimeStampUtil.getInstance().getCurrentTime() - lastUpdateTime > 60 * 1000) {
				return true;
			}
		} catch (Exception e) {
			// 出错，不刷新
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void onDestroyView() {
		// Errors from the wrapper's teardown are printed and swallowed so that view destruction
		// continues.
		try {
			super.onDestroyView();
			if (listView != null) {
				listView.onDestroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mLoadMoreListView != null) {
			mLoadMoreListView.setOnItemClickListener(mOnItemClickListener);
		}
	}

	public String getTagId() {
		return tagId;
	}

	/**
	 * Opens the tapped item's url through JumpModule with Home/FeedsList as the referrer. It logs
	 * an advert click when the item has a tbs value and a plain button click otherwise; items
	 * without a url are ignored.
	 */
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			int index = position;
			FeedListItem item = mFeedListDataModel.getListPageInfo().getItem(index);
			if (null != item && !TextUtils.isEmpty(item.getUrl())) {

				if (!TextUtils.isEmpty(item.getTbs())) {
					TBS.Adv.ctrlClicked(CT.Button, "FeedsList", item.getTbs());
				} else {
					TBS.Page.buttonClicked("FeedsList");
				}

				JumpRefer jumpRefer = new JumpRefer();
				jumpRefer.page = "Home";
				jumpRefer.ctrlName = "FeedsList";
				jumpRefer.args = item.getTbs();

				JumpModule.jumpToPageByEtaoSchema(item.getUrl(), jumpRefer);
			}
		}
	};

}
