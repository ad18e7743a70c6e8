/*
 * Keeps the current user's feed channel tag lists in one shared instance: a server list loaded
 * through a cacheable request and a local list of customized unsubscribed tags read from the
 * persistent cache. queryDataForCurrentUser and forceRequestList start both loads. The server
 * handler stores its result in mRemoteList and posts FeedTagListDataEvent, and the local query
 * fills mLocalList. Both cache keys embed the environment and the user id, so the login and logout
 * hooks reload under the new user's keys. saveData caches customized unsubscribed items locally,
 * posts the subscribed ones to the server and reports the outcome with FeedTagSavedEvent.
 */
package com.cyrarex.mobile.feedchannel.model;

import com.cyrarex.mobile.cache.ETaoCacheManager;
import com.cyrarex.mobile.common.otto.BusProvider;
import com.cyrarex.mobile.common.request.ETaoMTopCacheAbleRequest;
import com.cyrarex.mobile.common.request.ETaoMTopSimpleRequest;
import com.cyrarex.mobile.feedchannel.data.FeedChannelList;
import com.cyrarex.mobile.feedchannel.data.FeedChannelListItem;
import com.cyrarex.mobile.feedchannel.data.FeedChannelListItemInUI;
import com.cyrarex.mobile.feedchannel.data.FeedChannelListWrapper;
import com.cyrarex.mobile.login.data.LoginInfo;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.taobao.tao.TaoApplication;

import in.srain.cube.cache.Query;
import in.srain.cube.cache.QueryHandler;
import in.srain.cube.request.CacheAbleRequest;
import in.srain.cube.request.CacheAbleRequestHandler;
import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestJsonHandler;
import in.srain.cube.util.CLog;

import java.util.ArrayList;
import java.util.HashMap;

public final class FeedChannelModel {

	private static final String FEED_CHANNEL_CACHE_KEY = "FeedStreamList.Tag.Server.List_u_";
	private static final String FEED_LOCAL_CHANNEL_CACHE_KEY = "FeedStreamList.Tag.Local.List_u_";

	/**
	 * Equals 3600; the local query uses 60 * 60 * 10, ten times this.
	 */
	private static final int CACHE_DURING_TIME = 60 * 60;

	/**
	 * Replaced whole on each finished cacheable request; both list getters read it.
	 */
	private FeedChannelList mRemoteList;

	/**
	 * Replaced on every local query finish, with FeedChannelList.parse(null) when the cache gives
	 * no data.
	 */
	private FeedChannelList mLocalList;

	private static FeedChannelModel sInstance = null;

	private FeedChannelModel() {

	}

	/**
	 * Creates the instance lazily on the first call and returns that same object afterwards.
	 */
	public static FeedChannelModel getInstance() {
		if (sInstance == null) {
			sInstance = new FeedChannelModel();
		}
		return sInstance;
	}

	/**
	 * Reloads because both cache keys include the user id, so the previous user's entries are no
	 * longer addressed.
	 */
	public void afterLogin() {
		queryDataForCurrentUser();
	}

	public void afterLogout() {
		queryDataForCurrentUser();
	}

	/**
	 * Same as queryDataForCurrentUser except that the server list is queried from the server
	 * instead of being allowed to come from cache.
	 */
	public void forceRequestList() {
		requestList(true);
		queryLocalUnSubscribedList();
	}

	public void queryDataForCurrentUser() {
		requestList(false);
		queryLocalUnSubscribedList();
	}

	private void requestList(boolean forceRequest) {

		// Only onCacheAbleRequestFinish changes state; the other callbacks just log or do nothing.
		CacheAbleRequestHandler<FeedChannelList> handler = new CacheAbleRequestHandler<FeedChannelList>() {

			@Override
			public void onCacheData(FeedChannelList data, boolean isDirty) {
				CLog.d("cube_cache", "onCacheData: %s, %s", data, isDirty);
			}

			@Override
			public void onRequestFinish(FeedChannelList data) {

			}

			@Override
			public void onRequestFail(FailData failData) {

			}

			@Override
			public FeedChannelList processOriginData(JsonData jsonData) {
				return FeedChannelList.parse(jsonData);
			}

			@Override
			public void onCacheAbleRequestFinish(FeedChannelList data,
					CacheAbleRequest.ResultType resultType, boolean isDirty) {
				CLog.d("cube_cache", "onCacheAbleRequestFinish: %s %s %s",
						resultType, isDirty, data.getRawJsonData());
				// Stores the list before posting, so subscribers reacting to the event already
				// read the new data through the getters.
				mRemoteList = data;
				BusProvider.getInstance().post(new FeedTagListDataEvent());
			}
		};

		ETaoMTopCacheAbleRequest<FeedChannelList> request = new ETaoMTopCacheAbleRequest<FeedChannelList>(
				handler);

		// A bundled JSON asset supplies initial data, and the per-user key keeps users' cached
		// lists apart.
		request.setCacheTime(CACHE_DURING_TIME)
				.setAssertInitDataPath("/request_init/feed_tag.json")
				.setCacheKey(keyForServerDataCache());

		// Logged-in users get the login variant of the tag list API.
		if (LoginInfo.getInstance().isLogin()) {
			request.setApiInfo(MtopApiInfo.FEED_STREAM_TAG_LIST_LOGIN);
		} else {
			request.setApiInfo(MtopApiInfo.FEED_STREAM_TAG_LIST);
		}

		request.forceQueryFromServer(forceRequest);
		request.setTimeout(1000);
		request.send();
	}

	/**
	 * With env "prod" and user id "42" this yields "prod_FeedStreamList.Tag.Local.List_u_42"; the
	 * server key differs only in "Server" instead of "Local".
	 */
	private static String keyForLocalCache() {
		String localCacheKey = (TaoApplication.env + "_"
				+ FEED_LOCAL_CHANNEL_CACHE_KEY + LoginInfo.getInstance()
				.getUserId());
		return localCacheKey;
	}

	private static String keyForServerDataCache() {
		String cacheKey = (TaoApplication.env + "_"
				+ FEED_CHANNEL_CACHE_KEY + LoginInfo.getInstance()
				.getUserId());
		return cacheKey;
	}

	public void saveData(ArrayList<FeedChannelListItemInUI> subscribedItems,
			ArrayList<FeedChannelListItemInUI> unSubscribedItems) {
		ArrayList<FeedChannelListItem> localList = new ArrayList<>();
		// Only customized unsubscribed items are kept locally; non-customized unsubscribed ones go
		// into neither the cache nor the server payload.
		for (int i = 0; i < unSubscribedItems.size(); i++) {
			FeedChannelListItem item = unSubscribedItems.get(i);
			if (item.isCustomized()) {
				localList.add(item);
			}
		}
		// Overwrites the whole local entry, so an empty list replaces whatever was stored before.
		ETaoCacheManager
				.getPersistCache()
				.setCacheData(
						keyForLocalCache(),
						FeedChannelList.getPersistentJsonData(localList)
								.toString());

		ArrayList<FeedChannelListItem> remoteList = new ArrayList<>();
		JsonData jsonDataList = JsonData.newList();
		for (int i = 0; i < subscribedItems.size(); i++) {
			FeedChannelListItem item = subscribedItems.get(i);
			// Sets the flag on the caller's own item objects before serializing each one.
			item.subscribe = true;
			remoteList.add(item);
			jsonDataList.put(item.getPersistentJsonData());
		}
		String tagListJson = jsonDataList.toString();
		HashMap<String, String> data = new HashMap<>();
		// The server receives the subscribed tags as a single JSON array string in the tagListJson
		// field.
		data.put("tagListJson", tagListJson);

		ETaoMTopSimpleRequest<JsonData> request = new ETaoMTopSimpleRequest<>(
				new RequestJsonHandler() {
					@Override
					public void onRequestFinish(JsonData jsonData) {
						// Listeners learn the result only through this event: true here, false on
						// failure.
						BusProvider.getInstance().post(
								new FeedTagSavedEvent(true));
					}

					@Override
					public void onRequestFail(FailData failData) {
						BusProvider.getInstance().post(
								new FeedTagSavedEvent(false));
					}
				});
		request.getRequestData().usePost(true);
		request.setApiInfo(MtopApiInfo.FEED_STREAM_TAG_SUBSCRIBE).setData(data)
				.send();
	}

	public void queryLocalUnSubscribedList() {

		final String cacheKey = keyForLocalCache();

		Query<FeedChannelList> query = new Query<>(
				ETaoCacheManager.getPersistCache());
		// Ten hours (60 * 60 * 10 = 36000); the handler reports the same key and time.
		query.setCacheKey(cacheKey).setCacheTime(60 * 60 * 10);
		query.setHandler(new QueryHandler<FeedChannelList>() {

			public long getCacheTime() {
				return 60 * 60 * 10;
			}

			public String getCacheKey() {
				return cacheKey;
			}

			public String getAssertInitDataPath() {
				return null;
			}

			@Override
			public FeedChannelList processRawDataFromCache(JsonData data) {
				return FeedChannelList.parse(data);
			}

			public boolean useCacheAnyway() {
				return false;
			}

			@Override
			public String createDataForCache(Query query) {
				CLog.d("cube_cache", "createDataForCache");
				return null;
			}

			public boolean disableCache() {
				return false;
			}

			@Override
			public void onQueryFinish(Query.RequestType requestType,
					FeedChannelList data, boolean isDataFromCache) {
				// A null result still replaces mLocalList, so a previous user's local tags are not
				// kept.
				if (data == null) {
					mLocalList = FeedChannelList.parse(null);
				} else {
					mLocalList = data;
				}
			}

		});
		query.query();
	}

	public FeedChannelListWrapper getSubscribedList() {
		return mRemoteList.getSubscribedList();
	}

	public FeedChannelListWrapper getUnSubscribedList() {
		// Unsubscribed server tags come first with local customized tags appended, e.g. 3 server
		// plus 2 local gives 5, local last.
		FeedChannelListWrapper result = mRemoteList.getUnSubscribedList();
		result.getList().addAll(mLocalList.getList());
		return result;
	}

	/**
	 * Carries no data; it signals that mRemoteList was replaced and the getters should be read
	 * again.
	 */
	public static class FeedTagListDataEvent {

	}

	/**
	 * success is true when the subscribe request finished and false when it failed.
	 */
	public static class FeedTagSavedEvent {

		public boolean success;

		public FeedTagSavedEvent(boolean success) {
			this.success = success;
		}

	}
}
