package com.taobao.sns.etaoconfigcenter;

import static org.junit.Assert.assertEquals;

import com.ixvanor.base.configcenter.EtaoConfigCenter;
import com.taobao.etao.EtaoInit;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.sns.activity.LaunchActivity;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A config pushed through the push channel's service becomes the value that the app's readers get. */
@RunWith(RobolectricTestRunner.class)
public class ConfigCenterAccsServiceTest {
    private static final String KEY = "etao_keep_alive_config";
    private Gateway gateway;
    private ConfigCenterAccsService service;

    @Before
    public void start() throws Exception {
        gateway = Gateway.serve("sns-pages");
        LaunchActivity.setReadPrivacy();
        EtaoInit.isHasInited = false;
        EtaoInit.execInit(RuntimeEnvironment.getApplication());
        StartScreen.settle();
        service = Robolectric.buildService(ConfigCenterAccsService.class).create().get();
    }

    @After
    public void close() {
        gateway.close();
    }

    private void push(String body) {
        service.onData("etao-config", null, null, body.getBytes(), null);
    }

    /** The cache stores off the caller's thread, one write after another: waits for the writes pushed so far. */
    private static void stored() throws Exception {
        FutureTask<Void> last = new FutureTask<>(() -> null);
        EtaoConfigCenterHelper.getThreadPoolExecutor().execute(last);
        last.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void pushedConfigIsRead() throws Exception {
        push("{\"key\":\"" + KEY + "\",\"data\":\"{\\\"package_name\\\":\\\"a.b\\\"}\",\"lastModified\":\"7\"}");
        stored();
        assertEquals("{\"package_name\":\"a.b\"}", EtaoConfigCenter.getInstance().getConfigResult(KEY));
    }

    /** A push marked unchanged, or one that is no JSON, leaves the value as it was. */
    @Test
    public void unchangedOrBrokenPushKeepsTheValue() throws Exception {
        push("{\"key\":\"" + KEY + "\",\"data\":\"first\"}");
        push("{\"key\":\"" + KEY + "\",\"data\":\"second\",\"isChanged\":false}");
        push("{\"key\":");
        stored();
        assertEquals("first", EtaoConfigCenter.getInstance().getConfigResult(KEY));
    }
}
