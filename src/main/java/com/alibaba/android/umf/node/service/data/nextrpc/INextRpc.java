package com.alibaba.android.umf.node.service.data.nextrpc;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.umf.datamodel.service.cache.RemoteResponse;
import com.alibaba.android.umf.datamodel.service.nextrpc.RequestEntity;

import java.util.List;

/**
 * NextRpc 接口
 *
 */
public interface INextRpc {

    /**
     * 发送单个请求
     *
     * @param requestEntity request request
     * @param dataListener  response listener
     */
    void request(@NonNull RequestEntity requestEntity, @Nullable DataListener dataListener);
    /**
     * 析构
     */
    void release();

    /**
     * NextRpc 回调逻辑
     */
    interface DataListener {

        /**
         * 主请求返回API ERROR
         *
         * @param remoteresponse remote response
         */
        void mainResponseError(@Nullable RemoteResponse remoteresponse);

        /**
         * 主请求系统error
         *
         * @param remoteresponse remote response
         */
        void mainResponseSystemError(@Nullable RemoteResponse remoteresponse);

        /**
         * 主请求的缓存数据返回
         *
         * @param remoteresponse remote response
         */
        void cachedMainResponse(@Nullable RemoteResponse remoteresponse);

        /**
         * 主Api请求返回回调
         *
         * @param remoteMainResponse  main remote response
         * @param remoteAttachedResponses remote attached response
         */
        void remoteResponse(@Nullable RemoteResponse remoteMainResponse, @Nullable List<RemoteResponse> remoteAttachedResponses);

        /**
         * 提前返回的Attached Response回调
         *
         * @param remoteAttachedResponses attached responses
         */
        void attachedResponse(@Nullable List<RemoteResponse> remoteAttachedResponses);
    }
}
