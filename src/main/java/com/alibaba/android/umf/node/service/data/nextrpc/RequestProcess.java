/*
 * Sends a NextRpc request and turns its responses into UMFParseIO results for one callback.
 * execute checks the passed IO, gets a client for the context and service name, and sends a
 * request entity, taking the extension's own IO first when it has one. RequestListener receives
 * the replies: a main response yields the body's "data" object followed by the attached bodies,
 * attached-only replies yield just those, and both error kinds go to onFailure with the response's
 * retCode. Every method first hands the call to $ipChange.ipc$dispatch when that field is set, and
 * then skips its own body.
 */
package com.alibaba.android.umf.node.service.data.nextrpc;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.umf.callback.AbsUMFSimpleCallback;
import com.alibaba.android.umf.datamodel.UMFError;
import com.alibaba.android.umf.datamodel.service.cache.RemoteResponse;
import com.alibaba.android.umf.datamodel.service.nextrpc.UMFNextrpcIO;
import com.alibaba.android.umf.datamodel.service.parse.UMFParseIO;
import com.alibaba.android.umf.node.service.data.nextrpc.ability.IUMFNextrpcExtension;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

public class RequestProcess {

    public static transient volatile IpChange $ipChange;
    private NextRpcClient nextRpcClient;

    public void execute(@Nullable IUMFNextrpcExtension extension, @NonNull Context context, @NonNull UMFNextrpcIO umfNextrpcIO, @NonNull AbsUMFSimpleCallback<UMFParseIO> umfParseIOAbsUMFSimpleCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("execute.(Lcom/alibaba/android/umf/node/service/data/nextrpc/ability/IUMFNextrpcExtension;Landroid/content/Context;Lcom/alibaba/android/umf/datamodel/service/nextrpc/UMFNextrpcIO;Lcom/alibaba/android/umf/callback/AbsUMFSimpleCallback;)V", new Object[]{this, extension, context, umfNextrpcIO, umfParseIOAbsUMFSimpleCallback});
            return;
        }
        // checkParams throws IllegalArgumentException for an empty serviceName or a null
        // requestEntity before any client is fetched, so nothing is sent for bad input; it checks
        // only the IO passed in, not the extension's.
        checkParams(umfNextrpcIO);
        NextRpcClient nextRpcClient = NextRpcClient.getNextRpcClient(context, umfNextrpcIO.serviceName);
        // An extension whose getUMFNextrpcIO returns non-null supplies the request entity in place
        // of the one passed in; the client still comes from the passed serviceName, and both
        // branches wrap the same callback.
        if (extension == null || extension.getUMFNextrpcIO() == null) {
            nextRpcClient.request(umfNextrpcIO.requestEntity, new RequestListener(umfParseIOAbsUMFSimpleCallback));
        } else {
            nextRpcClient.request(extension.getUMFNextrpcIO().requestEntity, new RequestListener(umfParseIOAbsUMFSimpleCallback));
        }
    }

    private void checkParams(@NonNull UMFNextrpcIO requestIO) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("checkParams.(Lcom/alibaba/android/umf/datamodel/service/nextrpc/UMFNextrpcIO;)V", new Object[]{this, requestIO});
        } else if (TextUtils.isEmpty(requestIO.serviceName) || requestIO.requestEntity == null) {
            throw new IllegalArgumentException("UMFRequestIO IllegalArgumentException !!");
        }
    }

    /**
     * Despite its name this is an ordinary void method, not a constructor; with no $ipChange set
     * it returns at once and does nothing.
     */
    public void RequestProcess(@NonNull Context context, @NonNull String bizId) {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("RequestProcess.(Landroid/content/Context;Ljava/lang/String;)V", new Object[]{this, context, bizId});
    }

    /**
     * Like the method above, it only forwards to $ipChange when that field is set and otherwise
     * has no effect.
     */
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
    }

    /**
     * Adapts INextRpc.DataListener events to the UMFParseIO callback; each success builds a new
     * UMFParseIO rather than reusing one.
     */
    public static class RequestListener implements INextRpc.DataListener {
        public static transient volatile IpChange $ipChange;
        /**
         * May be null, in which case every response handler below ignores its input.
         */
        public AbsUMFSimpleCallback<UMFParseIO> mCallback;

        public RequestListener(@Nullable AbsUMFSimpleCallback<UMFParseIO> callback) {
            this.mCallback = callback;
        }

        @Override
        public void cachedMainResponse(@Nullable RemoteResponse response) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("cachedMainResponse.(Lcom/alibaba/android/umf/datamodel/service/cache/RemoteResponse;)V", new Object[]{this, response});
            }
        }

        @Override
        public void remoteResponse(@Nullable RemoteResponse response, @Nullable List<RemoteResponse> list) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("remoteResponse.(Lcom/alibaba/android/umf/datamodel/service/cache/RemoteResponse;Ljava/util/List;)V", new Object[]{this, response, list});
            } else if (this.mCallback != null) {
                // The main slot is always added first, as null when the response, its body or its
                // "data" key is missing, so attached bodies always start at index 1 in this path.
                UMFParseIO parseIOModel = new UMFParseIO();
                JSONObject body = response != null ? response.getBody() : null;
                parseIOModel.getData().add(body != null ? body.getJSONObject("data") : null);
                // Example: a main body {"data":{...}} with two attached responses yields a list of
                // three: the data object, then both bodies carrying "confirm".
                parseIOModel.getData().addAll(addAttachedData(list));
                this.mCallback.onSuccess(parseIOModel);
            }
        }

        @Override
        public void attachedResponse(@Nullable List<RemoteResponse> list) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("attachedResponse.(Ljava/util/List;)V", new Object[]{this, list});
            } else if (this.mCallback != null) {
                UMFParseIO parseIOModel = new UMFParseIO();
                // With no main slot here, attached bodies start at index 0, which sets this path
                // apart from remoteResponse.
                parseIOModel.getData().addAll(addAttachedData(list));
                this.mCallback.onSuccess(parseIOModel);
            }
        }

        @NonNull
        private List<JSONObject> addAttachedData(@Nullable List<RemoteResponse> list) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (List) ipChange.ipc$dispatch("addAttachedData.(Ljava/util/List;)Ljava/util/List;", new Object[]{this, list});
            }
            // A null list gives an empty list, so callers can addAll without a check.
            List<JSONObject> dataList = new ArrayList<>();
            if (list == null) {
                return dataList;
            }
            for (RemoteResponse response : list) {
                JSONObject obj = response.getBody();
                if (obj != null) {
                    // Each non-null body gets "confirm" set to the string "true" on the object
                    // getBody returned; a null body is kept as a null entry, so indexes still
                    // match the input list.
                    obj.put("confirm", "true");
                }
                dataList.add(obj);
            }
            return dataList;
        }

        @Override
        public void mainResponseError(@Nullable RemoteResponse response) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("mainResponseError.(Lcom/alibaba/android/umf/datamodel/service/cache/RemoteResponse;)V", new Object[]{this, response});
            } else if (this.mCallback != null) {
                // The response's retCode becomes the UMFError code; the system-error handler below
                // differs only in its message text.
                this.mCallback.onFailure(new UMFError(response.getRetCode(), "mtop request on error"));
            }
        }

        @Override
        public void mainResponseSystemError(@Nullable RemoteResponse response) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("mainResponseSystemError.(Lcom/alibaba/android/umf/datamodel/service/cache/RemoteResponse;)V", new Object[]{this, response});
            } else if (this.mCallback != null) {
                this.mCallback.onFailure(new UMFError(response.getRetCode(), "mtop request on system error"));
            }
        }
    }
}
