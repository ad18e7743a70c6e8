/*
 * Sends favor requests for a tiny app (check, add, remove, and a lookup of the service account
 * name). Each request builds a param object from the app id and start params, hands it with a
 * callback to a client, and calls executeAysnc, so results come back only through the listener.
 * MyMtopListener adapts the clients' three-argument CommonListener callbacks to the two-argument
 * IRequestListener and turns a null Boolean into a failure. Each method and callback first reads
 * its class's static $ipChange; when that is set, the arguments go to ipc$dispatch under a method
 * signature string and the local body is skipped.
 */
package com.alibaba.triver.kit.impl;

import androidx.annotation.Nullable;

import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.common.IRequestListener;
import com.alibaba.triver.kit.api.network.CommonListener;
import com.alibaba.triver.kit.favor.AddFavorClient;
import com.alibaba.triver.kit.favor.AddFavorOptParam;
import com.alibaba.triver.kit.favor.CheckFavorClient;
import com.alibaba.triver.kit.favor.FavorOptParam;
import com.alibaba.triver.kit.favor.GetServiceAccountInfoClient;
import com.alibaba.triver.kit.favor.GetServiceAccountInfoParam;
import com.alibaba.triver.kit.favor.GetServiceAccountResult;
import com.alibaba.triver.kit.favor.RemoveFavorClient;
import com.alibaba.triver.kit.favor.RemoveFavorOptParam;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 收藏服务实现类
 */
public class FavorProxyImpl {
    public static transient volatile IpChange $ipChange;

    /**
     * Shared by the check, add and remove calls. The caller's listener may be null, in which case
     * results are dropped without any signal.
     */
    public static class MyMtopListener implements CommonListener<Boolean, Boolean> {
        public static transient volatile IpChange $ipChange;
        private IRequestListener<Boolean> mListener;

        /**
         * Private, so only the static methods of FavorProxyImpl create instances, one per request.
         */
        private MyMtopListener(IRequestListener<Boolean> mListener) {
            this.mListener = mListener;
        }

        public void onSuccess(Boolean r) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                IRequestListener<Boolean> iRequestListener = this.mListener;
                if (iRequestListener != null) {
                    // A null Boolean is not passed on as success: the caller gets
                    // onFailure("UNKNOWN_ERROR", "") instead, so onSuccess only ever receives a
                    // non-null value.
                    if (r != null) {
                        iRequestListener.onSuccess(r);
                    } else {
                        iRequestListener.onFailure("UNKNOWN_ERROR", "");
                    }
                }
            } else {
                ipChange.ipc$dispatch("onSuccess.(Ljava/lang/Boolean;)V", new Object[]{this, r});
            }
        }

        public void onFailure(String errorCode, String errorMsg, Boolean r) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                IRequestListener<Boolean> iRequestListener = this.mListener;
                if (iRequestListener != null) {
                    // The Boolean third argument from the client is not forwarded; only the code
                    // and message reach the caller.
                    iRequestListener.onFailure(errorCode, errorMsg);
                }
            } else {
                ipChange.ipc$dispatch("onFailure.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Boolean;)V", new Object[]{this, errorCode, errorMsg, r});
            }
        }
    }

    /**
     * 查询收藏状态
     */
    public static void checkFavor(TinyApp tinyApp, IRequestListener<Boolean> listener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // tinyApp must be non-null, since getAppId and getStartParams are called on it before
            // any request is made.
            FavorOptParam favorOptParam = new FavorOptParam(tinyApp.getAppId(), tinyApp.getStartParams());
            // Each call gets its own listener wrapper and client instance; the outcome arrives
            // only through the listener, and nothing is returned.
            new CheckFavorClient(favorOptParam, new MyMtopListener(listener)).executeAysnc();
        } else {
            ipChange.ipc$dispatch("checkFavor.(Lcom/alibaba/triver/kit/api/TinyApp;Lcom/alibaba/triver/kit/api/common/IRequestListener;)V", new Object[]{tinyApp, listener});
        }
    }

    /**
     * 取消收藏
     */
    public static void removeFavor(TinyApp tinyApp, IRequestListener<Boolean> listener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Passes force as false, which makes this the same as calling the three-argument
            // overload with force false.
            RemoveFavorOptParam param = new RemoveFavorOptParam(tinyApp.getAppId(), tinyApp.getStartParams(), false);
            new RemoveFavorClient(param, new MyMtopListener(listener)).executeAysnc();
        } else {
            ipChange.ipc$dispatch("removeFavor.(Lcom/alibaba/triver/kit/api/TinyApp;Lcom/alibaba/triver/kit/api/common/IRequestListener;)V", new Object[]{tinyApp, listener});
        }
    }

    /**
     * 取消收藏
     */
    public static void removeFavor(TinyApp tinyApp, boolean force, IRequestListener<Boolean> listener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // force is passed unchanged to RemoveFavorOptParam; what it changes is decided by that
            // class and the client.
            RemoveFavorOptParam param = new RemoveFavorOptParam(tinyApp.getAppId(), tinyApp.getStartParams(), force);
            new RemoveFavorClient(param, new MyMtopListener(listener)).executeAysnc();
        } else {
            ipChange.ipc$dispatch("removeFavor.(Lcom/alibaba/triver/kit/api/TinyApp;ZLcom/alibaba/triver/kit/api/common/IRequestListener;)V", new Object[]{tinyApp, force, listener});
        }
    }

    /**
     * 添加收藏
     */
    public static void addFavor(TinyApp tinyApp, @Nullable String extra, IRequestListener<Boolean> listener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // extra may be null (it is @Nullable) and force is false.
            // TriverFollowProxyImpl.doFollow uses this overload with extra null.
            AddFavorOptParam favorOptParam = new AddFavorOptParam(tinyApp.getAppId(), tinyApp.getStartParams(), extra, false);
            new AddFavorClient(favorOptParam, new MyMtopListener(listener)).executeAysnc();
        } else {
            ipChange.ipc$dispatch("addFavor.(Lcom/alibaba/triver/kit/api/TinyApp;Ljava/lang/String;Lcom/alibaba/triver/kit/api/common/IRequestListener;)V", new Object[]{tinyApp, extra, listener});
        }
    }

    /**
     * 添加收藏
     */
    public static void addFavor(TinyApp tinyApp, @Nullable String extra, boolean force, IRequestListener<Boolean> listener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Same as the three-argument overload, except that force comes from the caller.
            AddFavorOptParam favorOptParam = new AddFavorOptParam(tinyApp.getAppId(), tinyApp.getStartParams(), extra, force);
            new AddFavorClient(favorOptParam, new MyMtopListener(listener)).executeAysnc();
        } else {
            ipChange.ipc$dispatch("addFavor.(Lcom/alibaba/triver/kit/api/TinyApp;Ljava/lang/String;ZLcom/alibaba/triver/kit/api/common/IRequestListener;)V", new Object[]{tinyApp, extra, force, listener});
        }
    }

    /**
     * 获取服务号名称
     */
    public static void getNotifyInfo(TinyApp tinyApp, IRequestListener<String> listener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Unlike the other methods, this one does not use the Boolean adapter. The result type
            // is GetServiceAccountResult and only its name is delivered, so the anonymous callback
            // captures listener directly.
            GetServiceAccountInfoClient client = new GetServiceAccountInfoClient(new GetServiceAccountInfoParam(tinyApp.getAppId(), tinyApp.getStartParams()),
                new CommonListener<GetServiceAccountResult, GetServiceAccountResult>() {
                    public static transient volatile IpChange $ipChange;

                    public void onSuccess(GetServiceAccountResult r) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            // A null result becomes onFailure("-1", "response null"). A non-null
                            // result passes getName() as it is, without checking that value.
                            if (listener != null && r != null) {
                                listener.onSuccess(r.getName());
                            } else if (listener != null) {
                                listener.onFailure("-1", "response null");
                            }
                        } else {
                            ipChange.ipc$dispatch("onSuccess.(Lcom/alibaba/triver/kit/favor/GetServiceAccountResult;)V", new Object[]{this, r});
                        }
                    }

                    public void onFailure(String errorCode, String errorMsg, GetServiceAccountResult r) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            if (listener != null) {
                                // On failure the result object from the client is discarded.
                                listener.onFailure(errorCode, errorMsg);
                                return;
                            }
                            return;
                        }
                        ipChange.ipc$dispatch("onFailure.(Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/triver/kit/favor/GetServiceAccountResult;)V", new Object[]{this, errorCode, errorMsg, r});
                    }
                });
            // The request starts only here, after the callback has been attached to the client.
            client.executeAysnc();
        } else {
            ipChange.ipc$dispatch("getNotifyInfo.(Lcom/alibaba/triver/kit/api/TinyApp;Lcom/alibaba/triver/kit/api/common/IRequestListener;)V", new Object[]{tinyApp, listener});
        }
    }
}
