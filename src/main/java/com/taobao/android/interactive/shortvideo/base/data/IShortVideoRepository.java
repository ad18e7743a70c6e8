package com.taobao.android.interactive.shortvideo.base.data;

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

/**
 * 数据层接口，专为短视频服务
 */
public interface IShortVideoRepository {

    /**
     * 获取视频详情数据
     *
     * @param videoDetailRequest
     * @return
     */
    Flowable<VideoDetailResponse> getShortVideoDetail(VideoDetailRequest videoDetailRequest);

    /**
     * 获取推荐列表数据
     *
     * @param recommendListRequest
     * @return
     */
    Flowable<RecommendListResponse> getRecommendList(RecommendListRequest recommendListRequest);

    /**
     * 获取配置信息
     *
     * @param getBarrageConfigRequest
     * @return
     */
    Flowable<GetBarrageConfigResponse> getBarrageConfig(GetBarrageConfigRequest getBarrageConfigRequest);

    /**
     * 获取弹幕列表
     *
     * @param danmakuListRequest
     * @return
     */
    Flowable<DanmakuListResponse> getDanmakuList(DanmakuListRequest danmakuListRequest);

    /**
     * 获取弹幕(评论)数量
     *
     * @param getBarrageCountRequest
     * @return
     */
    Flowable<GetBarrageCountResponse> getBarrageCount(GetBarrageCountRequest getBarrageCountRequest);

    /**
     * 获取分享数量
     *
     * @param getShareCountRequest
     * @return
     */
    Flowable<GetShareCountResponse> getShareCount(GetShareCountRequest getShareCountRequest);

    /**
     * 发送评论
     *
     * @param sendDanmakuRequest
     * @return
     */
    Flowable<SendDanmakuResponse> sendDanmaku(SendDanmakuRequest sendDanmakuRequest);

    /**
     * 增加分享数量
     *
     * @param addShareCountRequest
     * @return
     */
    Flowable<AddShareCountResponse> addShareCount(AddShareCountRequest addShareCountRequest);

    /**
     * 弹幕点赞
     *
     * @param danmakuFavorRequest
     * @return
     */
    Flowable<DanmakuFavorResponse> danmakuFavor(DanmakuFavorRequest danmakuFavorRequest);

}
