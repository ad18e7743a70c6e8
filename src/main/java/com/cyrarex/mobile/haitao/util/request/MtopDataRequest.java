/*
 * Calls an mtop API through EtaoMtopConnector with the request's string parameters. On each call,
 * prepareParams builds a fresh connector and replaces missing params with an empty map. It wraps a
 * standard or absent handler in DefaultMtopHandler, and derives a cache key from the params when
 * caching is on without a key. DefaultMtopHandler forwards each lifecycle call to the caller's
 * standard handler, if any. On UI-thread success it stores the result through upateCache and posts
 * a RequestSuccessEvent. On UI-thread error it tries restoreFromCache and posts a cache or failure
 * event.
 */
package com.cyrarex.mobile.haitao.util.request;

import com.cyrarex.mobile.common.otto.BusProvider;
import com.cyrarex.mobile.haitao.util.request.event.RequestCacheEvent;
import com.cyrarex.mobile.haitao.util.request.event.RequestFailedEvent;
import com.cyrarex.mobile.haitao.util.request.event.RequestSuccessEvent;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopHandler;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.EtaoMtopStandardHandler;

import java.util.HashMap;
import java.util.Map;

public class MtopDataRequest extends DataRequest {

    private EtaoMtopHandler mtopHandler;
    private Map<String, String> mParams;
    private EtaoMtopConnector mtopConnector;

    public MtopDataRequest(Request.DataParam dataParam, Request.CacheParams paramUpdater) {
        super(dataParam, paramUpdater);
    }

    /**
     * desc: 准备请求参数
     */
    @Override
    public void prepareParams(Request.DataParam dataParam, Request.CacheParams paramUpdater) {

        this.mDataParam = dataParam;
        this.mCacheParam = paramUpdater;

        mParams = dataParam.params;
        mtopHandler = dataParam.mtopHandler;
        // The connector is rebuilt on every prepareParams call, so it always uses the current
        // apiInfo.
        mtopConnector = new EtaoMtopConnector(dataParam.apiInfo);

        if (mParams == null) {
            mParams = new HashMap<String, String>();
        }

        if (mtopHandler == null || mtopHandler instanceof EtaoMtopStandardHandler) {
            // The wrapper caches and posts events, and forwards to the caller's standard handler
            // if one was given. A non-standard handler given by the caller
            // is used directly, with no caching or bus events.
            mtopHandler = new DefaultMtopHandler(dataParam.mtopHandler);
        }

        //如果启用cache并且没有自定义cache key，就使用mtop参数key作用cache key
        if (mCacheParam != null && mCacheParam.isUserCache && mCacheParam.key == null) {
            // The key is the sorted, URL-encoded params; {q=tv, page=1} gives page=1&q=tv. It is
            // written into the shared CacheParams, so later sends keep it and do not recompute it
            // even if the params change.
            mCacheParam.key = paramToKey(mParams);
        }

    }

    /**
     * desc: 异步发起请求
     */
    @Override
    protected void sendRequest() {
        mtopConnector.asyncRequest(mParams, mtopHandler);
    }


    private class DefaultMtopHandler extends EtaoMtopStandardHandler {

        /**
         * Null when the caller gave no handler, and then every forward below is skipped.
         */
        private EtaoMtopStandardHandler mHandler;

        public DefaultMtopHandler(EtaoMtopHandler handler) {
            if (handler instanceof EtaoMtopStandardHandler) {
                mHandler = (EtaoMtopStandardHandler) handler;
            }
        }

        @Override
        public boolean onPreExecute() {
            // Without a caller handler this returns false.
            return mHandler != null && mHandler.onPreExecute();
        }

        @Override
        public void onAfterExecute() {
            if (mHandler != null) {
                mHandler.onAfterExecute();
            }
        }

        @Override
        public void onSuccessInBackground(EtaoMtopResult t) {
            if (mHandler != null) {
                mHandler.onSuccessInBackground(t);
            }
        }

        @Override
        public void onErrorInBackground(EtaoMtopResult t) {
            if (mHandler != null) {
                mHandler.onErrorInBackground(t);
            }
        }

        @Override
        public void onSuccessInUI(EtaoMtopResult t) {
            if (mHandler != null) {
                mHandler.onSuccessInUI(t);
            }

            // The caller's handler sees the result before caching and the event. upateCache
            // returns the same object it was given, so the event carries t.
            upateCache(t);
            RequestSuccessEvent event = new RequestSuccessEvent(t);

            event.dataParam = mDataParam;
            BusProvider.getInstance().post(event);

        }

        @SuppressWarnings("unchecked")
        @Override
        public void onErrorInUI(EtaoMtopResult t) {

            // A failure turns into a success only if restoreFromCache found cached data. The
            // caller's handler then gets onSuccessInUI instead of onErrorInUI, and a
            // RequestCacheEvent without dataParam is posted instead of a failure event.
            t = restoreFromCache(t);
            if (!t.isSuccess()) {
                if (mHandler != null) {
                    mHandler.onErrorInUI(t);
                }

                RequestFailedEvent event = new RequestFailedEvent(t);
                event.dataParam = mDataParam;
                BusProvider.getInstance().post(event);
            } else if (t.isSuccess()) {

                if (mHandler != null) {
                    mHandler.onSuccessInUI(t);
                }

                RequestCacheEvent event = new RequestCacheEvent(t);
                BusProvider.getInstance().post(event);
            }

        }

    }
}
