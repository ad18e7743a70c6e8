/* Stand-in for the mini-app kit's ResourceFallbackCenter (outside SDK): the local copies a page or worker falls back
 * to when a script is not in its package: the template files and the appx framework files shipped in the app's
 * assets (triver/template/<file>, triver/appx/<file of the https://appx/ url>). No shop template package or plugin
 * package is installed apart from the app's own, so those lookups find nothing; each lookup is null when there is no
 * copy. */
package com.alibaba.triver.kit.api.cache;

import android.content.Context;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.uc.webview.export.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;

public class ResourceFallbackCenter {
    private static final String APPX_URL_PREFIX = "https://appx/";

    public static String getTemplatePkgResource(String file) {
        return null;
    }

    public static String getPluginResource(String pluginId, String file) {
        return null;
    }

    public static String getTemplateLocalResource(String file) {
        return readAsset("triver/template/" + file);
    }

    public static String getAppxAssertResource(String url) {
        if (url == null || !url.startsWith(APPX_URL_PREFIX)) {
            return null;
        }
        String path = url.substring(APPX_URL_PREFIX.length());
        int query = path.indexOf('?');
        return readAsset("triver/appx/" + (query >= 0 ? path.substring(0, query) : path));
    }

    private static String readAsset(String path) {
        Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        if (context == null) {
            return null;
        }
        try {
            return IOUtils.read(context.getAssets().open(path));
        } catch (Exception e) {
            return null;
        }
    }

    /** A web answer of the given type whose body is the text in the given encoding; null for no text. */
    public static WebResourceResponse getWebRespByString(String content, String mimeType, String encoding) {
        if (content == null) {
            return null;
        }
        return new WebResourceResponse(mimeType, encoding, new ByteArrayInputStream(content.getBytes(Charset.forName(encoding))));
    }
}
