/*
 * Exposes two native functions on a JS global object so script code can create and cancel timers,
 * backed by a Timer and a list of tasks indexed by slot. Creating a timer allocates a slot, stores
 * a JsTimerTask there and schedules it once or repeatedly. The handle returned to script is the
 * slot plus one, and deleting takes that handle back. When a task fires, its work is posted to the
 * JS handler, where one-shot tasks free their slot, call the function and release it. terminate
 * cancels the Timer, removes both native functions and cancels every stored task.
 */
package com.taobao.pha.core.app_worker.jsengine.jsi;

import android.os.Handler;

import com.alibaba.jsi.standard.JSContext;
import com.alibaba.jsi.standard.js.Arguments;
import com.alibaba.jsi.standard.js.JSBoolean;
import com.alibaba.jsi.standard.js.JSCallback;
import com.alibaba.jsi.standard.js.JSFunction;
import com.alibaba.jsi.standard.js.JSNumber;
import com.alibaba.jsi.standard.js.JSObject;
import com.alibaba.jsi.standard.js.JSValue;

import java.util.ArrayList;

public class JSITimer {

    /**
     * Start point of the free-slot scan in allocId; it wraps to 0 when it reaches the end of the
     * list.
     */
    private int mNextId = 0;
    private JSFunction createTimer, deleteTimer;
    private boolean mPaused = false;
    private JSContext mJSContext;
    private Handler mJsHandler;
    /**
     * The list index is the timer id, and a null entry marks a free slot that allocId may reuse.
     */
    public ArrayList<JsTimerTask> mTasks = new ArrayList<>();
    public Timer mTimer = new Timer();

    public JSITimer(JSObject jsGlobalObject, final JSContext jsContext, Handler handler) {
        mJsHandler = handler;
        mJSContext = jsContext;
        createTimer = new JSFunction(jsContext, new JSCallback() {
            @Override
            public JSValue onCallFunction(Arguments arguments) {
                JSValue arg0Value = arguments.get(0);
                JSValue arg1Value = arguments.get(1);
                JSValue arg2Value = arguments.get(2);

                // A call whose arguments have any other types returns null and schedules nothing,
                // so the script gets no handle.
                if (arg0Value instanceof JSFunction && arg1Value instanceof JSNumber && arg2Value instanceof JSBoolean) {
                    JSFunction function = (JSFunction) arg0Value;
                    JSNumber delay = (JSNumber) arg1Value;
                    JSBoolean isRepeat = (JSBoolean) arg2Value;
                    int id = allocId();
                    boolean repeat = isRepeat.valueOf();
                    // The boolean and number wrappers are deleted as soon as their values are
                    // read; the function is kept by the task and released in its cancel.
                    isRepeat.delete();
                    int delayInteger = delay.asInteger();
                    delay.delete();
                    JsTimerTask task = new JsTimerTask(JSITimer.this, jsContext, function, id, repeat);
                    // allocId returns either a freed slot inside the list or the list size, so set
                    // replaces a null entry and add appends exactly at the new index.
                    if (id < mTasks.size()) {
                        mTasks.set(id, task);
                    } else {
                        mTasks.add(task);
                    }
                    if (!repeat) {
                        mTimer.schedule(task, delayInteger);
                    } else {
                        mTimer.schedule(task, (long) delayInteger, (long) delayInteger);
                    }
                    // Slot 0 yields handle 1; deleteTimer maps handle 3 back to slot 2.
                    return new JSNumber(id + 1);
                }
                return null;
            }
        }, "__nativeCreateTimer__");
        jsGlobalObject.set(jsContext, "__nativeCreateTimer__", createTimer);

        deleteTimer = new JSFunction(jsContext, new JSCallback() {
            @Override
            public JSValue onCallFunction(Arguments arguments) {
                JSValue arg0Value = arguments.get(0);

                if (arg0Value instanceof JSNumber) {
                    // Handles of 0 or below, or beyond the list, fall outside the range check and
                    // are ignored.
                    int id = ((JSNumber) arg0Value).asInteger() - 1;
                    arg0Value.delete();
                    if (id >= 0 && id < mTasks.size()) {
                        JsTimerTask task = mTasks.get(id);
                        // A null slot means the timer already fired once or was deleted, so
                        // deleting it again does nothing.
                        if (task == null) {
                            return null;
                        }
                        freeId(id);
                        task.cancel();
                    }
                }
                return null;
            }
        }, "__nativeDeleteTimer__");
        jsGlobalObject.set(jsContext, "__nativeDeleteTimer__", deleteTimer);
    }

    public class JsTimerTask extends TimerTask {
        public JSContext mContext;
        public JSFunction mFunction;
        public int mId;
        public boolean mRepeat;
        public JSITimer mJsTimers;

        public JsTimerTask(JSITimer jsTimers, JSContext context, JSFunction function, int id, boolean repeat) {
            mJsTimers = jsTimers;
            mFunction = function;
            mContext = context;
            mId = id;
            mRepeat = repeat;
        }

        @Override
        public void run() {
            // The timer thread does not call the function itself; the call runs on the handler's
            // thread.
            mJsTimers.getHandler()
                    .post(new Runnable() {
                        @Override
                        public void run() {
                            // The slot is freed before the call, so a timer created inside the
                            // callback may reuse it.
                            if (!mRepeat) {
                                mJsTimers.freeId(mId);
                            }
                            if (mFunction != null) {
                                mFunction.call(mContext, mFunction, null);
                            }
                            if (!mRepeat) {
                                cancel();
                            }
                        }
                    });
        }

        @Override
        public boolean cancel() {
            // Clearing the fields makes a second cancel skip the release, and a run posted
            // afterwards sees a null function and skips the call.
            if (mFunction != null) {
                mFunction.delete();
                mFunction = null;
            }
            if (mContext != null) {
                mContext = null;
            }
            return super.cancel();
        }
    }

    public Handler getHandler() {
        return mJsHandler;
    }

    // Once more than 100 slots exist, freed slots are reused before the list grows.
    public int allocId() {
        int capacity = mTasks.size();
        // With 150 slots and mNextId at 40, the scan returns the first null slot from index 40
        // onward and advances mNextId by one. If none is found there, slot 150 is appended even
        // when earlier slots are free.
        if (capacity > 100) {
            for (int id = mNextId; id < capacity; id++) {
                if (mTasks.get(id) == null) {
                    mNextId++;
                    if (mNextId >= capacity) {
                        mNextId = 0;
                    }
                    return id;
                }
            }
            return capacity;
        }
        return capacity;
    }

    public void freeId(int id) {
        mTasks.set(id, null);
    }

    public void pause() {
        // The flag keeps repeated pause calls from reaching the Timer twice; resume mirrors this.
        if (mPaused) {
            return;
        }
        mPaused = true;
        mTimer.pause();
    }

    public void resume() {
        if (!mPaused) {
            return;
        }
        mPaused = false;
        mTimer.resume();
    }

    public void terminate() {
        // The Timer is cancelled first, then both native functions are detached from the context
        // and deleted.
        mTimer.cancel();
        mTimer.purge();

        if (createTimer != null) {
            createTimer.detach(mJSContext);
            createTimer.delete();
        }
        if (deleteTimer != null) {
            deleteTimer.detach(mJSContext);
            deleteTimer.delete();
        }

        for (int i = 0; i < mTasks.size(); i++) {
            JsTimerTask task = mTasks.get(i);
            if (task != null) {
                // Each slot is nulled before its task is cancelled, so every JS function held by a
                // stored task is released.
                mTasks.set(i, null);
                task.cancel();
            }
        }
    }
}
