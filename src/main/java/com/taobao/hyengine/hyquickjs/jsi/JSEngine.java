/*
 * Owns one native QuickJS runtime, the JSContext objects created in it, the Handler those contexts
 * use for timer polling, and a lock that callers can take. Construction fails when the native
 * library is not loaded. createContext builds a context, appends it to the list and registers it
 * with QuickJS, and disposing a context removes it from the list again. dispose tears down every
 * live context first and then destroys the runtime.
 */
package com.taobao.hyengine.hyquickjs.jsi;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.taobao.hyengine.hyquickjs.QuickJS;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class JSEngine {
    /**
     * Interrupt handler
     */
    public interface InterruptHandler {
        boolean onInterrupt();
    }

    private Context mContext = null;
    private Bundle mArgs = null;
    private Handler mHandler = null;
    /**
     * Used only through tryLock and unlock; nothing in this class takes it.
     */
    private Lock mLock = new ReentrantLock();
    private List<JSContext> mContexts = null;
    private boolean mEnableStats = false;
    private boolean mDisposed = true;

    public long mPtr = 0;


    private JSEngine(Context context, Bundle args, Handler handler) {
        mContext = context;
        mArgs = args;

        // Checked before createRuntime so that no native call is made when the library is not
        // loaded.
        if (!QuickJS.soLoaded) {
            throw new RuntimeException("QuickJS so loaded failed!");
        }
        mPtr = QuickJS.createRuntime();

        mContexts = new ArrayList<>();
        mDisposed = false;
        // A supplied handler is used as given; otherwise a Handler is bound to the calling
        // thread's Looper. With a null handler on a thread without a Looper, mHandler stays null
        // and contexts get no timer polling.
        mHandler = (handler != null || Looper.myLooper() == null) ?
                handler : new Handler(Looper.myLooper());
    }

    public static boolean loadSo(Context context, Bundle args) {
        return QuickJS.soLoaded;
    }


    public static JSEngine createInstance(Context context, Bundle args) {
        return createInstance(context, args, null);
    }


    public static JSEngine createInstance(Context context, Bundle args, Handler handler) {
        return new JSEngine(context, args, handler);
    }


    public void dispose() {
        // backwards, since disposing a context removes it from mContexts
        for (int i = mContexts.size() - 1; i >= 0; i--) {
            if (!mContexts.get(i).isDisposed()) {
                mContexts.get(i).dispose();
            }
        }
        mContexts.clear();
        // The runtime is destroyed only after its contexts, and zeroing mPtr prevents a second
        // destroy on a repeated dispose.
        if (mPtr != 0) {
            QuickJS.destroyRuntime(mPtr);
            mPtr = 0;
        }
        mDisposed = true;
    }

    public boolean isDisposed() {
        return mDisposed;
    }

    public List<JSContext> getContexts() {
        return mContexts;
    }

    public int getContextCount() {
        return mContexts.size();
    }

    public JSContext getContext(long id) {
        // The id is cast to int and used as a list position, so an id outside 0 to size minus 1
        // makes List.get throw IndexOutOfBoundsException.
        return mContexts.get((int) id);
    }

    public JSContext createContext(String title) {
        return createContext(title, null, null);
    }


    public JSContext createContext(String title, Bundle args) {
        return createContext(title, args, null);
    }


    public JSContext createContext(String title, Bundle args, Class<? extends Annotation> tag) {
        JSContext context = new JSContext(this, title);
        // The context is appended to the list before it is registered with QuickJS.
        mContexts.add(context);
        QuickJS.addContext(context);
        return context;
    }

    public void removeContext(JSContext context) {
        // Removes the context by equality and does nothing if it is not in the list.
        mContexts.remove(context);
    }

    public void setEnableStats(boolean enable) {
        mEnableStats = enable;
    }

    public void printObjects() {
        QuickJS.printRuntimeObjects(mPtr);
    }

    public boolean tryLock() {
        // Returns false at once if another thread holds the lock. The lock is reentrant, so each
        // successful call needs its own unlock.
        return mLock.tryLock();
    }

    public void unlock() {
        // ReentrantLock throws IllegalMonitorStateException if the calling thread does not hold
        // the lock.
        mLock.unlock();
    }

    public long getPtr() {
        return mPtr;
    }

    public Handler getHandler() {
        return mHandler;
    }

    public int setMemoryPoolSize(long size) {
        // Returns the native call's result unchanged.
        return QuickJS.setRuntimeMemoryPoolSize(mPtr, size);
    }

    public static String getVersion() {
        return "2019-04-12";
    }

    public static int getVersionInt() {
        return 20190412;
    }
}
