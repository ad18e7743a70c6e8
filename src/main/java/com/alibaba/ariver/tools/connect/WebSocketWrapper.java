/*
 * Wraps one WebSocket session that the tools use to talk to a debug server, and routes incoming
 * text messages to handlers keyed by message type. connectSync creates the session on first use,
 * starts the connection, then blocks until the callback's open event releases a latch or 3 seconds
 * pass. Sends are allowed only while the session reports open. Each incoming text message is
 * handed to the IO executor, its type is parsed, and every handler registered for that type is
 * invoked, with one-shot handlers removed first. The handler map is static, so every instance
 * shares its registrations and removals, and a close event notifies all registered handlers.
 */
package com.alibaba.ariver.tools.connect;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.message.MessageHelper;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;
import com.alibaba.ariver.websocket.core.RVWebSocketCallback;
import com.alibaba.ariver.websocket.core.WebSocketSession;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

@Keep
public class WebSocketWrapper {
    private static final String LOG_TAG = "RVTools_WebSocketWrapper";

    /**
     * Static and concurrent, so every instance shares these registrations. Each list is a
     * CopyOnWriteArrayList created in registerResponseHandler, so iterating it sees a snapshot and
     * tolerates removals made during dispatch.
     */
    private static final Map<MessageType, List<ResponseHandler>> sResponseHandlersMap = new ConcurrentHashMap<>();

    /**
     * Counted down once on open and never reset, so after the first open, a later connectSync on
     * this instance no longer waits.
     */
    public CountDownLatch mSocketOpenCountDownLatch = new CountDownLatch(1);
    /**
     * Millisecond timestamp taken at construction and passed to every session call, so two
     * wrappers built in the same millisecond get the same id.
     */
    private String sessionId;
    private WebSocketSession webSocketSession;
    private String appId;
    private RVWebSocketCallback rvWebSocketCallback = new RVWebSocketCallback() {
        private boolean mThreadControlOpen;
        private Executor mExecutor;
        {
            // Read once when the wrapper is created; later changes to the setting do not affect
            // this callback.
            mThreadControlOpen = RVToolsCommonUtil.isThreadControlOpen();
        }

        @Override
        public void onSocketOpen() {
            mSocketOpenCountDownLatch.countDown();
            RVLogger.d(LOG_TAG, "threadControlOpen=" + mThreadControlOpen);
        }

        @Override
        public void onSocketClose() {
            RVLogger.d(LOG_TAG, "onSocketClose");
            //取消所有未响应的回调
            handleWebSocketClose();
        }

        @Override
        public void onSocketError(int close, String reason) {

        }

        @Override
        public void onSocketMessage(final String message) {
            // The executor is looked up on the first message and reused for later ones.
            if (mExecutor == null) {
                mExecutor = RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.IO);
            }
            // The thread-control start and end calls bracket only the submission of the task, not
            // the handler's run on the executor.
            if (mThreadControlOpen) {
                RVToolsCommonUtil.callThreadControlStart();
            }
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    RVLogger.d(LOG_TAG, "handle message in executor, msg=" + message);
                    WebSocketWrapper.this.handleResponse(message);
                }
            });
            if (mThreadControlOpen) {
                RVToolsCommonUtil.callThreadControlEnd();
            }
        }

        @Override
        public void onSocketMessage(byte[] bytes) {

        }
    };

    public WebSocketWrapper(String appId) {
        this.appId = appId;
        this.sessionId = String.valueOf(System.currentTimeMillis());
    }

    public void connectSync(String wsServerURL, Map<String, String> headMap) throws IOException {
        if (webSocketSession == null) {
            // The session is created once per wrapper and reused by later connect calls.
            webSocketSession = WebSocketClientFactory.createWebSocketSession(appId);
        }

        webSocketSession.startSocketConnect(wsServerURL, sessionId, headMap, rvWebSocketCallback);
        try {
            // Waits at most 3000 ms for onSocketOpen and returns normally whether the latch was
            // released or the timeout elapsed; an interrupt is rethrown as IOException.
            mSocketOpenCountDownLatch.await(3000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            throw new IOException(e);
        }
    }

    public void sendMessage(String messageTxt) {
        // False before connectSync has created a session, so sending early throws
        // IllegalStateException instead of dereferencing a null session.
        if (!isConnectionOpened()) {
            throw new IllegalStateException("webSocket session is closed");
        } else {
            webSocketSession.sendMessage(sessionId, messageTxt);
        }
    }

    public void sendMessage(byte[] data) {
        if (!isConnectionOpened()) {
            throw new IllegalStateException("session is closed");
        } else {
            webSocketSession.sendMessage(sessionId, data);
        }
    }

    public void disconnect() {
        if (isConnectionOpened()) {
            webSocketSession.closeSocketConnect(sessionId);
        }
        // Runs even when the socket was not open, and clears handlers of every type for all
        // wrappers, because the map is static.
        removeAll();
    }

    public boolean isConnectionOpened() {
        return webSocketSession != null && webSocketSession.isOpen(sessionId);
    }

    /**
     * 注册消息handler
     * @param messageType
     * @param handler
     */
    public void registerResponseHandler(@NonNull MessageType messageType, @NonNull ResponseHandler handler) {
        List<ResponseHandler> handlers = sResponseHandlersMap.get(messageType);
        if (handlers == null) {
            handlers = new CopyOnWriteArrayList<>();
            // If two threads register the first handler for a type at once, putIfAbsent lets the
            // loser adopt the winner's list so neither handler is lost.
            List<ResponseHandler> existing = sResponseHandlersMap.putIfAbsent(messageType, handlers);
            if (existing != null) {
                handlers = existing;
            }
        }
        // Duplicates are allowed, so a handler added twice is called twice for each matching
        // message.
        handlers.add(handler);
        sResponseHandlersMap.put(messageType, handlers);
    }

    /**
     * 移除专门处理某消息的某个handler
     * @param messageType
     * @param handler
     */
    public void removeResponseHandler(@NonNull MessageType messageType, @NonNull ResponseHandler handler) {
        List<ResponseHandler> handlers = sResponseHandlersMap.get(messageType);
        if (handlers != null) {
            handlers.remove(handler);
        }
    }

    /**
     * 移除所有专门处理某消息的handler
     * @param messageType
     */
    public void removeAllResponseHandler(@NonNull MessageType messageType) {
        sResponseHandlersMap.remove(messageType);
    }

    /**
     * 移除所有message handler
     */
    public void removeAll() {
        sResponseHandlersMap.clear();
    }

    public List<ResponseHandler> getResponseHandlers(MessageType responseType) {
        return sResponseHandlersMap.get(responseType);
    }

    public void handleResponse(String message) {
        // Messages whose type cannot be parsed are dropped without logging; only a parsed type
        // with no handlers is logged as unknown.
        MessageType responseType = MessageHelper.parseMessageTypeFrom(message);
        if (responseType != null) {
            List<ResponseHandler> handlers = getResponseHandlers(responseType);
            if (handlers != null && handlers.size() > 0) {
                Iterator<ResponseHandler> iterator = handlers.iterator();
                while(iterator.hasNext()) {
                    ResponseHandler handler = iterator.next();
                    // One-shot handlers, where needKeep() is false, are removed from the list
                    // before their first response is delivered; one already removed is skipped.
                    if (!handler.needKeep() && !handlers.remove(handler)) { //非持久保持的，处理响应前移除自己
                        continue;
                    }
                    handler.onWebSocketResponse(this, message);
                }
            } else {
                RVLogger.e(LOG_TAG, "unknown message: " + message);
            }
        }
    }

    public void handleWebSocketClose() {
        // Handlers are notified but not removed, so a one-shot handler stays registered after a
        // close.
        Collection<List<ResponseHandler>> handlersCollection = sResponseHandlersMap.values();
        if (handlersCollection.size() <= 0) {
            return;
        }
        for (List<ResponseHandler> handlers : handlersCollection) {
            if (handlers.size() <= 0) {
                continue;
            }
            for (ResponseHandler handler : handlers) {
                if (handler != null) {
                    handler.onWebSocketClose();
                }
            }
        }
    }

}
