/*
 * Implements the short-video repository by turning each typed request object into an MTOP call and
 * each reply into a typed response wrapped in an RxJava Flowable. Every public method only picks
 * its response class and hands off to baseRequest. baseRequest builds live-business headers from
 * TBLiveRuntime, sends the request synchronously once subscribed, parses the reply and turns an
 * unsuccessful result into an error. Nothing is sent until a subscriber arrives, and each
 * subscription sends its own request.
 */
package com.taobao.android.interactive.shortvideo.base.data.network;

import android.text.TextUtils;

import com.taobao.android.interactive.sdk.core.TBLiveRuntime;
import com.taobao.android.interactive.shortvideo.base.data.IShortVideoRepository;
import com.taobao.android.interactive.shortvideo.base.data.request.AddShareCountRequest;
import com.taobao.android.interactive.shortvideo.base.data.request.BaseRequest;
import com.taobao.android.interactive.shortvideo.base.data.request.DanmakuFavorRequest;
import com.taobao.android.interactive.shortvideo.base.data.request.DanmakuListRequest;
import com.taobao.android.interactive.shortvideo.base.data.request.GetBarrageConfigRequest;
import com.taobao.android.interactive.shortvideo.base.data.request.GetBarrageCountRequest;
import com.taobao.android.interactive.shortvideo.base.data.request.GetShareCountRequest;
import com.taobao.android.interactive.shortvideo.base.data.request.RecommendListRequest;
import com.taobao.android.interactive.shortvideo.base.data.request.SendDanmakuRequest;
import com.taobao.android.interactive.shortvideo.base.data.request.VideoDetailRequest;
import com.taobao.android.interactive.shortvideo.base.data.response.AddShareCountResponse;
import com.taobao.android.interactive.shortvideo.base.data.response.BaseResponse;
import com.taobao.android.interactive.shortvideo.base.data.response.DanmakuFavorResponse;
import com.taobao.android.interactive.shortvideo.base.data.response.DanmakuListResponse;
import com.taobao.android.interactive.shortvideo.base.data.response.GetBarrageConfigResponse;
import com.taobao.android.interactive.shortvideo.base.data.response.GetBarrageCountResponse;
import com.taobao.android.interactive.shortvideo.base.data.response.GetShareCountResponse;
import com.taobao.android.interactive.shortvideo.base.data.response.RecommendListResponse;
import com.taobao.android.interactive.shortvideo.base.data.response.RequestErrorException;
import com.taobao.android.interactive.shortvideo.base.data.response.SendDanmakuResponse;
import com.taobao.android.interactive.shortvideo.base.data.response.VideoDetailResponse;
import com.taobao.tao.remotebusiness.MtopBusiness;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.MtopConvert;

public class NetworkShortVideoRepository implements IShortVideoRepository {


    /**
     * The endpoints differ only in their request and response types; what is actually called comes
     * from the request object itself.
     */
    @Override
    public Flowable<VideoDetailResponse> getShortVideoDetail(VideoDetailRequest request) {
        return baseRequest(request, VideoDetailResponse.class);
    }

    @Override
    public Flowable<RecommendListResponse> getRecommendList(RecommendListRequest request) {
        return baseRequest(request, RecommendListResponse.class);
    }

    @Override
    public Flowable<SendDanmakuResponse> sendDanmaku(SendDanmakuRequest request) {
        return baseRequest(request, SendDanmakuResponse.class);
    }

    @Override
    public Flowable<DanmakuListResponse> getDanmakuList(DanmakuListRequest request) {
        return baseRequest(request, DanmakuListResponse.class);
    }

    @Override
    public Flowable<DanmakuFavorResponse> danmakuFavor(DanmakuFavorRequest request) {
        return baseRequest(request, DanmakuFavorResponse.class);
    }

    @Override
    public Flowable<AddShareCountResponse> addShareCount(AddShareCountRequest request) {
        return baseRequest(request, AddShareCountResponse.class);
    }

    @Override
    public Flowable<GetShareCountResponse> getShareCount(GetShareCountRequest request) {
        return baseRequest(request, GetShareCountResponse.class);
    }

    @Override
    public Flowable<GetBarrageCountResponse> getBarrageCount(GetBarrageCountRequest request) {
        return baseRequest(request, GetBarrageCountResponse.class);
    }

    @Override
    public Flowable<GetBarrageConfigResponse> getBarrageConfig(GetBarrageConfigRequest request) {
        return baseRequest(request, GetBarrageConfigResponse.class);
    }


    /**
     * Builds a cold Flowable: the network call happens inside subscribe, so it blocks whichever
     * thread subscribes unless the caller moves it with subscribeOn. BackpressureStrategy.MISSING
     * applies no buffering, which matters little since at most one item is emitted.
     */
    private <T extends BaseResponse> Flowable<T> baseRequest(BaseRequest requestDo,
                                                             Class<T> clazz) {
        return Flowable.create(new FlowableOnSubscribe<MtopResponse>() {
            @Override
            public void subscribe(FlowableEmitter<MtopResponse> emitter) throws Exception {
                // A header is added only when its runtime value is non-empty, so an unset bizcode
                // or token sends no header at all rather than an empty one. The values are read at
                // subscribe time, not when baseRequest is called.
                Map<String,String> map = new HashMap<>();
                if(!TextUtils.isEmpty(TBLiveRuntime.getInstance().getBizCode())){
                    map.put("x-m-biz-live-bizcode", TBLiveRuntime.getInstance().getBizCode());
                }
                if(!TextUtils.isEmpty(TBLiveRuntime.getInstance().getToken())){
                    map.put("x-m-biz-live-biztoken", TBLiveRuntime.getInstance().getToken());
                }

                final MtopRequest request = MtopConvert.inputDoToMtopRequest(requestDo);
                // syncRequest blocks until the reply arrives. The biz id is passed as given. If
                // this call or the conversion above throws, Flowable.create routes the exception
                // to onError instead of emitting an item.
                MtopResponse response =
                        MtopBusiness.build(Mtop.instance(TBLiveRuntime.getInstance().getApplication()), request)
                                .setBizId(59)
                                .headers(map)
                                .syncRequest();
                // Emitting one item and then completing makes a stream of exactly one
                // MtopResponse, so the map below runs once per subscription.
                emitter.onNext(response);
                emitter.onComplete();
            }
        }, BackpressureStrategy.MISSING).map(new Function<MtopResponse, T>() {
            @Override
            public T apply(MtopResponse response) throws Exception {
                // The body bytes are parsed into clazz when present. If there are no bytes or
                // parsing yields null, a fresh instance from clazz's no-argument constructor is
                // used instead. So init always receives a non-null object, and newInstance throws
                // if that constructor is missing or inaccessible.
                T result = null;
                if (response.getBytedata() != null) {
                    result = MtopConvert.convertJsonToOutputDO(response.getBytedata(), clazz);
                }
                if (result == null) {
                    result = clazz.newInstance();
                }

                //用mtop返回的response初始化结果对象
                result.init(response);

                // isSuccess is the value left by init. When it is false, the thrown
                // RequestErrorException carries the API name, message and code to subscribers
                // through onError, and no response object is emitted.
                if (!result.isSuccess) {
                    throw RequestErrorException
                            .getInstance(response.getApi(), response.getRetMsg(), response.getRetCode());
                }
                return result;
            }
        });
    }

}
