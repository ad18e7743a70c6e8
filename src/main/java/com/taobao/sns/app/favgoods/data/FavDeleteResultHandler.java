/*
 * Handles the response to a favorite-delete request. It reports the outcome as a FavDeleteEvent
 * posted on EventCenter. The row position given to the constructor is copied into the success
 * event built by processOriginData, which onCacheAbleRequestFinish then posts unchanged.
 * onRequestFail runs the superclass handling first and then posts a failure event with no position
 * or result. The static $ipChange hook can take over each method, just as in the other handlers.
 */
package com.taobao.sns.app.favgoods.data;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.sns.app.favgoods.event.FavDeleteEvent;
import com.taobao.sns.event.EventCenter;

import in.srain.cube.request.CacheAbleRequest;
import in.srain.cube.request.CacheAbleRequestDefaultHandler;
import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;

public class FavDeleteResultHandler extends CacheAbleRequestDefaultHandler<FavDeleteEvent> {
    public static transient volatile IpChange $ipChange;
    /**
     * List position of the row being deleted. It is fixed per handler instance, so each delete
     * needs its own handler.
     */
    private int mPos;

    public FavDeleteResultHandler(int pos) {
        this.mPos = pos;
    }

    public void onRequestFail(FailData failData) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onRequestFail.(Lin/srain/cube/request/FailData;)V", new Object[]{this, failData});
            return;
        }
        super.onRequestFail(failData);
        // The failure event leaves mPos at its default of 0, so it cannot tell subscribers which
        // row failed.
        FavDeleteEvent favDeleteEvent = new FavDeleteEvent();
        favDeleteEvent.isRequestSuccess = false;
        EventCenter.getInstance().post(favDeleteEvent);
    }

    public void onCacheAbleRequestFinish(FavDeleteEvent favDeleteEvent, CacheAbleRequest.ResultType resultType,
            boolean outOfDate) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCacheAbleRequestFinish.(Lcom/taobao/sns/app/favgoods/event/FavDeleteEvent;Lin/srain/cube/request/CacheAbleRequest$ResultType;Z)V",
                    new Object[]{this, favDeleteEvent, resultType, Boolean.valueOf(outOfDate)});
        } else {
            EventCenter.getInstance().post(favDeleteEvent);
        }
    }

    public FavDeleteEvent processOriginData(JsonData jsonData) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (FavDeleteEvent) ipChange.ipc$dispatch("processOriginData.(Lin/srain/cube/request/JsonData;)Lcom/taobao/sns/app/favgoods/event/FavDeleteEvent;",
                    new Object[]{this, jsonData});
        }
        FavDeleteEvent favDeleteEvent = new FavDeleteEvent();
        favDeleteEvent.isRequestSuccess = true;
        favDeleteEvent.mPos = this.mPos;
        // FavDeleteResult ignores the response body, so any response that reaches this method is
        // reported as a success.
        favDeleteEvent.mFavDeleteResult = new FavDeleteResult(jsonData);
        return favDeleteEvent;
    }

    // Entry point used by the hot-patch runtime to reach superclass methods.
    public static Object ipc$super(FavDeleteResultHandler handler, String name, Object... args) {
        try {
            // Only one name hash is recognized. It forwards args[0], cast to FailData, to the
            // superclass's onRequestFail; any other name throws InstantReloadException.
            if (name.hashCode() != 1225265780) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()), "com/taobao/sns/app/favgoods/data/FavDeleteResultHandler"));
            }
            handler.super$onRequestFail((FailData) args[0]);
            return null;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static class FavDeleteResult {
        public static transient volatile IpChange $ipChange;
        public boolean isSuccess;

        public FavDeleteResult(JsonData jsonData) {
            // isSuccess is set to true no matter what jsonData holds.
            this.isSuccess = true;
        }
    }

    /**
     * Bridge that lets the static ipc$super reach the superclass's onRequestFail, which a static
     * method cannot call through super.
     */
    private void super$onRequestFail(FailData failData) {
        super.onRequestFail(failData);
    }
}
