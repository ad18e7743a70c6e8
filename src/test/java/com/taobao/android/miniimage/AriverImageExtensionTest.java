/*
 * Checks that saveImageToPhotosAlbum fetches only from domains in the app's permission model. The
 * test builds an AppNode whose AppModel allows one host. It swaps the transport service in RVProxy
 * for a stub that records every requested URL. It then calls the extension with an outside URL and
 * with an allowed one. The outside call must fetch nothing and answer one error of code -1; the
 * allowed call must fetch exactly its URL.
 */
package com.taobao.android.miniimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.network.RVTransportService;
import com.alibaba.ariver.kernel.common.network.download.RVDownloadCallback;
import com.alibaba.ariver.kernel.common.network.download.RVDownloadRequest;
import com.alibaba.ariver.kernel.common.network.http.RVHttpRequest;
import com.alibaba.ariver.kernel.common.network.http.RVHttpResponse;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PermissionModel;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A mini app's my.saveImageToPhotosAlbum fetches the picture only from a domain that the app's permission model
 * allows, as my.saveImage does.
 */
@RunWith(RobolectricTestRunner.class)
public class AriverImageExtensionTest {

    @Test
    public void fetchesOnlyFromTheAppsDomains() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Write storage is granted up front, so the storage permission is not what stops the first
        // call.
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppNode app = new AppNode(null);
        // The app id matches the one page() reports, so the context and the node name the same
        // mini app.
        app.init("3000000001", null, null);
        AppModel appModel = new AppModel();
        PermissionModel permissionModel = new PermissionModel();
        // Only this single host is allowed, and the first URL's host is outside it.
        permissionModel.setValidDomains(Collections.singleton("img.alicdn.com"));
        appModel.setPermissionModel(permissionModel);
        app.setData(AppModel.class, appModel);

        List<String> fetched = new ArrayList<>();
        List<BridgeResponse> answers = new ArrayList<>();
        // The current transport is saved so the finally block can put it back for later code.
        RVTransportService before = RVProxy.get(RVTransportService.class, true);
        // The stub records the URL of every HTTP request and answers with an empty response.
        // Downloads do nothing, so a fetch shows up only through httpRequest.
        RVProxy.set(RVTransportService.class, new RVTransportService() {
            public RVHttpResponse httpRequest(RVHttpRequest request) {
                fetched.add(request.getUrl());
                return new RVHttpResponse();
            }

            public void addDownload(RVDownloadRequest request, RVDownloadCallback callback) {
            }
        });
        try {
            AriverImageExtension extension = new AriverImageExtension();
            extension.saveImageToPhotosAlbum(page(host), "https://cdn.example.org/tea.png", null, callback(answers), app);
            // The disallowed host must be refused before any request is made, with exactly one
            // error response of code -1.
            assertTrue(fetched.isEmpty());
            assertEquals(1, answers.size());
            assertEquals(-1, ((BridgeResponse.Error) answers.get(0)).getErrorCode());

            // answers is not cleared, so for this call only the fetch list is checked, and it must
            // hold just the allowed URL.
            extension.saveImageToPhotosAlbum(page(host), "https://img.alicdn.com/tea.png", null, callback(answers), app);
            assertEquals(Collections.singletonList("https://img.alicdn.com/tea.png"), fetched);
        } finally {
            RVProxy.set(RVTransportService.class, before);
        }
    }

    /**
     * Minimal ApiContext with a fixed app id and null plugin and context ids. Activity, app
     * context and startActivity come from the host; sendEvent does nothing.
     */
    private static ApiContext page(Activity activity) {
        return new ApiContext() {
            public String getAppId() {
                return "3000000001";
            }

            public String getPluginId() {
                return null;
            }

            public String getContextId() {
                return null;
            }

            public Activity getActivity() {
                return activity;
            }

            public Context getAppContext() {
                return activity.getApplicationContext();
            }

            public void startActivity(Intent intent) {
                activity.startActivity(intent);
            }

            public void sendEvent(String eventName, JSONObject data, SendToRenderCallback callback) {
            }
        };
    }

    /**
     * Adds every bridge response to the given list and drops the JSON responses.
     */
    private static BridgeCallback callback(List<BridgeResponse> answers) {
        return new BridgeCallback() {
            public void sendJSONResponse(JSONObject data) {
            }

            public void sendJSONResponse(JSONObject data, boolean keep) {
            }

            public void sendBridgeResponse(BridgeResponse response) {
                answers.add(response);
            }
        };
    }
}
