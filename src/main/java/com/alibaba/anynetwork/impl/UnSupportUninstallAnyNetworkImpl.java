/*
 * Routes network requests to pluggable services held in a map from service key to service.
 * Services are registered with installService, which initialises them from the global config, and
 * removed with uninstallService, which calls unInit. Each of syncRequest, asyncRequest and
 * cancelRequest resolves a service the same way. An explicit key is looked up directly, and an
 * empty key falls back to the first installed service that reports it supports the request. When
 * nothing matches, the request's callback receives onError(null) instead of an exception. Config
 * updates can go to every installed service or to one chosen by key.
 */
package com.alibaba.anynetwork.impl;

import android.text.TextUtils;

import com.alibaba.anynetwork.ANRequest;
import com.alibaba.anynetwork.AnyNetworkManager;
import com.alibaba.anynetwork.IANService;
import com.alibaba.anynetwork.IAnyNetwork;
import com.alibaba.anynetwork.callback.IANAsyncCallback;
import com.alibaba.anynetwork.config.ANConfig;
import com.alibaba.anynetwork.log.LogProxy;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class UnSupportUninstallAnyNetworkImpl implements IAnyNetwork {
    /**
     * When non-null, each method hands its descriptor string and an argument array (this first,
     * then its parameters) to ipc$dispatch and returns that result, skipping its own body.
     */
    public static transient volatile IpChange $ipChange;

    private static final String TAG = "UnSupportUninstallUploadNetworkImpl";
    /**
     * Sole registry of installed services; a HashMap, so calls are not synchronized and iteration
     * order does not follow install order.
     */
    private HashMap<String, IANService> mServicesMap;

    public UnSupportUninstallAnyNetworkImpl() {
        mServicesMap = new HashMap<>();
    }

    @Override
    public void updateAllConfig(ANConfig config) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateAllConfig.(Lcom/alibaba/anynetwork/config/ANConfig;)V", new Object[]{this, config});
            return;
        }

        // A null config is ignored silently here and in updateConfig, before any service is
        // touched.
        if (config == null) {
            return;
        }
        // Every installed service receives the same config instance; with no services installed,
        // nothing happens.
        Collection<IANService> serviceCollection = mServicesMap.values();
        Iterator<IANService> iterator = serviceCollection.iterator();
        while (iterator.hasNext()) {
            IANService service = iterator.next();
            service.updateConfig(config);
        }
    }

    @Override
    public void updateConfig(String serviceKey, ANConfig config) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateConfig.(Ljava/lang/String;Lcom/alibaba/anynetwork/config/ANConfig;)V", new Object[]{this, serviceKey, config});
            return;
        }

        if (config == null) {
            return;
        }
        // Unlike a null config, an unknown key is an error and throws.
        IANService service = mServicesMap.get(serviceKey);
        if (service == null) {
            throw new IllegalArgumentException("Cannot find the service");
        }
        service.updateConfig(config);
    }

    @Override
    public void installService(String serviceKey, IANService iService) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("installService.(Ljava/lang/String;Lcom/alibaba/anynetwork/IANService;)V", new Object[]{this, serviceKey, iService});
            return;
        }

        // TextUtils.isEmpty rejects both null and "", and the key is checked before the service.
        if (TextUtils.isEmpty(serviceKey)) {
            throw new IllegalArgumentException("ServiceKey should not be empty");
        }
        if (iService == null) {
            throw new IllegalArgumentException("Service should not be null");
        }
        LogProxy.getInstance().d(TAG, "install service:" + serviceKey);
        // Installing under an existing key replaces the earlier entry, and only the new service
        // gets init. The entry is stored before init runs, so an exception from init leaves it
        // registered.
        mServicesMap.put(serviceKey, iService);
        iService.init(AnyNetworkManager.getConfig());
    }

    @Override
    public void uninstallService(String serviceKey) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("uninstallService.(Ljava/lang/String;)V", new Object[]{this, serviceKey});
            return;
        }

        if (TextUtils.isEmpty(serviceKey)) {
            throw new IllegalArgumentException("ServiceKey should not be empty");
        }
        LogProxy.getInstance().d(TAG, "uninstall service:" + serviceKey);
        // Removal happens before the null check, so an unknown key logs, throws, and leaves the
        // map unchanged.
        IANService service = mServicesMap.remove(serviceKey);
        if (service == null) {
            throw new IllegalArgumentException("Service should not be null");
        }
        // unInit runs only after the service is already out of the map.
        service.unInit();
    }

    @Override
    public void syncRequest(ANRequest request) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("syncRequest.(Lcom/alibaba/anynetwork/ANRequest;)V", new Object[]{this, request});
            return;
        }

        // A null request is a hard error, unlike a missing service, which is reported through the
        // callback.
        if (request == null) {
            LogProxy.getInstance().e(TAG, "sync request is null");
            throw new RuntimeException("syncRequest->UploadRequest canot be null");
        }
        IANService service;
        // A non-empty key gets an exact lookup with no fallback scan, so a wrong key never reaches
        // a capable service. An empty key tries each service's isSupportRequest, e.g. A says false
        // and B says true, so B is used.
        if (TextUtils.isEmpty(request.getServiceKey())) {
            service = getSupportService(request);
        } else {
            service = mServicesMap.get(request.getServiceKey());
        }
        // Even the synchronous path returns normally here, after signalling failure via the async
        // callback.
        if (service == null) {
            LogProxy.getInstance().e(TAG, "no support service for sync serviceKey=" + request.getServiceKey());
            onAsyncNoSupportService(request);
            return;
        }
        LogProxy.getInstance().d(TAG, "syncRequest:" + request.toString());
        service.syncRequest(request);
    }

    @Override
    public void asyncRequest(ANRequest request) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("asyncRequest.(Lcom/alibaba/anynetwork/ANRequest;)V", new Object[]{this, request});
            return;
        }

        if (request == null) {
            LogProxy.getInstance().e(TAG, "async request is null");
            throw new RuntimeException("asyncRequest->UploadRequest canot be null");
        }
        IANService service;
        // Same key-then-scan resolution as syncRequest.
        if (TextUtils.isEmpty(request.getServiceKey())) {
            service = getSupportService(request);
        } else {
            service = mServicesMap.get(request.getServiceKey());
        }
        if (service == null) {
            LogProxy.getInstance().e(TAG, "no support service for async serviceKey=" + request.getServiceKey());
            onAsyncNoSupportService(request);
            return;
        }
        LogProxy.getInstance().d(TAG, "asyncRequest: " + request.toString());
        service.asyncRequest(request);
    }

    @Override
    public void cancelRequest(ANRequest request) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("cancelRequest.(Lcom/alibaba/anynetwork/ANRequest;)V", new Object[]{this, request});
            return;
        }

        // Null handling and messages are shared with asyncRequest.
        if (request == null) {
            LogProxy.getInstance().e(TAG, "async request is null");
            throw new RuntimeException("asyncRequest->UploadRequest canot be null");
        }
        IANService service;
        if (TextUtils.isEmpty(request.getServiceKey())) {
            service = getSupportService(request);
        } else {
            service = mServicesMap.get(request.getServiceKey());
        }
        // A cancel that finds no service is also reported as an error to the request's callback.
        if (service == null) {
            LogProxy.getInstance().e(TAG, "no support service for async serviceKey=" + request.getServiceKey());
            onAsyncNoSupportService(request);
            return;
        }
        LogProxy.getInstance().d(TAG, "cancelRequest request:" + request.toString());
        service.cancelRequest(request);
    }

    private IANService getSupportService(ANRequest request) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (IANService) ipChange.ipc$dispatch("getSupportService.(Lcom/alibaba/anynetwork/ANRequest;)Lcom/alibaba/anynetwork/IANService;", new Object[]{this, request});
        }

        // Returns the first match in HashMap order, so when several services accept a request,
        // which one wins is not tied to install order; returns null if none accept it.
        Collection<IANService> allServices = mServicesMap.values();
        for (IANService service : allServices) {
            if (service.isSupportRequest(request)) {
                return service;
            }
        }
        return null;
    }

    private void onAsyncNoSupportService(ANRequest request) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onAsyncNoSupportService.(Lcom/alibaba/anynetwork/ANRequest;)V", new Object[]{this, request});
            return;
        }

        // With no callback, the failure is visible only in the error log written by the caller.
        IANAsyncCallback asyncCallback = request.getUploadCallback();
        if (asyncCallback != null) {
            // The error argument is null, so callbacks must not assume a non-null error object.
            asyncCallback.onError(null);
        }
    }
}
