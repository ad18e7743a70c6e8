/*
 * Runs LaunchPrepareController for an app whose model already carries its info, and records what
 * the PrepareCallback receives in fields. The test switches the gateway between two named answer
 * sets and runs the preparation twice. With the "305" answer, prepareFail receives the code, the
 * message and the app id, and startApp is not called. With the other set, startApp receives the
 * model and no failure is recorded. The assertions read the fields right after start() returns, so
 * they depend on the callbacks having run by then.
 */
package com.alibaba.triver.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareCallbackParam;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareData;
import com.alibaba.ariver.resource.api.prepare.PrepareException;
import com.taobao.sns.Gateway;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.ITriver;
import telnenor.com.unwtaotriver.UNWTriverImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The launch preparation of a mini app whose info is at hand: the open-limit check's answer
 * "305" stops it before the start with the answer's message; with no answer it starts the app.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchPrepareControllerTest {
    /**
     * The gateway opened by the test; tearDown closes it.
     */
    private Gateway gateway;
    /**
     * Set by startApp, and null as long as the app has not been started.
     */
    private PrepareCallbackParam started;
    private PrepareData failedData;
    /**
     * Set together with failedData by prepareFail.
     */
    private PrepareException failure;

    /** What the app's init (EtaoInit, once the privacy consent is accepted) registers: the container's start. */
    @Before
    public void register() {
        // ITriver is registered before each test, so it is in place before start() runs.
        UNWManager.getInstance().registerService(ITriver.class, new UNWTriverImpl(true));
    }

    @After
    public void tearDown() {
        gateway.close();
    }

    /**
     * Each call builds a new context and controller but writes into the same fields, so a value
     * from an earlier run stays unless the test clears it.
     */
    private void prepare() {
        AppInfoModel info = new AppInfoModel();
        info.setAppId("3000000001");
        info.setName("Demo shop");
        AppModel appModel = new AppModel();
        appModel.setAppId("3000000001");
        appModel.setAppInfoModel(info);
        // setupAppInfo gives the context its app model up front, so the preparation works from
        // info that is already at hand.
        PrepareContext context = new PrepareContext("3000000001", new Bundle(), new Bundle());
        context.setupAppInfo(appModel);
        new LaunchPrepareController(context, new PrepareCallback() {
            @Override
            public void startApp(PrepareCallbackParam param) {
                started = param;
            }

            @Override
            public void prepareFail(PrepareData data, PrepareException exception) {
                failedData = data;
                failure = exception;
            }
        }).start();
    }

    @Test
    public void limitedAppDoesNotStartAndUnansweredCheckDoesNotBlock() throws Exception {
        gateway = Gateway.serve("miniapp-limit");
        prepare();
        assertNull(started);
        assertNotNull(failure);
        assertEquals("305", failure.getCode());
        assertEquals("too many visitors", failure.getMessage());
        assertEquals("3000000001", failedData.appId);

        // Cleared because the second run asserts failure is null, and the first run's "305" would
        // otherwise still be there. started needs no reset because the first run left it null.
        failure = null;
        // Switches the same gateway to another answer set instead of opening a second one, so
        // tearDown's single close covers both runs.
        gateway.use("miniapp-app-fail");
        prepare();
        assertNull(failure);
        assertNotNull(started);
        assertEquals("3000000001", started.appModel.getAppId());
    }
}
