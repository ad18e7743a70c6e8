package com.alibaba.triver.triver_worker.v8worker.jsi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.ariver.engine.api.bridge.SendToWorkerCallback;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A JS worker made ahead of its app (as JSIWorkerPreloadJob makes it): once started, the calls its
 * scripts make are answered locally for the few APIs a page asks first, and the others are kept
 * for when the app is bound.
 */
@RunWith(RobolectricTestRunner.class)
public class TRVJSIWorkerTest {

    @Test
    public void preloadedWorkerAnswersEarlyApisAndKeepsTheOthers() throws Exception {
        CountDownLatch started = new CountDownLatch(1);
        TRVJSIWorker worker = new TRVJSIWorker(null, "Mozilla/5.0 test", null, null, started);
        assertTrue(started.await(5, TimeUnit.SECONDS));
        TRJsApiHandler handler = (TRJsApiHandler) worker.getJsApiHandler();

        final List<JSONObject> answers = new ArrayList<>();
        SendToWorkerCallback callback = new SendToWorkerCallback() {
            @Override
            public void onCallBack(JSONObject result) {
                answers.add(result);
            }
        };
        handler.handleMsgFromJs("getTinyLocalStorage", new JSONObject(), callback, null, false);
        handler.handleMsgFromJs("showToast", new JSONObject(), callback, null, false);

        assertEquals(2, answers.size());
        assertEquals("", answers.get(0).getString("data"));
        assertNull(answers.get(1));
        assertTrue(handler.getPreCallApiSet().contains("showToast"));
        assertEquals(1, handler.getPreCallApiSet().size());
        worker.destroy();
    }
}
