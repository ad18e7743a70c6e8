package com.alibaba.triver.resource;

import android.text.TextUtils;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.network.RVTransportService;
import com.alibaba.ariver.kernel.common.network.http.RVHttpRequest;
import com.alibaba.ariver.kernel.common.network.http.RVHttpResponse;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.content.OfflineResource;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.ariver.resource.content.AppxResourcePackage;
import com.alibaba.ariver.resource.parser.ParseContext;
import com.alibaba.ariver.resource.parser.ParseFailedException;
import com.alibaba.triver.appinfo.storage.AppxHotChangeStorage;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.utils.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TriverAppxResourcePackage extends AppxResourcePackage {
    private static final String TAG = "TriverAppxResourcePacka";
    private static final int HTTP_RESPONSE_OK = 200;
    /**
     * Set only by afterParsePackage when its debug gate passes; otherwise it keeps its last value,
     * which starts as false.
     */
    public boolean useProxySuccess = false;
    private ResourceContext resourceContext;

    /**
     * Depth of the current redirect chain in tryRedirect. It is shared across calls, which is why
     * that method is synchronized, and it is put back to 0 whenever a chain ends.
     */
    private int tryTimes = 0;

    public TriverAppxResourcePackage(ResourceContext resourceContext) {
        super(resourceContext);
        this.resourceContext = resourceContext;
    }

    /**
     * Issues a GET with a 5000 ms timeout and follows 301 responses by recursion, using the first
     * Location value as the new path under the same host. The fourth call in a chain stops without
     * a request, so at most three requests are sent. Running out of tries, or any exception,
     * yields null; any non-301 response is returned as is, whatever its status.
     */
    private synchronized RVHttpResponse tryRedirect(RVTransportService rvTransportService, String host, String originPath) {
        tryTimes++;
        String url = host + originPath;
        if (tryTimes <= 3) {
            RVHttpRequest rvHttpRequest = RVHttpRequest.newBuilder().method("GET").url(url).requestData(null).timeout(5000).build();
            try {
                RVHttpResponse res = rvTransportService.httpRequest(rvHttpRequest);
                if (res.getStatusCode() == 301) {
                    List<String> locations = res.getHeaders().get("Location");
                    String redirectUrl = locations.get(0);
                    return this.tryRedirect(rvTransportService, host, redirectUrl);
                } else {
                    this.tryTimes = 0;
                    return res;
                }
            } catch (Exception e) {
                RVLogger.e("TriverAppxResourcePacka", "appx proxy request error", e);
            }
        }
        this.tryTimes = 0;

        return null;
    }


    @Override
    public void beforeParsePackage(ParseContext parseContext) {
        super.beforeParsePackage(parseContext);
        // Verification depends on the manager type: any other RVResourceManager implementation
        // parses without verifying.
        if (RVProxy.get(RVResourceManager.class) instanceof BasicResourceManager) {
            parseContext.needVerify = true;
        } else {
            parseContext.needVerify = false;
        }
    }

    @Override
    public void afterParsePackage(ParseContext parseContext) {
        // All five conditions must hold; otherwise the parsed package is left untouched and
        // useProxySuccess is not changed.
        if (CommonUtils.useProxy() && CommonUtils.isApkDebug() && !TextUtils.isEmpty(AppxHotChangeStorage.getInstance().getIPAddress()) && AppxHotChangeStorage.getInstance().useAppxHotChange() && "66666692".equals(parseContext.appId)) {
            Map<String, Resource> tmpResourceMap = new HashMap<>();
            int remoteResSize = 0;
            Set<String> resourceKey = keySet();
            for (String rs : resourceKey) {
                // Only keys with this prefix count as remote; every other entry stays as parsed.
                if (rs.startsWith("https://appx")) {
                    remoteResSize++;
                    Resource res = getResource(rs);
                    if (res != null && res.getBytes() != null && res.getBytes().length != 0) {
                        tmpResourceMap.put(rs, res);
                    } else {
                        // One failed or empty fetch stops the scan, so remoteResSize ends up one
                        // larger than the map size and the check below fails. For example, with
                        // three remote keys and the second failing, remoteResSize is 2 and the map
                        // holds 1.
                        break;
                    }
                } else {
                    continue;
                }
            }
            if (tmpResourceMap.size() == remoteResSize && remoteResSize != 0) { //apkDebug模式下各种原因导致远端拉去资源失败or资源有问题，需要fallback到本地appx中
                // The swap runs as a separate pass after the scan, so the package changes only
                // once every remote fetch has succeeded; having zero remote keys also counts as
                // failure.
                Set<String> key = tmpResourceMap.keySet();
                for (String rs : key) {
                    remove(rs);
                    add(tmpResourceMap.get(rs));
                }
                useProxySuccess = true;
            } else {
                useProxySuccess = false;
            }
        }
    }

    private Resource getResource(String uri) {
        Resource res = null;
        String originPath = uri.substring(7);
        String host = "http://" + AppxHotChangeStorage.getInstance().getIPAddress();
        RVTransportService rvTransportService = RVProxy.get(RVTransportService.class);

        try {
            RVHttpResponse rvHttpResponse = tryRedirect(rvTransportService, host, originPath);
            // Only a 200 response yields a resource, keyed by the original https URI so that it
            // replaces the parsed entry under the same key; any other response has its stream
            // closed and gives null.
            if (rvHttpResponse != null && rvHttpResponse.getStatusCode() == HTTP_RESPONSE_OK) {
                // The body is read until the end of the stream, then the stream is closed.
                byte[] buffer = IOUtils.readToByte(rvHttpResponse.getResStream());
                final String content = new String(buffer);
                res = new OfflineResource(uri, buffer);
            } else if (rvHttpResponse != null && rvHttpResponse.getResStream() != null) {
                rvHttpResponse.getResStream().close();
            }
        } catch (Exception e) {
            RVLogger.e("TriverAppxResourcePacka", "appx proxy response error", e);
        }
        return res;
    }

    @Override
    public void onVerifyError(ParseFailedException e) {
        super.onVerifyError(e);
        // Reporting runs after the base handling and inside a try, so a failure to build or send
        // the pointer is only logged. A missing app model leaves version, developer version and
        // template id null.
        try {
            AppModel appModel = getAppModel();
            String version = null;
            String devVersion = null;
            String templateId = null;
            if (appModel != null) {
                version = appModel.getAppVersion();
                devVersion = appModel.getAppInfoModel().getDeveloperVersion();
                if (appModel.getAppInfoModel().getTemplateConfig() != null) {
                    templateId = appModel.getAppInfoModel().getTemplateConfig().getTemplateId();
                }
            }
            TriverLaunchPointer pointer = TriverLaunchPointer.build()
                    .setAppId(e.getParseContext().appId)
                    .setVersion(version)
                    .setDeveloperVersion(devVersion)
                    .setTemplateId(templateId)
                    .setStage("package")
                    .setStatus((double) 0)
                    .setErrorCode(e.getCode() + "")
                    .setErrorMsg(e.getMessage())
                    .create();

            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(pointer);
        } catch (Exception exception) {
            RVLogger.e(TAG, exception);
        }
    }

}
