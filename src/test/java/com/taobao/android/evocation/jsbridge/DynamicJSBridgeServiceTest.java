package com.taobao.android.evocation.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The web container's bridge lookup: the service names the app-link plugin for its bridge name (in any case), and the
 * plugin, asked to open a link that no installed app takes, answers the page with a failure and keeps the link on
 * the clipboard for later.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicJSBridgeServiceTest {

    @Test
    public void servesTheAppLinkPluginWhichKeepsAnUnopenedLink() throws Exception {
        DynamicJSBridgeService service = Robolectric.buildService(DynamicJSBridgeService.class).create().get();
        assertNull(service.getBridgeClass("WVCamera"));
        Class<? extends WVApiPlugin> bridge = service.getBridgeClass("wvevocationappplugin");
        assertEquals(WVEvocationAppPlugin.class, bridge);

        Context app = RuntimeEnvironment.getApplication();
        WVApiPlugin plugin = bridge.newInstance();
        plugin.initialize(app, null);
        List<String> answers = new ArrayList<>();
        WVCallBackContext page = new WVCallBackContext(null) {
            @Override
            public void success(WVResult result) {
                answers.add(result.toJsonString());
            }
        };
        assertTrue(plugin.execute("execute", "{\"url\":\"shopapp://open/item?id=5\"}", page));
        assertEquals(1, answers.size());
        assertTrue(answers.get(0), answers.get(0).contains("\"success\":false"));
        String kept = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip()
                .getItemAt(0).getText().toString();
        assertTrue(kept, kept.contains("shopapp://open/item?id=5&openType=clipboard"));
    }
}
