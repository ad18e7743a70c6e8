/*
 * Serves container assets by trying the local ZCache package first and using the base handler only
 * when the cache gives no text. getBridgeJSContent sends a fixed bridge script URL through the
 * same lookup, so a cached copy wins over the base default. getAssetFromZCache checks that the URL
 * is installed, then reads the cached response stream as UTF-8 text.
 */
package telnenor.com.unwpha.adapt;

import android.taobao.windvane.packageapp.WVPackageAppRuntime;
import android.taobao.windvane.packageapp.zipapp.ZCacheResourceResponse;
import android.text.TextUtils;

import com.taobao.pha.core.AssetsHandler;
import com.taobao.pha.core.utils.FileUtils;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.zcache.ZCacheManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 * 实现AssetsHandler作为TabContainer资源文件加载实现
 *
 */

public class UNWAssetsHandler extends AssetsHandler {

    private static final String TAG = "TBAssetsHandler";

    @Override
    public String getAssetFromThirdParty(String url) {
        // 优先从ZCache读取资源内容，读取不到时交由父类处理
        String content = getAssetFromZCache(url);
        // TextUtils.isEmpty treats null and "" alike, so a cached but empty resource also falls
        // through to the parent lookup.
        if (!TextUtils.isEmpty(content)) {
            LogUtils.logi(TAG, "Using asset from zcache: " + url);
            return content;
        }
        return super.getAssetFromThirdParty(url);
    }

    /**
     * @return Bridge代码内容
     */
    @Override
    public String getBridgeJSContent() {
        String url = "//g.alicdn.com/pha/pha-bridge/pha_bridge.2.0.0-rc4.js";
        // Going through getAssetFromThirdParty tries the cache and then the parent's third-party
        // lookup; the base default is used only when both give empty text.
        String bridgeContent = getAssetFromThirdParty(url);
        if (!TextUtils.isEmpty(bridgeContent)) {
            return bridgeContent;
        }
        return super.getBridgeJSContent();
    }

    private static String getAssetFromZCache(String url) {
        // A URL that no installed package holds returns null at once, which callers treat as a
        // cache miss.
        if (!ZCacheManager.instance().isResourceInstalled(url)) {
            return null;
        }
        ZCacheResourceResponse response = WVPackageAppRuntime.getZCacheResourceResponse(url);
        if (response != null && response.inputStream != null) {
            InputStreamReader reader = null;
            String content = null;
            try {
                reader = new InputStreamReader(response.inputStream, Charset.forName("UTF-8"));
                // On IOException, content stays null and the error is logged, so the caller falls
                // back.
                content = FileUtils.readFully(reader);
            } catch (IOException e) {
                LogUtils.loge(TAG, "Get zcache resource fail " + e.getMessage());
            }
            // Close runs on both the success and the failure path; a close error is ignored
            // because content is already read.
            try {
                reader.close();
            } catch (IOException ignored) {

            }
            return content;
        }
        return null;
    }
}
