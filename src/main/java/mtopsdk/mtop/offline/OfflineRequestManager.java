/*
 * Replays held mtop requests once the network is usable again. A singleton listens for network
 * status events and owns a persistent request queue. It also owns a single low-priority executor
 * that runs each replayed call, and a dedicated looper thread whose handler receives wake-up
 * messages. Wake-ups come from a timer every five minutes, from a switch out of NO (three seconds
 * later) and from a user change (two minutes later). Each path skips posting while a wake-up is
 * already pending. A wake-up drains the queue one request at a time and stops at the first
 * failure, timeout or empty queue.
 */
package mtopsdk.mtop.offline;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.monitor.INetworkStatusListener;
import anetwork.channel.monitor.Monitor;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.MtopProxy;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.MtopSDKThreadPoolExecutorFactory;

public class OfflineRequestManager implements INetworkStatusListener {
    private static final String TAG = "mtopsdk.OfflineRequestManager";

    /**
     * volatile so that double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile OfflineRequestManager instance      = null;

    private OfflineRequestQueue offlineRequestQueue = null;
    /**
     * Assigned on the looper thread after the constructor returns, so it can still be null; every
     * caller checks it before posting.
     */
    private OfflineHandler      handler             = null;
    private ExecutorService     singleThreadExecutor= null;

    private static final int    WAKE_UP_BY_NETWORK_STATUS               = 1;
    private static final int    WAKE_UP_BY_TIMER                        = 2;
    /**
     * 5 minutes, 300000 ms, between timer wake-ups; the user-switch delay below is 2 minutes,
     * 120000 ms.
     */
    private static final long   WAKE_UP_TIMER_INTERVAL                  = 1000 * 5 * 60;
    private static final long   WAKE_UP_USER_SWITCH_INTERVAL            = 1000 * 2 * 60;

    /**
     * Last status seen, compared with each callback so that only transitions are acted on.
     */
    private NetworkStatusHelper.NetworkStatus networkStatus = NetworkStatusHelper.getStatus();

    private OfflineRequestManager() {
        TBSdkLog.d(TAG, "OfflineRequestManager constructor");
        offlineRequestQueue = new OfflineRequestQueue();
        // Registered before the looper thread runs, so an early status callback finds a null
        // handler and posts nothing.
        Monitor.addListener(this);
        singleThreadExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread executeThread = new Thread(r);
                executeThread.setName("MTOPSDK OfflineRequest Execute Thread:");
                executeThread.setPriority(Thread.MIN_PRIORITY);
                return executeThread;
            }
        });
        Thread handlerLooperThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // prepare must come before the handler is created so that it binds to this
                    // thread's looper; loop then blocks this thread to process messages.
                    Looper.prepare();
                    handler = new OfflineHandler();
                    // Starts the self-repeating timer chain that wakeUpTask keeps going.
                    handler.postDelayed(wakeUpTask, WAKE_UP_TIMER_INTERVAL);
                    Looper.loop();
                }catch(Exception e){
                    TBSdkLog.e(TAG, "fail to start looper thread");
                }
            }
        });
        handlerLooperThread.setName("MTOPSDK OfflineRequest Handler Thread:");
        handlerLooperThread.start();
    }

    /**
     * Singleton
     */
    public static OfflineRequestManager getInstance() {
        if (instance == null) {
            synchronized (OfflineRequestManager.class) {
                if (instance == null) {
                    instance = new OfflineRequestManager();
                }
            }
        }
        return instance;
    }

    public void userStatusChange() {
        Runnable userStatusChangeTask = new Runnable() {
            @Override
            public void run() {
                // Reloads the queue from disk for the current user, then asks for a wake-up in two
                // minutes unless one is already pending.
                OfflineRequestManager.this.offlineRequestQueue.userStatusChanged();
                if (handler != null && !hasMessages()) {
                    handler.sendEmptyMessageDelayed(WAKE_UP_BY_TIMER, WAKE_UP_USER_SWITCH_INTERVAL);
                }
            }
        };
        MtopSDKThreadPoolExecutorFactory.submit(userStatusChangeTask);
    }

    public boolean addOfflineRequest(MtopProxy mtopRequest){
        boolean ret = false;
        try {
            // False for a null proxy, a full queue, a failed store or any exception thrown by the
            // queue.
            ret = offlineRequestQueue.addRequest(mtopRequest);
        }catch (Exception e){
            TBSdkLog.e(TAG, "Exception happened in add offline request", e);
        }
        return ret;
    }

    private MtopProxy retrieveOfflineRequest(){
        MtopProxy mtopProxy = null;
        try {
            // getRequest deletes the stored bytes as it returns a proxy, and the handler does not
            // put a failed proxy back.
            mtopProxy = offlineRequestQueue.getRequest();
        }catch (Exception e){
            TBSdkLog.e(TAG, "Exception happened in retrieve offline request", e);
        }
        return mtopProxy;
    }

    private boolean isQueueEmpty(){
        return  offlineRequestQueue.isEmpty();
    }

    @Override
    public void onNetworkStatusChanged(NetworkStatusHelper.NetworkStatus networkStatus) {
        if (this.networkStatus != networkStatus) {
            // Example: a switch from NO to a connected status, with requests queued and no wake-up
            // pending, posts WAKE_UP_BY_NETWORK_STATUS 3000 ms later.
            if (handler != null && OfflineHelper.isNetworkRecover(this.networkStatus, networkStatus) && !isQueueEmpty() && !hasMessages()) {
                handler.sendEmptyMessageDelayed(WAKE_UP_BY_NETWORK_STATUS, 3 * 1000);
            }
            // Updated on every change, whether or not a wake-up was posted.
            this.networkStatus = networkStatus;
        }
    }

    @Override
    public void onNetworkQualityChanged() {
    }

    private static class OfflineHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any other message code is ignored.
            boolean isWakeUpOffline = msg.what == WAKE_UP_BY_NETWORK_STATUS || msg.what == WAKE_UP_BY_TIMER;

            if (isWakeUpOffline) {
                try {
                    // Re-checked because the network may have dropped again during the delay.
                    if (!OfflineHelper.isNetworkOffline()) {
                        while (true) {
                            // The handler class is static and has no outer reference, so it
                            // reaches the manager through getInstance.
                            final MtopProxy proxy = OfflineRequestManager.getInstance().retrieveOfflineRequest();
                            if (proxy != null) {
                                try {
                                    // The handler thread blocks on each future, so only one
                                    // replayed call is in flight at a time.
                                    Future<Boolean> future = getInstance().singleThreadExecutor.submit(new Callable<Boolean>() {
                                        @Override
                                        public Boolean call() {
                                            MtopResponse mtopResponse = proxy.syncApiCall();
                                            boolean isSuccess;
                                            // Only network errors and invalid sessions count as
                                            // failures and stop the drain; any other response
                                            // counts as success.
                                            if (mtopResponse.isNetworkError() || mtopResponse.isSessionInvalid()) {
                                                isSuccess = false;
                                                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.ErrorEnable)) {
                                                    TBSdkLog.e(TAG, "Offline request failed"+ mtopResponse.toString());
                                                }
                                            } else {
                                                isSuccess = true;
                                                TBSdkLog.d(TAG, "Offline request succeed");
                                            }
                                            return isSuccess;
                                        }
                                    });
                                    //default timeout 20s
                                    if (!future.get(20, TimeUnit.SECONDS)) {
                                        break;
                                    }
                                } catch (Exception e) {
                                    TBSdkLog.e(TAG, "Exception happened in Offline request", e);
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                    }
                }catch (Exception e){
                    // ignore
                }
            }
        }
    }

    /**
     * Runs on the handler thread. It reschedules itself before posting so the five-minute chain
     * continues; if this throws, the callback is removed and the chain ends.
     */
    private Runnable wakeUpTask = new Runnable() {
        @Override
        public void run() {
            try{
                handler.postDelayed(this, WAKE_UP_TIMER_INTERVAL);
                if (!hasMessages()){
                    handler.sendEmptyMessage(WAKE_UP_BY_TIMER);
                }
            }catch (Exception e) {
                handler.removeCallbacks(this);
                TBSdkLog.e(TAG, "wake up task exec fail");
            }
        }
    };

    private boolean hasMessages() {
        // Dereferences handler, so callers must only reach it once the handler exists.
        return handler.hasMessages(WAKE_UP_BY_NETWORK_STATUS) || handler.hasMessages(WAKE_UP_BY_TIMER);
    }
}
