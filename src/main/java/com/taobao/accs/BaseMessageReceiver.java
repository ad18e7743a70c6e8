/*
 * Receives broadcasts that carry a numeric command and routes them. App-level commands go straight
 * to the IAppReceiver, while any intent with a service id is queued on a per-service worker thread
 * that delivers it to that service's IServiceReceiver. The subclass hook initListener runs on
 * every broadcast before any dispatch, so listeners set there are in place for that same
 * broadcast. The receiver instance is the lock that guards the map of worker threads. Each worker
 * removes itself from that map once its queue is empty, so the next intent for that service starts
 * a fresh thread.
 */
package com.taobao.accs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.taobao.accs.utl.ALog;
import com.taobao.accs.utl.Utility;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Set;

public abstract class BaseMessageReceiver extends BroadcastReceiver {
    private static final String TAG = "BaseMessageReceiver";
    /**
     * Set by setAppListener; while it is null, commands 1–4, 100 and 101 reach no app listener,
     * but routing by service id still happens.
     */
    private IAppReceiver appReceiver = null;
    /**
     * Maps service id to listener; it is created on the first valid setServiceListener call and
     * read only once per worker, in the MessageThread constructor.
     */
    private HashMap<String, IServiceReceiver> serviceReceivers = null;
    /**
     * Holds at most one live worker per service id; it is changed only while holding the lock on
     * this receiver, both in onReceive and in the worker's exit path.
     */
    private volatile HashMap<String, MessageThread> messageThreads = null;

    @Override
    public final void onReceive(Context context, Intent intent) {
        ALog.d(TAG, "onReceive:" + intent);
        try {
            Set<String> keys = intent.getExtras().keySet();
            for(String key : keys) {
                ALog.d(TAG, "key:" + key + " value:" + intent.getExtras().get(key));
            }
            if (intent != null) {
                // Runs before the command is read, so the subclass can register the listeners this
                // same broadcast will be dispatched to.
                initListener(context);
                String action = intent.getAction();
                if (!TextUtils.isEmpty(action)
                        && TextUtils.equals(action, "com.taobao.accs.intent.action.RECEIVE")) {
                    // A missing command extra yields -1, which the check below treats as nothing
                    // to dispatch.
                    int command = intent.getIntExtra("command", -1);
                    ALog.d(TAG, "command:" + command);
                    if (command >= 0) {
                        String serviceId = intent.getStringExtra("serviceId");
                        String userId = intent.getStringExtra("userInfo");
                        int errorCode = intent.getIntExtra("errorCode", 0);
                        String dataId = null;

                        // App commands are 1 bind app, 2 unbind app, 3 bind user and 4 unbind
                        // user; 100 and 101 reach the app listener only when no service id is
                        // present.
                        if (appReceiver != null) {
                            switch (command) {
                                case 1:
                                    appReceiver.onBindApp(errorCode);
                                    break;
                                case 2:
                                    // Only an unbind result of 200 calls Utility.disableService,
                                    // and that call comes before the listener is told.
                                    if (errorCode == 200) {
                                        Utility.disableService(context);
                                    }
                                    appReceiver.onUnbindApp(errorCode);
                                    break;
                                case 3:
                                    appReceiver.onBindUser(userId, errorCode);
                                    break;
                                case 4:
                                    appReceiver.onUnbindUser(errorCode);
                                    break;
                                case 100:
                                    if (TextUtils.isEmpty(serviceId)) {
                                        dataId = intent.getStringExtra("dataId");
                                        appReceiver.onSendData(dataId, errorCode);
                                    }
                                    break;
                                case 101:
                                    if (TextUtils.isEmpty(serviceId)) {
                                        ALog.d(TAG,"serviceId isEmpty");
                                        byte[] msg = intent.getByteArrayExtra("data");
                                        dataId = intent.getStringExtra("dataId");
                                        if (msg != null) {
                                            appReceiver.onData(userId, dataId, msg);
                                        }
                                    }
                                    break;
                            }
                        }

                        // Every command with a non-empty service id is also queued to that
                        // service's worker, including 1–4; the worker acts only on 5, 6, 100 and
                        // 101.
                        if (!TextUtils.isEmpty(serviceId)) {
                            // This lock pairs with the worker's exit path. An intent is either
                            // seen by a worker that rechecks its queue, or it finds the id already
                            // removed and starts a new thread.
                            synchronized (this) {
                                if (messageThreads != null && messageThreads.containsKey(serviceId)) {
                                    messageThreads.get(serviceId).handleMessage(intent);
                                } else {
                                    // The intent is queued before start, so the new thread's first
                                    // poll finds it instead of seeing an empty queue and exiting.
                                    MessageThread th = new MessageThread(serviceId);
                                    th.handleMessage(intent);
                                    if (messageThreads == null) {
                                        messageThreads = new HashMap<>();
                                    }
                                    messageThreads.put(serviceId, th);
                                    th.start();
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Failures anywhere in dispatch are logged here and not thrown out of onReceive.
            ALog.e(TAG, "onReceive error", e);
            if (intent != null) {
                String action = intent.getAction();
                if(!TextUtils.isEmpty(action)
                        && TextUtils.equals(action, "com.taobao.accs.intent.action.RECEIVE")) {
                    int command = intent.getIntExtra("command", -1);
                    String serviceId = intent.getStringExtra("serviceId");
                    int errorCode = intent.getIntExtra("errorCode", 0);
                    String dataId = intent.getStringExtra("dataId");
                }
            }
        }
    }

    /**
     * Per-service worker: it drains a FIFO of intents and hands each one to the listener captured
     * at construction, then unregisters itself and ends when the queue runs dry.
     */
    private class MessageThread extends Thread {
        /**
         * Guarded by its own monitor; onReceive appends through handleMessage and run takes from
         * the front.
         */
        private LinkedList<Intent> messages = new LinkedList<Intent>();
        private IServiceReceiver receiver;
        private String serviceId;

        public MessageThread(String serviceId) {
            this.serviceId = serviceId;
            // Captured once, so a listener registered later for this id is seen only by the next
            // worker created for it.
            this.receiver = serviceReceivers.get(serviceId);
        }

        public void handleMessage(Intent data) {
            synchronized (messages) {
                messages.addLast(data);
            }
        }

        @Override
        public void run() {
            // After a caught exception the outer loop restarts the inner one, so one failing
            // intent does not end the worker.
            while (true) {
                try {
                    while (true) {
                        Intent data = null;
                        synchronized (messages) {
                            if (messages.size() != 0) {
                                data = messages.removeFirst();
                                if (data == null) {
                                    continue;
                                }
                            }
                        }

                        // queue drained or no listener: unregister and stop this thread
                        if (data == null || receiver == null) {
                            // The receiver lock is taken before the queue lock, the same order
                            // onReceive uses. A recheck under both locks catches an intent queued
                            // after the empty poll, and the loop then goes on to process it.
                            synchronized (BaseMessageReceiver.this) {
                                synchronized (messages) {
                                    if (receiver != null && messages.size() != 0) {
                                        continue;
                                    }
                                }
                                // The id is removed while the receiver lock is held, so a later
                                // intent for this id creates a new worker instead of joining a
                                // finished one.
                                messageThreads.remove(serviceId);
                            }
                            return;
                        }
                        int command = data.getIntExtra("command", -1);
                        if (command >= 0) {
                            int errorCode = data.getIntExtra("errorCode", 0);
                            String userId = data.getStringExtra("userInfo");
                            String dataId = null;
                            byte[] msg = null;
                            switch (command) {
                                case 100:
                                    dataId = data
                                            .getStringExtra("dataId");
                                    String send_type = data
                                            .getStringExtra("send_type");
                                    // A send_type of "res" marks a response, and its payload goes
                                    // to onResponse; any other value, including null, reports a
                                    // plain send result through onSendData.
                                    if (TextUtils.equals("res",
                                            send_type)) {
                                        msg = data.getByteArrayExtra("data");
                                        receiver.onResponse(serviceId, dataId, errorCode, msg);
                                    } else {
                                        receiver.onSendData(serviceId, dataId, errorCode);
                                    }
                                    break;
                                case 101:
                                    msg = data.getByteArrayExtra("data");
                                    dataId = data.getStringExtra("dataId");
                                    // A data command without a payload is logged and skipped, and
                                    // the worker moves on to the next intent.
                                    if (msg != null) {
                                        ALog.d(TAG, "COMMAND_RECEIVE_DATA onData dataId:" + dataId);
                                        receiver.onData(serviceId, userId, dataId, msg);
                                        int len = msg.length;
                                    } else {
                                        ALog.d(TAG, "COMMAND_RECEIVE_DATA msg null");
                                    }
                                    break;
                                case 5:
                                    receiver.onBind(serviceId, errorCode);
                                    break;
                                case 6:
                                    receiver.onUnbind(serviceId, errorCode);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                } catch (Exception e) {
                    // log error and keep processing
                    ALog.e(TAG, "service " + serviceId + " handle message error", e);
                }
            }
        }
    }

    /**
     * Replaces any earlier app listener; passing null stops app-level delivery.
     */
    public final void setAppListener(IAppReceiver appListener) {
        this.appReceiver = appListener;
    }

    public final synchronized void setServiceListener(String serviceId,
                                                      IServiceReceiver serviceListener) {
        // Empty ids and null listeners are ignored, so this method cannot clear a mapping; a
        // repeated id replaces the earlier listener.
        if (!TextUtils.isEmpty(serviceId) && serviceListener != null) {
            if (this.serviceReceivers == null) {
                this.serviceReceivers = new HashMap<String, IServiceReceiver>();
            }
            this.serviceReceivers.put(serviceId, serviceListener);
        }
    }


    /**
     * Subclass hook that runs on every onReceive call, so any registration done here repeats for
     * each broadcast; setServiceListener just overwrites the mapping for the same id.
     */
    public abstract void initListener(Context context);
}
