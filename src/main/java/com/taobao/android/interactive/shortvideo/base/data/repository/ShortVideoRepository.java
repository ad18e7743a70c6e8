/*
 * Gives callers one repository object for short-video data by forwarding every interface call,
 * with the same request object, to a NetworkShortVideoRepository created when the instance is
 * built. Nothing is cached, changed or checked here, so each returned Flowable is exactly the one
 * the delegate builds. Subscription, threading and error delivery therefore all follow that
 * implementation. Each instance owns its own delegate, and no state is shared between instances.
 */
package com.taobao.android.interactive.shortvideo.base.data.repository;

import com.taobao.android.interactive.shortvideo.base.data.IShortVideoRepository;
import com.taobao.android.interactive.shortvideo.base.data.network.NetworkShortVideoRepository;
import com.taobao.android.interactive.shortvideo.base.data.request.AddShareCountRequest;
import com.taobao.android.interactive.shortvideo.base.data.request.DanmakuFavorRequest;
import com.taobao.android.interactive.shortvideo.base.data.request.DanmakuListRequest;
import com.taobao.android.interactive.shortvideo.base.data.request.GetBarrageConfigRequest;
import com.taobao.android.interactive.shortvideo.base.data.request.GetBarrageCountRequest;
import com.taobao.android.interactive.shortvideo.base.data.request.GetShareCountRequest;
import com.taobao.android.interactive.shortvideo.base.data.request.RecommendListRequest;
import com.taobao.android.interactive.shortvideo.base.data.request.SendDanmakuRequest;
import com.taobao.android.interactive.shortvideo.base.data.request.VideoDetailRequest;
import com.taobao.android.interactive.shortvideo.base.data.response.AddShareCountResponse;
import com.taobao.android.interactive.shortvideo.base.data.response.DanmakuFavorResponse;
import com.taobao.android.interactive.shortvideo.base.data.response.DanmakuListResponse;
import com.taobao.android.interactive.shortvideo.base.data.response.GetBarrageConfigResponse;
import com.taobao.android.interactive.shortvideo.base.data.response.GetBarrageCountResponse;
import com.taobao.android.interactive.shortvideo.base.data.response.GetShareCountResponse;
import com.taobao.android.interactive.shortvideo.base.data.response.RecommendListResponse;
import com.taobao.android.interactive.shortvideo.base.data.response.SendDanmakuResponse;
import com.taobao.android.interactive.shortvideo.base.data.response.VideoDetailResponse;

import io.reactivex.Flowable;

public class ShortVideoRepository implements IShortVideoRepository {

	/**
	 * Delegate that receives every call. It is package-visible and not final, so other code in the
	 * same package can replace it with another IShortVideoRepository.
	 */
	IShortVideoRepository mShortVideoRepository = new NetworkShortVideoRepository();

	/**
	 * Each override below passes its request through untouched, so a null request reaches the
	 * delegate as null.
	 */
	@Override
	public Flowable<VideoDetailResponse> getShortVideoDetail(VideoDetailRequest request) {
		return mShortVideoRepository.getShortVideoDetail(request);
	}

	@Override
	public Flowable<RecommendListResponse> getRecommendList(RecommendListRequest request) {
		return mShortVideoRepository.getRecommendList(request);
	}

	/**
	 * Sending, listing and liking danmaku all go to the same delegate, so replacing it moves all
	 * of them together.
	 */
	@Override
	public Flowable<SendDanmakuResponse> sendDanmaku(SendDanmakuRequest request) {
		return mShortVideoRepository.sendDanmaku(request);
	}

	@Override
	public Flowable<DanmakuListResponse> getDanmakuList(DanmakuListRequest request) {
		return mShortVideoRepository.getDanmakuList(request);
	}

	@Override
	public Flowable<DanmakuFavorResponse> danmakuFavor(DanmakuFavorRequest request) {
		return mShortVideoRepository.danmakuFavor(request);
	}

	@Override
	public Flowable<AddShareCountResponse> addShareCount(AddShareCountRequest request) {
		return mShortVideoRepository.addShareCount(request);
	}

	@Override
	public Flowable<GetShareCountResponse> getShareCount(GetShareCountRequest request) {
		return mShortVideoRepository.getShareCount(request);
	}

	/**
	 * The count and config lookups follow the same forwarding rule as the methods above.
	 */
	@Override
	public Flowable<GetBarrageCountResponse> getBarrageCount(GetBarrageCountRequest request) {
		return mShortVideoRepository.getBarrageCount(request);
	}

	@Override
	public Flowable<GetBarrageConfigResponse> getBarrageConfig(GetBarrageConfigRequest request) {
		return mShortVideoRepository.getBarrageConfig(request);
	}
}
