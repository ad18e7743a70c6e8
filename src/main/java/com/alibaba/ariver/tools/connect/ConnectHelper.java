/*
 * Turns asynchronous network work into blocking calls for the tools connection.
 * requestWebSocketServerUrlSync runs the HTTP lookup of the WebSocket address on the network
 * executor and waits up to three seconds. requestHandshakeSync registers a one-shot handshake
 * handler, sends the request and waits up to the given timeout. Both hand their results back
 * through small holder objects whose latch is counted down once the result is set.
 */
package com.alibaba.ariver.tools.connect;

import android.os.SystemClock;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.message.HandshakeRequest;
import com.alibaba.ariver.tools.message.HandshakeResponse;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@Keep
public class ConnectHelper {

    private static final String LOG_TAG = "RVTools_ConnectHelper";

    /**
     * Yields "" if the lookup doesn't finish within 3000 ms, because the holder starts with "" and
     * the wait just ends.
     */
    public static String requestWebSocketServerUrlSync() {
        long startTime = SystemClock.elapsedRealtime();
        final RequestWebSocketUrlResultHolder holder = new RequestWebSocketUrlResultHolder();
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.NETWORK).execute(new Runnable() {
            @Override
            public void run() {
                holder.url = getWebSocketServerUrl();
                holder.countDownLatch.countDown();
            }
        });

        try {
            // The await result is ignored; the caller gets whatever holder.url holds when the wait
            // ends.
            holder.countDownLatch.await(3000L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // After a timeout this logs roughly 3000 ms.
        RVLogger.d(LOG_TAG, "request web socket url cost: " + (SystemClock.elapsedRealtime() - startTime) + "ms");
        return holder.url;
    }

    /**
     * Blocking GET, so it must run off the main thread, as the sync wrapper does. Returns the
     * webSocketUrl field of the JSON body, null if the field is absent, and "" on any exception
     * such as a connect failure or an unparsable body.
     */
    public static String getWebSocketServerUrl() {
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL("http://api-stub.example/ry");
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            // Only the connect timeout is set, and HttpURLConnection's default read timeout is
            // unlimited.
            urlConnection.setConnectTimeout(4000);
            urlConnection.connect();

            InputStream inputStream = urlConnection.getInputStream();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // The whole body is collected in memory in 4 KB chunks.
            byte[] buffer = new byte[4096];
            int readLength;
            while ((readLength = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, readLength);
            }
            JSONObject responseJsonObject = JSON.parseObject(byteArrayOutputStream.toString());
            return responseJsonObject.getString("webSocketUrl");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (urlConnection != null) {
                // Runs on success and failure alike, releasing the connection.
                urlConnection.disconnect();
            }
        }
    }

    @Nullable
    public static HandshakeResponse requestHandshakeSync(WebSocketWrapper webSocketWrapper,
                                                         HandshakeRequest handshakeRequest, long timeout) {

        // The handler is registered before the request is sent, so a reply that comes back at once
        // is not missed.
        final HandleShakeResultHolder handleShakeResultHolder = new HandleShakeResultHolder();

        webSocketWrapper.registerResponseHandler(MessageType.HANDSHAKE, new ResponseHandler() {
            @Override
            public void onWebSocketResponse(WebSocketWrapper webSocketWrapper, String message) {
                RVLogger.d(LOG_TAG, "receive handle shake msg = " + message);
                handleShakeResultHolder.handshakeResponse = HandshakeResponse.parseFrom(message);
                handleShakeResultHolder.countDownLatch.countDown();
            }

            @Override
            public boolean needKeep() {
                // false makes this a one-shot handler for the single handshake reply.
                return false;
            }

            @Override
            public void onWebSocketClose() {
            }
        });

        String handleShakeMsg = handshakeRequest.toJsonString();
        RVLogger.d(LOG_TAG, "handshake request= " + handleShakeMsg);
        webSocketWrapper.sendMessage(handleShakeMsg);

        try {
            // On timeout or interrupt the method falls through and returns the still-null
            // response.
            handleShakeResultHolder.countDownLatch.await(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            RVLogger.e(LOG_TAG, "handleShake timeout, error msg:", e);
        }

        // Handshake handlers are cleared whether or not a reply came, so a late reply doesn't
        // reach this holder.
        webSocketWrapper.removeAllResponseHandler(MessageType.HANDSHAKE);
        return handleShakeResultHolder.handshakeResponse;
    }

    public static class HandleShakeResultHolder {
        /**
         * A count of one means the first handshake reply releases the waiting caller.
         */
        public CountDownLatch countDownLatch = new CountDownLatch(1);
        public HandshakeResponse handshakeResponse;

        private HandleShakeResultHolder() {
        }
    }

    public static class RequestWebSocketUrlResultHolder {
        public CountDownLatch countDownLatch = new CountDownLatch(1);
        /**
         * Starts as "" so a timed-out lookup returns "" rather than null.
         */
        public String url = "";

        private RequestWebSocketUrlResultHolder() {
        }
    }
}
