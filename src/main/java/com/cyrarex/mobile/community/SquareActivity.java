/*
 * Builds the square list screen in two stages. A background task turns the square config into
 * rows: hot taverns three per row, one car row, then life experiences three per row. On the UI
 * thread it installs the adapter, starts paging best-info items twenty at a time, and requests
 * member counts for the collected taverns through a cache read with a five-minute limit.
 * Pull-to-refresh rebuilds the list, tavern map and page counter, and replies to requests made
 * against an older list are dropped and asked again. Whenever the list stops scrolling, the ids of
 * the visible best-info items are logged.
 */
package com.cyrarex.mobile.community;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.cyrarex.mobile.cache.CacheCenterModule;
import com.cyrarex.mobile.cache.CacheMtopHandler;
import com.cyrarex.mobile.cache.EtaoCacheResult;
import com.cyrarex.mobile.common.activity.DoubleClickExitBaseActivity;
import com.cyrarex.mobile.common.view.pull.CommonListView;
import com.cyrarex.mobile.common.view.pull.PullToRefreshBase;
import com.cyrarex.mobile.common.view.pull.data.PinnedTitleBaseDO;
import com.cyrarex.mobile.community.adapter.SquareAdapter;
import com.cyrarex.mobile.community.config.SquareConfig;
import com.cyrarex.mobile.community.data.BestInfoDO;
import com.cyrarex.mobile.community.data.BestInfoMtopData;
import com.cyrarex.mobile.community.data.CarDO;
import com.cyrarex.mobile.community.data.CarTavernItemDo;
import com.cyrarex.mobile.community.data.HotTavernItemDO;
import com.cyrarex.mobile.community.data.LifeExperienceDO;
import com.cyrarex.mobile.community.data.LifeExperienceItemDO;
import com.cyrarex.mobile.community.data.SquareConfigDO;
import com.cyrarex.mobile.community.data.TavernDO;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.EtaoMtopStandardHandler;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.mobile.search.wanke.data.WankeInfo;
import com.cyrarex.mobile.wanke.data.InnBase;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.xstate.R;

/**
 * 小栈
 */
public class SquareActivity extends DoubleClickExitBaseActivity {
	private static final String PAGE_NAME = "Square";
	/**
	 * One fixed key is used for member info whatever tavern ids were requested.
	 */
	private static final String CACHE_KEY = "tavernMember7";
	/** 5分钟缓存时间 **/
	private static final int CACHE_TIME = 5 * 60 * 1000;
	/** 每页分页数量 */
	private static final int PAGE_DATA_COUNT = 20;

	private CommonListView mListView;
	private SquareAdapter mAdapter;
	/**
	 * Set before each best-info request and cleared in both callbacks; while it is true
	 * loadBestInfo returns at once, so scroll, retry and refresh cannot stack requests.
	 */
	private volatile boolean mRunning;
	/**
	 * Replaced by a new list on every initData call; its identity is what reloadIfStale compares
	 * against.
	 */
	private List<PinnedTitleBaseDO> itemsDataList;
	private CacheCenterModule mCacheModule;
	/**
	 * Maps tavern id to tavern, filled by generateConfigItems; a repeated id keeps the later
	 * tavern. It supplies the ids for the member request and is passed to fillMemberCount.
	 */
	Map<String, TavernDO> mTaverns;
	/**
	 * Count of accepted best-info pages; the request offset is mCurrentPage * 20, so after two
	 * pages s is 40.
	 */
	private int mCurrentPage;
	/**
	 * True once the config rows are shown; it decides whether a retry reloads only best info, and
	 * whether a stale reply asks again.
	 */
	private boolean mInited;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, com.taobao.etao.R.layout.activity_square);
		createPage(PAGE_NAME);
		setHeaderTitle("小栈");
		mTitleHeaderBar.setLeftOnClickListener(null);
		setLeftText("");

		mListView = (CommonListView) findViewById(com.taobao.etao.R.id.listview);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Clearing the flag first means a retry during the reload rebuilds everything, and
				// a stale best-info reply waits for the new config instead of asking again.
				mInited = false;
				// 下拉时需要从头加载所有数据
				initData();
			}
		});

		mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				TBS.Adv.ctrlClicked(CT.Button, "Scroll");
				// Each time the end is reached the next page is requested; mRunning ignores the
				// call while one is in flight.
				loadBestInfo();
			}
		});

		mListView.setOnRetryListener(new CommonListView.OnRetryListener() {
			@Override
			public void onRetry() {
				// 如果已经加载了所有的数据,仅需要重新得到精华爆料数据即可
				if (mInited) {
					loadBestInfo();
				} else {
					initData();
				}
			}
		});

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			// The last values from onScroll, read when scrolling becomes idle.
			private int mFirstVisibleItem;
			private int mVisibleItemCount;
			private String mLastVisibleWankeIds;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 滚动停止时统计可见的精华爆料id
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					StringBuilder wankeIdBuilder = new StringBuilder("wanke_id=");
					// Positions past the end of the data list are skipped.
					for (int i = 0; i < mVisibleItemCount; i++) {
						int position = mFirstVisibleItem + i;
						PinnedTitleBaseDO itemData = null;
						if (position < itemsDataList.size()) {
							itemData = itemsDataList.get(position);
						}
						if (itemData != null && itemData instanceof BestInfoDO) {
							// A separator goes before every id but the first, so ids 5 and 9 give
							// "wanke_id=5_9".
							if (wankeIdBuilder.length() > "wanke_id=".length()) {
								wankeIdBuilder.append("_");
							}

							wankeIdBuilder.append(((BestInfoDO) itemData).getId());
						}
					}

					// Logging happens only when the visible set changed, so stopping again on the
					// same items logs nothing.
					if (!wankeIdBuilder.toString().equals(mLastVisibleWankeIds)) {
						TBS.Adv.ctrlClicked(CT.Button, "ScrollStop", wankeIdBuilder.toString());
						mLastVisibleWankeIds = wankeIdBuilder.toString();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				mFirstVisibleItem = firstVisibleItem;
				mVisibleItemCount = visibleItemCount;
			}
		});

		// The real adapter is set in onPostExecute once the config rows exist.
		mListView.setAdapter(null);// 先置null
		setOnClickHeaderCenterBackToTopHandler(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListView.getRefreshableView().setSelection(0);
			}
		});

		// need load all data
		initData();
	}

	// 初始化数据
	private void initData() {
		// Fresh objects on every call, so a best-info reply tied to the old list is caught by
		// reloadIfStale.
		mCacheModule = new CacheCenterModule();
		itemsDataList = new ArrayList<PinnedTitleBaseDO>();
		mTaverns = new HashMap<String, TavernDO>();
		mCurrentPage = 0;

		SquareTask task = new SquareTask();
		task.execute();
	}

	/**
	 * 获取广场布局的数据集合
	 * 
	 * @param squareConfigDO
	 * @return
	 */
	private List<PinnedTitleBaseDO> generateConfigItems(SquareConfigDO squareConfigDO) {
		List<PinnedTitleBaseDO> configDataList = new ArrayList<PinnedTitleBaseDO>();

		// 热门banner部分
		List<TavernDO> taverns = squareConfigDO.getTaverns();
		if (taverns != null) {
			// This first item is replaced at i == 0 before use, so it only keeps the variable
			// assigned.
			HotTavernItemDO hotTavernItem = new HotTavernItemDO();
			for (int i = 0; i < taverns.size(); i++) {
				TavernDO tavern = taverns.get(i);
				mTaverns.put(tavern.getId(), tavern);
				// Slot comes from i % 3: each 0 opens a new row, 1 and 2 fill it, so 7 taverns
				// make 3 rows with the last holding only tavern0.
				int index = i % 3;
				switch (index) {
				case 0:
					hotTavernItem = new HotTavernItemDO();
					configDataList.add(hotTavernItem);
					hotTavernItem.setTavern0(tavern);
					break;
				case 1:
					hotTavernItem.setTavern1(tavern);
					break;
				case 2:
					hotTavernItem.setTavern2(tavern);
					break;
				default:
					break;
				}
			}
		}

		// 男人车栈部分
		List<TavernDO> specialItems = squareConfigDO.getSpecialItems();
		List<CarDO> carItems = squareConfigDO.getCarItems();
		CarTavernItemDo specialCarItems = new CarTavernItemDo();
		// The car row is added only when both lists are present and there is a special item, which
		// the row shows. Only the first special item is recorded for member counts.
		if (specialItems != null && !specialItems.isEmpty() && carItems != null) {
			specialCarItems.setCarItems(carItems);
			specialCarItems.setSpecialItems(specialItems);
			configDataList.add(specialCarItems);
			mTaverns.put(specialItems.get(0).getId(), specialItems.get(0));
		}

		// 生活百科部分
		List<LifeExperienceDO> lifeExperiences = squareConfigDO.getLifeExperiences();
		if (lifeExperiences != null) {
			// Same grouping by three as the hot taverns, with no map entries.
			LifeExperienceItemDO lifeExperienceItem = new LifeExperienceItemDO();
			for (int i = 0; i < lifeExperiences.size(); i++) {
				int index = i % 3;
				switch (index) {
				case 0:
					lifeExperienceItem = new LifeExperienceItemDO();
					configDataList.add(lifeExperienceItem);
					lifeExperienceItem.setExperience0(lifeExperiences.get(i));
					break;
				case 1:
					lifeExperienceItem.setExperience1(lifeExperiences.get(i));
					break;
				case 2:
					lifeExperienceItem.setExperience2(lifeExperiences.get(i));
					break;
				default:
					break;
				}
			}
		}

		return configDataList;
	}

	private class SquareTask extends AsyncTask<Void, Void, List<PinnedTitleBaseDO>> {
		@Override
		protected void onPreExecute() {
			mListView.onloading("正在加载广场…");
		}

		@Override
		protected List<PinnedTitleBaseDO> doInBackground(Void... params) {
			// Stays null when no config is available; onPostExecute still installs an empty
			// adapter and starts best-info loading.
			List<PinnedTitleBaseDO> dataList = null;
			SquareConfigDO squareConfigDO = SquareConfig.getInstance().getSquareConfigInfo();
			if (squareConfigDO != null) {
				dataList = generateConfigItems(squareConfigDO);
			}
			return dataList;
		}

		@Override
		protected void onPostExecute(List<PinnedTitleBaseDO> dataList) {
			mListView.onSuccess();
			if (dataList != null) {
				itemsDataList.addAll(dataList);
			}

			// The pinned header is set up before the adapter is attached.
			mListView.initPinnedHeader(LayoutInflater.from(SquareActivity.this),
					com.taobao.etao.R.layout.pinned_title_square);
			mAdapter = new SquareAdapter(SquareActivity.this, itemsDataList);
			mListView.setAdapter(mAdapter);

			// Set before loading so that later retries only reload best info, and so stale replies
			// may ask again.
			mInited = true;

			// 广场数据填充完毕,开始加载爆料数据
			loadBestInfo();

			// 加载达人的会员数
			loadTavernUserInfo();
		}
	}

	/** A reply for a list that a pull-to-refresh replaced: the current list's page is asked for again. */
	private boolean reloadIfStale(List<PinnedTitleBaseDO> requestList) {
		// A reply counts as current only if it was requested for this same list object. If the
		// config is not ready yet, no request is made here because onPostExecute will start one;
		// true tells the caller to drop the reply.
		if (requestList == itemsDataList) {
			return false;
		}
		if (mInited) {
			loadBestInfo();
		}
		return true;
	}

	/**
	 * 加载精华爆料数据
	 */
	private void loadBestInfo() {
		// Only one best-info request is in flight at a time.
		if (mRunning) {
			return;
		} else {
			mRunning = true;
		}

		mListView.onloading("正在加载精华爆料…");
		Map<String, String> params = new HashMap<String, String>();
		// s is the start offset and n the page size: on page 1 this sends s=20, n=20.
		params.put("s", String.valueOf(mCurrentPage * PAGE_DATA_COUNT));
		params.put("n", String.valueOf(PAGE_DATA_COUNT));
		// Captured so the reply can tell whether a refresh replaced the list meanwhile.
		final List<PinnedTitleBaseDO> requestList = itemsDataList;
		new EtaoMtopConnector(MtopApiInfo.BEST_INFO).asyncRequest(params, new EtaoMtopStandardHandler() {
			@Override
			public void onSuccessInUI(EtaoMtopResult mtopResult) {
				// 精华爆料加载处理
				mRunning = false;
				if (reloadIfStale(requestList)) {
					return;
				}
				// The counter advances on every accepted reply, even a short or empty one.
				mCurrentPage++;

				BestInfoMtopData data = (BestInfoMtopData) mtopResult.getData();
				if (data != null) {
					List<BestInfoDO> infos = data.infos;
					// 如果返回的数据集合不全是分页数量
					// 那么将认为数据为空
					if (infos != null && infos.size() >= PAGE_DATA_COUNT) {
						itemsDataList.addAll(infos);
						mAdapter.notifyDataSetChanged();
						mListView.onSuccess();
					} else {
						mListView.onComplete("暂时没有更多精华爆料了");
					}
				} else {
					mListView.onComplete("暂时没有更多精华爆料了");
				}
			}

			@Override
			public void onErrorInUI(EtaoMtopResult mtopResult) {
				mRunning = false;
				if (reloadIfStale(requestList)) {
					return;
				}
				// The server message is shown when present, else a fixed text.
				if (!TextUtils.isEmpty(mtopResult.getMessage())) {
					mListView.onError(mtopResult.getMessage());
				} else {
					mListView.onError("加载失败，请稍后重试");
				}
			}
		});
	}

	/**
	 * 加载达人的用户数据
	 */
	private void loadTavernUserInfo() {
		// 如果没有任何的淘栈的id
		// 不加载该数据
		if (mTaverns == null || mTaverns.size() == 0) {
			return;
		}

		Map<String, String> params = new HashMap<String, String>(1);// id

		// Ids are joined by commas, skipping null taverns and empty ids; i counts appended ids, so
		// the comma goes before every id but the first. Order follows the HashMap's iteration.
		StringBuilder idsBuilder = new StringBuilder();
		int i = 0;
		for (TavernDO tavern : mTaverns.values()) {
			if (tavern != null && !TextUtils.isEmpty(tavern.getId())) {
				if (i++ > 0) {
					idsBuilder.append(",");
				}

				idsBuilder.append(tavern.getId());
			}
		}

		params.put("id", idsBuilder.toString());

		new EtaoMtopConnector(MtopApiInfo.WANKE_HOME_INFO).asyncRequest(params, new CacheMtopHandler() {
			@Override
			public boolean readCache() {
				// 命中成功时
				EtaoCacheResult cacheResult = mCacheModule.requestCacheData(CACHE_KEY, CACHE_TIME);
				if (cacheResult != null && !cacheResult.isExpire()) {
					WankeInfo wankeInfo = (WankeInfo) cacheResult.getObj();
					if (wankeInfo != null) {
						List<InnBase> inns = wankeInfo.getItems();
						if (inns != null) {
							mAdapter.fillMemberCount(inns, mTaverns);
						}
						return true;
					}
				}

				return false;
			}

			@Override
			public void writeCache(EtaoMtopResult mtopResult) {
				// Stores the whole reply under the fixed key for later reads.
				WankeInfo wankeInfo = (WankeInfo) mtopResult.getData();
				if (wankeInfo != null) {
					mCacheModule.writeToCache(CACHE_KEY, wankeInfo);
				}
			}

			@Override
			public void onSuccessInUIForCache(EtaoMtopResult mtopResult) {
				// Fills member counts from the fresh reply; a reply without items changes nothing.
				WankeInfo wankeInfo = (WankeInfo) mtopResult.getData();
				if (wankeInfo != null) {
					List<InnBase> inns = wankeInfo.getItems();
					if (inns != null) {
						mAdapter.fillMemberCount(inns, mTaverns);
					}
				}
			}

			@Override
			public void onErrorInUI(EtaoMtopResult mtopResult) {
			}
		});
	}

	@Override
	public int getPanelID() {
		return 0x56;
	}
}
