/*
 * Checks that MessageEventListWrap passes a null update on to its listener as a null argument
 * instead of dropping it. The listener is a dynamic proxy that records every call as its method
 * name followed by its first argument.
 */
package com.taobao.message.datasdk.facade.dataCompose;

import static org.junit.Assert.assertEquals;

import com.taobao.messagesdkwrapper.messagesdk.msg.MessageService;
import com.taobao.sns.Gateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Message notifications of the SDK reach the listeners in order. */
@RunWith(RobolectricTestRunner.class)
public class MessageEventListWrapTest {

    @Test
    public void nullUpdateIsPassedOnAsNull() throws Exception {
        // A copy-on-write list lets the proxy add from another thread while waitFor reads it.
        List<String> calls = new CopyOnWriteArrayList<>();
        MessageService.EventListener listener = (MessageService.EventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{MessageService.EventListener.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + " " + args[0]);
                    return null;
                });
        new MessageEventListWrap(Collections.singletonList(listener), "4001", "im_bc", null).onMessageUpdate(null);
        Gateway.waitFor(() -> !calls.isEmpty());
        // Exactly one call is expected; string concatenation turns the null argument into "null".
        assertEquals(Arrays.asList("onMessageUpdate null"), calls);
    }
}
