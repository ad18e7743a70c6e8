/*
 * Keeps one shared lock object per token type so that threads needing the same kind of token can
 * take turns. getWXGetWebTokenLock hands out a single instance per type value from a static map.
 * doWait lets the first caller through, returning true, and clears the signal so later callers
 * wait up to 10 seconds on the condition and then return false. doNotifyAll sets the signal again
 * and wakes them. waitForNotify waits the same way without taking a turn, and resetSignal and
 * setSignal change the flag directly.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.datasdk.ext.wx.log.WxLog;
import com.taobao.message.datasdk.ext.wx.utils.SysUtil;
import com.taobao.message.kit.util.WxConstant;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class WXGetWebTokenLock {

    public static transient volatile IpChange $ipChange;

    private static final String TAG = "WXGetWebTokenLock";

    /**
     * Keyed by the byte value of the token type; every access goes through a synchronized block on
     * the map itself.
     */
    private static SparseArray<WXGetWebTokenLock> mLocksMap = new SparseArray<>();

    /**
     * Starts true so the first doWait caller passes without waiting. It is volatile because
     * setSignal writes it without taking the lock.
     */
    private volatile boolean wasSignalled = true;

    private final Lock lock = new ReentrantLock();

    /**
     * doWait and waitForNotify wait on this condition; doNotifyAll signals it.
     */
    private final Condition notEmpty = lock.newCondition();

    /**
     * Used only in log lines, to tell which token type a message is about.
     */
    private byte type;

    /**
     * Private, so instances come only from getWXGetWebTokenLock and stay one per type.
     */
    private WXGetWebTokenLock() {}

    public static WXGetWebTokenLock getWXGetWebTokenLock(WxConstant.WXAppTokenType type) {
        IpChange change = $ipChange;
        if (change != null) {
            return (WXGetWebTokenLock) change.ipc$dispatch("getWXGetWebTokenLock.(Lcom/taobao/message/kit/util/WxConstant$WXAppTokenType;)Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/datasource/WXGetWebTokenLock;",
                    new Object[]{type});
        }
        // Lookup and insert run under one monitor, so two threads asking for the same type at once
        // get the same instance.
        synchronized (mLocksMap) {
            WXGetWebTokenLock wxGetWebTokenLock = mLocksMap.get(type.getValue());
            if (wxGetWebTokenLock != null) {
                return wxGetWebTokenLock;
            }
            wxGetWebTokenLock = new WXGetWebTokenLock();
            wxGetWebTokenLock.setType(type.getValue());
            mLocksMap.put(type.getValue(), wxGetWebTokenLock);
            return wxGetWebTokenLock;
        }

    }

    public void setType(byte type) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setType.(B)V", new Object[]{this, Byte.valueOf(type)});
            return;
        }
        this.type = type;
    }

    /**
     * Wakes all threads waiting on this lock.
     * @throws InterruptedException
     */
    public void doNotifyAll() throws InterruptedException {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("doNotifyAll.()V", new Object[]{this});
            return;
        }
        lock.lock();
        try {
            WxLog.d(TAG, "doNotifyAll");
            wasSignalled = true;
            // signalAll wakes every waiter, and each waiter in doWait then returns false.
            notEmpty.signalAll();
        } finally {
            lock.unlock();
        }
    }

    /**
     等锁
     * @throws InterruptedException
     */
    public boolean doWait() throws InterruptedException {
        IpChange change = $ipChange;
        if (change != null) {
            return (Boolean) change.ipc$dispatch("doWait.()Z", new Object[]{this});
        }
        lock.lock();
        try {
            // A cleared signal means another caller already holds the turn, so this caller waits
            // instead.
            if (!wasSignalled) {
                if (SysUtil.isDebug()) {
                    WxLog.d(TAG, "await false " + type);
                }
                // await returns false on a 10-second timeout, but that result is only logged; a
                // wake-up and a timeout are handled the same way.
                WxLog.d(TAG, "doWait " + notEmpty.await(10, TimeUnit.SECONDS));
                // Restoring the signal after waiting lets the next caller pass straight through,
                // even if no doNotifyAll ever came.
                wasSignalled = true;
                return false;
            } else {
                WxLog.d(TAG, "await true " + type);
                // Claims the turn: callers arriving after this wait until doNotifyAll or the
                // timeout.
                wasSignalled = false;
            }
        } finally {
            lock.unlock();
        }
        return true;
    }

    public void waitForNotify() throws InterruptedException {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("waitForNotify.()V", new Object[]{this});
            return;
        }
        lock.lock();
        try {
            // Unlike doWait, the flag is left untouched, so this caller neither takes a turn nor
            // restores the signal after waiting.
            if (!wasSignalled) {
                WxLog.d(TAG, "waitForNotify " + notEmpty.await(10, TimeUnit.SECONDS));
            }
        } finally {
            lock.unlock();
        }
    }

    public void resetSignal() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("resetSignal.()V", new Object[]{this});
            return;
        }
        lock.lock();
        try {
            // Sets the signal without waking anyone; current waiters stay blocked until
            // doNotifyAll or their timeout.
            wasSignalled = true;
        } finally {
            lock.unlock();
        }
    }

    public void setSignal(boolean signaled) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setSignal.(Z)V", new Object[]{this, Boolean.valueOf(signaled)});
            return;
        }
        // Written without taking the lock; other threads see the change through the volatile
        // field.
        wasSignalled = signaled;
    }
}
