/*
 * Writes one key through the open API's local-storage write call twice, once with no file name and
 * once into the file "box", then reads it back three ways. Each write answers true; the reads
 * answer "hello" from the default file, "named" from "box", and the default "none" for a key never
 * written. Every call uses an observer from the same factory, which adds each value and each error
 * string to heard. The final assertion therefore checks both the answers and the order they came
 * in.
 */
package com.taobao.message.kit.util;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.MessageSdkSetup;
import com.taobao.message.message_open_api.api.tools.LocalStorageReadCall;
import com.taobao.message.message_open_api.api.tools.LocalStorageWriteCall;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The open API's key-value store (toolAPI.localStorage.write/read): a value written without a file name is read
 * back without one, from the kit's own preference file; a named file keeps its own values.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesUtilTest {
    /**
     * Every observer from observer() appends here in arrival order, so the single assertion only
     * holds if each call answers before the next one is made.
     */
    private final List<Object> heard = new ArrayList<>();

    @Test
    public void aValueWrittenWithoutFileNameIsReadBackWithoutOne() {
        MessageSdkSetup.inject();
        new LocalStorageWriteCall().call("3001", params("key", "draft", "value", "hello"), new HashMap<>(), observer());
        // Same key, other file: if this write reached the default file, the first read below would
        // hear "named" instead of "hello".
        new LocalStorageWriteCall().call("3001", params("key", "draft", "value", "named", "fileName", "box"), new HashMap<>(), observer());

        new LocalStorageReadCall().call("3001", params("key", "draft", "default", "none"), new HashMap<>(), observer());
        new LocalStorageReadCall().call("3001", params("key", "draft", "default", "none", "fileName", "box"), new HashMap<>(), observer());
        // A key never written falls back to the given default, so this read answers "none".
        new LocalStorageReadCall().call("3001", params("key", "other", "default", "none"), new HashMap<>(), observer());
        assertEquals(List.of(true, true, "hello", "named", "none"), heard);
    }

    /**
     * Takes alternating keys and values, so pairs must have an even length; an odd count reads one
     * past the end and throws ArrayIndexOutOfBoundsException.
     */
    private static JSONObject params(String... pairs) {
        JSONObject params = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        return params;
    }

    /**
     * Generic so one helper fits the observer type of both the write and the read call; onComplete
     * adds nothing, so heard holds only values and errors.
     */
    private <T> IObserver<T> observer() {
        return new IObserver<T>() {
            @Override
            public void onNext(T value) {
                heard.add(value);
            }

            @Override
            public void onError(CallException e) {
                heard.add(e.toString());
            }

            @Override
            public void onComplete() {
            }
        };
    }
}
