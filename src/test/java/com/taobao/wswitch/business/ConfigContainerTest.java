/*
 * Runs the remote-switch chain against a local gateway. One config group is seeded into shared
 * preferences as if it were cached, and the container is initialised with that group and a missing
 * one. The test waits until the missing group is fetched, read into RemoteConfig and saved with
 * its version. A cache-block broadcast is then handed straight to the receiver, which must fill
 * the block config for an API from the seeded group's detail URL. The global app key is swapped
 * for the run and restored afterwards, and the gateway is closed.
 */
package com.taobao.wswitch.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.taobao.sns.Gateway;

import mtopsdk.common.util.RemoteConfig;
import mtopsdk.mtop.cache.config.CacheConfigManager;
import mtopsdk.mtop.cache.config.CacheConfigReceiver;
import mtopsdk.mtop.global.SDKConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The remote-switch chain: cached groups load from disk, missing ones are fetched, and the mtop switches follow. */
@RunWith(RobolectricTestRunner.class)
public class ConfigContainerTest {

    /**
     * Opened by serve in the test and closed in tearDown.
     */
    private Gateway gateway;

    /**
     * The app key found before the test, put back in tearDown.
     */
    private String appKey;

    @After
    public void tearDown() {
        gateway.close();
        // SDKConfig is a singleton, so restoring the key keeps this test's value from reaching
        // later tests.
        SDKConfig.getInstance().setGlobalAppKey(appKey);
    }

    @Test
    public void cachedAndFetchedGroupsReachTheSwitches() throws Exception {
        gateway = Gateway.serve("core-config");
        Context context = RuntimeEnvironment.getApplication();
        SDKConfig.getInstance().setGlobalContext(context);
        appKey = SDKConfig.getInstance().getGlobalAppKey();
        // The stored preference keys below begin with this app key, so it is set before seeding
        // and init.
        SDKConfig.getInstance().setGlobalAppKey("12345");
        // the cache-block group was stored by an earlier run: {"block1": {"v":1,"url":<detail file>}}
        String url = System.getProperty("mtop.base") + "/cdn/block1";
        // commit writes synchronously, so the entry exists by the time init reads the store.
        context.getSharedPreferences("ConfigCenterStore", Context.MODE_PRIVATE).edit()
                .putString("12345.12345.mtopsdk_apicache_blockinfo", "{\"id\":2,\"version\":1,\"name\":\"mtopsdk_apicache_blockinfo\","
                        + "\"content\":{\"block1\":\"{\\\"v\\\":1,\\\"url\\\":\\\"" + url + "\\\"}\"}}").commit();
        ConfigContainer container = ConfigContainer.getInstance();
        container.init(null, null, null, context, true, new String[]{"mtopsdk_apicache_blockinfo", "mtopsdk_android_switch"});

        // the switch group is missing locally: token, then the group, come from the gateway and are saved
        Gateway.waitFor(() -> container.getConfig("mtopsdk_android_switch", "validateRespSignApiList", null) != null);
        // RemoteConfig's fields are read only after updateRemoteConfig refreshes them from the
        // container.
        RemoteConfig.getInstance().updateRemoteConfig();
        assertEquals("[\"mtop.Etao.Order.Get$1.0\"]", RemoteConfig.getInstance().validateRespSignApiList);
        // Only validateRespSignApiList is expected from the fetched group; includeApiList stays
        // null.
        assertEquals(null, RemoteConfig.getInstance().includeApiList);
        // The group is saved apart from being read, so this waits for the saved entry on its own.
        Gateway.waitFor(() -> context.getSharedPreferences("ConfigCenterStore", Context.MODE_PRIVATE)
                .contains("12345.12345.mtopsdk_android_switch"));
        assertTrue(context.getSharedPreferences("ConfigCenterStore", Context.MODE_PRIVATE)
                .getString("12345.12345.mtopsdk_android_switch", "").contains("\"version\":3"));

        // the cache-block broadcast makes the receiver fetch the block's detail and put its APIs in the block
        Intent intent = new Intent(container.getIntentActionName("mtopsdk_apicache_blockinfo"));
        // The type extra is keyed by the package name plus ".type".
        intent.putExtra(context.getPackageName() + ".type", "update");
        // The receiver is called directly with the intent rather than through a broadcast.
        new CacheConfigReceiver().onReceive(context, intent);
        Gateway.waitFor(() -> "block1".equals(CacheConfigManager.getInstance().getBlockNameByApiKey("mtop.etao.list$1.0")));
        assertEquals("block1", CacheConfigManager.getInstance().getBlockNameByApiKey("mtop.etao.list$1.0"));
        // v is 1, the version in the seeded group's entry for block1.
        assertEquals(1, CacheConfigManager.getInstance().getApiCacheBlockConfigByBlockName("block1").v);
    }
}
