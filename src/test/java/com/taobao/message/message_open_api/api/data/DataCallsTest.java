/*
 * Binds the open API service through the ICallInterface a client receives from onBind and drives
 * the topic-subscription and card native-call APIs with JSON strings. setUp injects the SDK and
 * the open API module's dependencies before it creates and binds the service. The call helper
 * returns only the last answer, whether that is a result's JSON or "error:" with the code. Each
 * assertion therefore sees the final outcome of one call.
 */
package com.taobao.message.message_open_api.api.data;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.MessageSdkSetup;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api_adapter.ICallInterface;
import com.taobao.message.message_open_api_adapter.ICrossObserver;
import com.taobao.message.message_open_api_adapter.OpenAPIModule;
import com.taobao.message.message_open_api_adapter.OpenAPIService;
import com.taobao.unit.center.model.WeexCallNativeCenter;
import com.taobao.unit.center.model.WeexListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Data open APIs that need no message engine, called through OpenAPIService as another process calls them. */
@RunWith(RobolectricTestRunner.class)
public class DataCallsTest {

    /**
     * Rebuilt before each test from the binder the service returns.
     */
    private ICallInterface api;

    @Before
    public void setUp() {
        MessageSdkSetup.inject();
        // the module's start, as UIInitializer.initUIComponent makes it
        OpenAPIModule.injectDependencies();
        OpenAPIService service = Robolectric.buildService(OpenAPIService.class).create().get();
        // The same interface a bound client gets from onBind, built from the service's binder
        // rather than its Java methods.
        api = ICallInterface.Stub.asInterface(service.onBind(new Intent(OpenAPIService.ACTION)));
    }

    /** The last answer: the result's JSON, or "error:" and the code. */
    private String call(String name, String params) throws Exception {
        List<String> answers = new ArrayList<>();
        api.call(name, params, new ICrossObserver.Stub() {
            @Override public void onNext(String json) { answers.add(json); }
            @Override public void onError(String errCode, String errMsg) { answers.add("error:" + errCode); }
            @Override public void onComplete() { }
        });
        // Throws IndexOutOfBoundsException if nothing has answered by the time api.call returns,
        // so the helper relies on these APIs answering synchronously.
        return answers.get(answers.size() - 1);
    }

    @Test
    public void topicSubscriptionIsKeptPerAccountUntilCancelled() throws Exception {
        // The two topics differ only in identifier, so other checks that a subscription is kept
        // per identifier.
        String topic = "{\"identifier\":\"1001\",\"topic\":\"price\"}", other = "{\"identifier\":\"1002\",\"topic\":\"price\"}";
        assertEquals("false", call("dataAPI.topicSubscribe.querySubscribe", topic));
        assertEquals("true", call("dataAPI.topicSubscribe.doSubscribe", topic));
        assertEquals("true", call("dataAPI.topicSubscribe.querySubscribe", topic));
        assertEquals("false", call("dataAPI.topicSubscribe.querySubscribe", other));
        // Its answer is not checked; the query that follows shows whether the cancel took effect.
        call("dataAPI.topicSubscribe.cancelSubscribe", topic);
        assertEquals("false", call("dataAPI.topicSubscribe.querySubscribe", topic));
        // Without a topic field, subscribing is refused as an invalid parameter.
        assertEquals("error:" + ErrorCodes.ERR_CODE_INVALID_PARAM, call("dataAPI.topicSubscribe.doSubscribe", "{\"identifier\":\"1001\"}"));
    }

    @Test
    public void cardScriptAnswerReachesTheCardsOnlyWithItsEventKey() throws Exception {
        List<JSONObject> delivered = new ArrayList<>();
        // Records each JSON object that the card center passes to its listeners.
        WeexListener listener = delivered::add;
        WeexCallNativeCenter.registerListener(listener);
        // A call without a uniqueKey is refused and delivers nothing to the listener.
        assertEquals("error:" + ErrorCodes.ERR_CODE_INVALID_PARAM, call("componentAPI.dinamicx.callNative", "{\"isEventHandled\":true}"));
        assertEquals("true", call("componentAPI.dinamicx.callNative", "{\"uniqueKey\":\"card1_click_1\"}"));
        // Unregistered before the checks, so the listener does not stay in the static center after
        // this test.
        WeexCallNativeCenter.unRegisterListener(listener);
        // Only the keyed call reached the listener, giving one delivery that carries its
        // uniqueKey.
        assertEquals(1, delivered.size());
        assertEquals("card1_click_1", delivered.get(0).getString("uniqueKey"));
    }
}
