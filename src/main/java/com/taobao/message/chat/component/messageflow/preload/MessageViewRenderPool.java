/*
 * Keeps pools of views inflated ahead of time, keyed by a registered name and a render type.
 * Callers must call register(name, type, layoutId) first. preRender then starts async inflations
 * whose views are appended to that key's queue. acquire takes one view and starts a refill of 4
 * when the queue runs dry. All pool state is static and shared across instances, and register,
 * acquire, preRender and release throw unless called on the main looper. A ComponentCallbacks
 * registered once clears everything on a configuration change, and names must then be registered
 * again.
 */
package com.taobao.message.chat.component.messageflow.preload;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.os.Looper;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.UiThread;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uikit.util.MsgAsyncLayoutInflater;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

@UiThread
public class MessageViewRenderPool implements ViewRenderPool<MessageViewRenderType> {

    public static transient volatile IpChange $ipChange;
    private static final String TAG = "MessageViewRenderPool";
    /**
     * Gives each name a number from initType; keyOf puts that number in the high bits of the pool
     * key.
     */
    private static Map<String, Integer> nameToTypeMap = new HashMap<>();
    /**
     * One queue of ready views per key; preRender creates the queue lazily.
     */
    private static SparseArray<ConcurrentLinkedQueue<View>> viewPool = new SparseArray<>();
    /**
     * Layout resource per key, set by register and read by preRender.
     */
    private static SparseIntArray layoutIdPool = new SparseIntArray();
    private static final int LIMIT = 8; //单次预渲染的最大 view 数量
    /**
     * Static and checked for null, so only the first instance created with an Application
     * registers the callback.
     */
    private static ComponentCallbacks configCallback = null;
    /**
     * Starts at 1 and grows by one per new name. release does not reset it, so names registered
     * after a release get fresh numbers.
     */
    private static int initType = 1; //为每个 name 分配的递增编号

    private MsgAsyncLayoutInflater asyncLayoutInflater = new MsgAsyncLayoutInflater(Env.getApplication());

    public MessageViewRenderPool() {
        // Debug builds fail fast without an Application. In other builds, construction goes on
        // without registering the callback.
        if (Env.isDebug() && Env.getApplication() == null) {
            throw new NullPointerException("Env.getApplication is null");
        }
        if (configCallback == null && Env.getApplication() != null) {
            Env.getApplication().registerComponentCallbacks(configCallback = new ComponentCallbacks() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    IpChange change = $ipChange;
                    if (change != null) {
                        change.ipc$dispatch("onConfigurationChanged.(Landroid/content/res/Configuration;)V", new Object[]{this, newConfig});
                        return;
                    }
                    MessageLog.e(TAG, "onConfigurationChanged clear preloadQueue");
                    //配置变化后清空已预渲染的 view
                    release();
                }

                @Override
                public void onLowMemory() {
                    IpChange change = $ipChange;
                    if (change != null) {
                        change.ipc$dispatch("onLowMemory.()V", new Object[]{this});
                    }
                }
            });
        }
    }

    @Override
    public void register(String name, MessageViewRenderType type, int layoutId) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("register.(Ljava/lang/String;Lcom/taobao/message/chat/component/messageflow/preload/MessageViewRenderType;I)V", new Object[]{this, name, type, layoutId});
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new RuntimeException("Only support called in ui thread");
        }
        // Registering an existing name again keeps its number, and the layout id stored for the
        // same key is replaced.
        if (nameToTypeMap.get(name) == null) {
            nameToTypeMap.put(name, initType++);
        }
        // For example, the first name registered with RIGHT (3) gets key (1 << 16) | 3 = 65539.
        int typeKey = keyOf(name, type.getValue());
        layoutIdPool.put(typeKey, layoutId);
    }

    @Override
    public View acquire(String name, MessageViewRenderType type) {
        IpChange change = $ipChange;
        if (change != null) {
            return (View) change.ipc$dispatch("acquire.(Ljava/lang/String;Lcom/taobao/message/chat/component/messageflow/preload/MessageViewRenderType;)Landroid/view/View;", new Object[]{this, name, type});
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new RuntimeException("Only support called in ui thread");
        }
        View view = null;
        if (nameToTypeMap.get(name) == null) {
            MessageLog.e(TAG, "Not register for name: " + name + ", Please call register(name, viewType, layoutId) first!");
            return null;
        }
        int key = keyOf(name, type.getValue());
        ConcurrentLinkedQueue<View> queue = viewPool.get(key);
        // Returns null when nothing has been pre-rendered yet.
        if (queue != null && !queue.isEmpty()) {
            view = queue.poll();
        }

        // The refill also runs when this poll emptied the queue. So a queue holding one view
        // returns that view and starts 4 new inflations.
        if (queue == null || queue.isEmpty()) { //队列取空后补充预渲染
            preRender(name, type, 4);
        }

        return view;
    }

    @Override
    public void preRender(String name, MessageViewRenderType type, int size) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("preRender.(Ljava/lang/String;Lcom/taobao/message/chat/component/messageflow/preload/MessageViewRenderType;I)V", new Object[]{this, name, type, size});
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new RuntimeException("Only support called in ui thread");
        }
        // Capped at LIMIT, so a request for 20 inflates only 8. A size of 0 or less starts no
        // inflations.
        size = Math.min(size, LIMIT);
        if (nameToTypeMap.get(name) == null) {
            MessageLog.e(TAG, "Not register for name: " + name + ", Please call register(name, viewType, layoutId) first!");
            return;
        }
        int key = keyOf(name, type.getValue());
        ConcurrentLinkedQueue<View> queue = viewPool.get(key);
        if (queue == null) {
            queue = new ConcurrentLinkedQueue<>();
            // The queue is created before inflating so that each callback has a target.
            viewPool.put(key, queue);
        }
        // The callbacks capture this queue itself. After release, views from inflations already
        // started go into a queue that is no longer in viewPool.
        final ConcurrentLinkedQueue<View> preloadQueue = queue;
        for (int i = 0; i < size; ++i) {
            // The layout id is the one register stored for this exact name and type pair.
            asyncLayoutInflater.inflate(
                    layoutIdPool.get(key),
                    null,
                    new MsgAsyncLayoutInflater.OnInflateFinishedListener() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void onInflateFinished(View view, int resid, ViewGroup parent) {
                            IpChange change = $ipChange;
                            if (change != null) {
                                change.ipc$dispatch("onInflateFinished.(Landroid/view/View;ILandroid/view/ViewGroup;)V", new Object[]{this, view, resid, parent});
                                return;
                            }
                            // Null results are skipped, so the queue can grow by fewer than size
                            // views.
                            if (view != null) {
                                preloadQueue.offer(view);
                            }
                        }
                    });
        }
    }

    @Override
    public void release() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("release.()V", new Object[]{this});
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new RuntimeException("Only support called in ui thread");
        }
        // After this, acquire and preRender log and return until the name is registered again.
        nameToTypeMap.clear();
        viewPool.clear();
        layoutIdPool.clear();
    }

    private int keyOf(String name, int type) {
        IpChange change = $ipChange;
        if (change != null) {
            return ((Number) change.ipc$dispatch("keyOf.(Ljava/lang/String;I)I", new Object[]{this, name, type})).intValue();
        }
        // Unboxes the name's number, so the name must already be registered; every caller checks
        // this first. The type takes the low 16 bits, for example LEFT (2) under name number 2
        // gives 131074.
        return (nameToTypeMap.get(name) << 16) | type;
    }
}
