/*
 * Runs ParseParamTransformer over a Bundle laid out like the chat route's: the URL's query under
 * "url", an empty "ext", the identifier 3001 and the Uri. It then inspects the ChatIntentContext
 * emitted, or the error the stream fails with. Each test first signs in as 3001, matching the
 * identifier put in the bundle.
 */
package com.taobao.message.chat.page.chat.chatparser;

import static org.junit.Assert.assertEquals;

import android.net.Uri;
import android.os.Bundle;

import com.taobao.message.MessageSdkSetup;
import com.taobao.message.service.rx.service.RxIllegalStateException;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** The chat route's parameters as the chat page parses them. */
@RunWith(RobolectricTestRunner.class)
public class ParseParamTransformerTest {

    @Test
    public void routeParametersNameTheTargetAndItsDataSource() {
        MessageSdkSetup.signIn(3001L);

        // a shop target of type 7 is a private target (3); biz type 10500 is a private cc chat
        ChatIntentContext single = parse("http://tb.cn/n/im/dynamic/chat.html?targetId=5001&targetType=7&bizType=10500").values().get(0);
        assertEquals("3", single.targetType);
        assertEquals("5001", single.targetId);
        assertEquals("im_cc", single.dataSourceType);
        assertEquals("U", single.entityType);

        // a group ccode as target makes the chat a group chat: the private type is dropped
        ChatIntentContext group = parse("http://tb.cn/n/im/dynamic/chat.html?targetId=0_G_6001%233&targetType=3&bizType=0").values().get(0);
        assertEquals("-1", group.targetType);
        assertEquals("G", group.entityType);
    }

    @Test
    public void aBizTypeThatMapsToNoDataSourceFailsTheParse() {
        MessageSdkSetup.signIn(3001L);
        // Biz type 15000 maps to no data source, so the stream ends in RxIllegalStateException
        // with error code -108 instead of a context.
        TestObserver<ChatIntentContext> result = parse("http://tb.cn/n/im/dynamic/chat.html?targetId=5001&targetType=3&bizType=15000");
        result.assertError(RxIllegalStateException.class);
        assertEquals("-108", ((RxIllegalStateException) result.errors().get(0)).getErrorCode());
    }

    private static TestObserver<ChatIntentContext> parse(String url) {
        Uri uri = Uri.parse(url);
        Bundle query = new Bundle();
        // Each query parameter is copied as a decoded string, and a repeated name keeps only its
        // first value.
        for (String name : uri.getQueryParameterNames()) {
            query.putString(name, uri.getQueryParameter(name));
        }
        Bundle params = new Bundle();
        params.putBundle("ext", new Bundle());
        params.putBundle("url", query);
        params.putString("identifier", "3001");
        params.putParcelable("uri", uri);
        // test() subscribes a TestObserver that records the emitted values and any error for the
        // asserts.
        return Observable.just(params).compose(new ParseParamTransformer(new HashMap<String, Object>())).test();
    }
}
