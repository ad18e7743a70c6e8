/*
 * Runs upload units through a single background Handler thread. addDelay, finish and cancel post
 * messages from any thread. The handler dispatches them to addInner, finishInner or cancelInner,
 * which therefore never run concurrently and share mCurrentRequests and mWaitingRequests without
 * locks. Units with the same non-null tag run one at a time in arrival order on ThreadPoolProxy;
 * untagged units start at once. When both collections are empty after a finish or cancel, an END
 * message is posted for 600000 ms later (10 minutes) that quits the looper. Any later doAction
 * cancels that message or recreates the thread.
 */
package com.alibaba.sharkupload.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.alibaba.anynetwork.ANRequest;
import com.alibaba.anynetwork.log.LogProxy;
import com.alibaba.sharkupload.core.exception.UploadException;
import com.alibaba.sharkupload.core.exception.UploadExceptionHandlerProxy;
import com.alibaba.sharkupload.core.schedule.IScheduler;
import com.alibaba.sharkupload.core.threadpool.ThreadPoolProxy;
import com.alibaba.sharkupload.core.upload.filter.IUploadFilter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class SharkScheduler implements IScheduler {

    private static final String THREAD_NAME = "DefaultScheduler";
    private static final String TAG = "DefaultScheduler";

    /**
     * Message what codes that handleMessage switches on; they must stay distinct from each other
     * and from END_TOKEN.
     */
    private static final int ADD_TOKEN = -791613430;
    private static final int FINISH_TOKEN = -791613429;
    private static final int CANCEL_TOKEN = -791613428;
    private static final int END_TOKEN = 0xdeadbeef;

    //由于这是单线程模型，所以不需要加sync关键字
    private final LinkedHashSet<AbUploadUnit> mCurrentRequests = new LinkedHashSet<AbUploadUnit>();

    /**
     * 等待队列
     */
    private final Map<Object, Queue<AbUploadUnit>> mWaitingRequests = new HashMap<Object, Queue<AbUploadUnit>>();


    /**
     * Null whenever no thread is running. It is written only under mLock, by doAction and by the
     * END_TOKEN branch.
     */
    public Handler mThreadHandler;
    public final Object mLock = new Object();

    /**
     * Lazily starts the HandlerThread, then posts the unit under the given token. Holding mLock
     * keeps this from racing with the END_TOKEN shutdown nulling the handler.
     */
    private void doAction(AbUploadUnit uploadUnit, IUploadFilter uploadFilter, long delay, int token) {
        synchronized (mLock) {

            if (mThreadHandler == null) {
                // Background priority keeps the bookkeeping thread from competing with UI work.
                HandlerThread thread = new HandlerThread(THREAD_NAME, android.os.Process.THREAD_PRIORITY_BACKGROUND);
                thread.start();
                mThreadHandler = new RequestHandler(thread.getLooper());
            }

            // The token becomes msg.what, which selects the inner method in handleMessage.
            Message msg = mThreadHandler.obtainMessage(token);

            RequestArguments arguments = new RequestArguments();
            arguments.uploadUnit = uploadUnit;
            arguments.uploadFilter = uploadFilter;
            arguments.delay = delay;
            msg.obj = arguments;

            // Any new action cancels a pending idle shutdown, so the thread stays alive while work
            // keeps arriving.
            mThreadHandler.removeMessages(END_TOKEN);
            // delay is in milliseconds; FilterCenter always passes 0.
            mThreadHandler.sendMessageDelayed(msg, delay);

        }
    }

    @Override
    public void addDelay(AbUploadUnit uploadUnit, long delay) {
        doAction(uploadUnit, null, delay, ADD_TOKEN);
    }

    @Override
    public void finish(AbUploadUnit uploadUnit) {
        doAction(uploadUnit, null, 0, FINISH_TOKEN);
    }

    @Override
    public void cancel(AbUploadUnit uploadUnit) {
        doAction(uploadUnit, null, 0, CANCEL_TOKEN);
    }

    //执行一个任务
    private void execute(AbUploadUnit uploadUnit) {
        // The status is set before the unit is submitted, and the pool thread then calls run,
        // which calls upload().
        uploadUnit.setStatus(AbUploadUnit.STATUS_EXECUTING);
        ThreadPoolProxy.getInstance().execute(uploadUnit);
    }

    public void addInner(AbUploadUnit uploadUnit) {
        LogProxy.getInstance().i(TAG, "插入任务,hash=" + uploadUnit.hashCode());

        // Drops a unit that was canceled before its add message was handled, because cancelInner
        // sets the request's canceled flag first.
        if (uploadUnit.getStatus() == AbUploadUnit.STATUS_CANCEL || uploadUnit.getUploadRequest().isCanceled()) {
            return;
        }

        uploadUnit.setStatus(AbUploadUnit.STATUS_WAITTING);

        Object tag = uploadUnit.getTag();

        // Untagged units are never put in mCurrentRequests, so finishInner returns early for them.
        if (tag == null) {
            execute(uploadUnit);
            return;
        }

        //有相同标签的任务正在执行，循序排队
        if (mWaitingRequests.containsKey(tag)) {
            Queue<AbUploadUnit> waitingQueue = mWaitingRequests.get(tag);
            if (waitingQueue == null) {
                waitingQueue = new LinkedList<AbUploadUnit>();
                mWaitingRequests.put(tag, waitingQueue);
            }
            waitingQueue.add(uploadUnit);
        } else {//没有更多相同标签的任务，分配执行
            mCurrentRequests.add(uploadUnit);
            mWaitingRequests.put(tag, null);
            execute(uploadUnit);
        }
    }

    //把任务移出列表,并执行下一个相同签名的任务
    public void finishInner(AbUploadUnit uploadUnit) {
        LogProxy.getInstance().i(TAG, "结束任务,hash=" + uploadUnit.hashCode());

        // Removal matches by the request's equals and hashCode.
        mCurrentRequests.remove(uploadUnit);

        Object tag = uploadUnit.getTag();

        if (tag == null) {
            return;
        }

        Queue<AbUploadUnit> waitingQueue = mWaitingRequests.get(tag);
        // With no waiters the tag is released, so the next addInner of that tag runs immediately.
        // The isEmpty check keeps remove() from throwing.
        if (waitingQueue == null || waitingQueue.isEmpty()) {
            mWaitingRequests.remove(tag);
        } else {
            //签名相同的任务进入执行队列
            AbUploadUnit poll = waitingQueue.remove();

            mCurrentRequests.add(poll);
            execute(poll);
        }

        //当所有任务都已经执行完后，最后一个任务结束10分钟后，looper停止消息循环，所有Handler不可用，等待调用addInner
        if (mWaitingRequests.isEmpty() && mCurrentRequests.isEmpty()) {
            // 600000 ms is 10 minutes. If work arrives before then, doAction removes this message.
            synchronized (mLock) {
                if (mThreadHandler != null) {
                    Message msg = mThreadHandler.obtainMessage(END_TOKEN);
                    mThreadHandler.sendMessageDelayed(msg, 600000);
                }
            }
        }
    }

    //取消
    public void cancelInner(AbUploadUnit uploadUnit) {
        LogProxy.getInstance().i(TAG, "取消任务,hash=" + uploadUnit.hashCode());

        // The flag is set first, so a unit whose add message is still pending is dropped in
        // addInner.
        ANRequest waitingRequest = uploadUnit.getUploadRequest();
        waitingRequest.setCanceled(true);

        AbUploadUnit unit = null;
        boolean wasRunning = false;

        //取消当前执行的任务
        Iterator<AbUploadUnit> iterator = mCurrentRequests.iterator();
        while (iterator.hasNext()) {
            unit = iterator.next();
            if (waitingRequest.equals(unit.getUploadRequest())) {
                unit.setStatus(AbUploadUnit.STATUS_CANCEL);
                iterator.remove();
                wasRunning = true;
                break;
            } else {
                // unit is reset on each miss, so after the loop a non-null unit means a match was
                // found.
                unit = null;
            }
        }

        //取消等待的任务
        if (unit == null) {
            for (Map.Entry<Object, Queue<AbUploadUnit>> entry : mWaitingRequests.entrySet()) {
                Queue<AbUploadUnit> queue = entry.getValue();
                if (queue == null) {
                    continue;
                }
                Iterator<AbUploadUnit> queueIterator = queue.iterator();
                while (queueIterator.hasNext()) {
                    unit = queueIterator.next();
                    if (waitingRequest.equals(unit.getUploadRequest())) {
                        unit.setStatus(AbUploadUnit.STATUS_CANCEL);
                        queueIterator.remove();
                        break;
                    } else {
                        unit = null;
                    }
                }
                if (unit != null) {
                    break;
                }
            }
        }

        //发送下一个任务
        if (wasRunning) {
            Object tag = unit.getTag();
            if (tag != null) {
                Queue<AbUploadUnit> waitingQueue = mWaitingRequests.get(tag);
                if (waitingQueue == null || waitingQueue.isEmpty()) {
                    mWaitingRequests.remove(tag);
                } else {
                    AbUploadUnit poll = waitingQueue.poll();
                    mCurrentRequests.add(poll);
                    execute(poll);
                }
            }
        }

        //当所有任务都已经执行完后，最后一个任务结束10分钟后，looper停止消息循环，所有Handler不可用，等待调用addInner
        if (mWaitingRequests.isEmpty() && mCurrentRequests.isEmpty()) {
            synchronized (mLock) {
                if (mThreadHandler != null) {
                    Message msg = mThreadHandler.obtainMessage(END_TOKEN);
                    mThreadHandler.sendMessageDelayed(msg, 600000);
                }
            }
        }
    }

    /**
     * Payload carried in msg.obj from doAction to handleMessage.
     */
    private static class RequestArguments {

        AbUploadUnit uploadUnit;
        IUploadFilter uploadFilter;
        long delay;
    }

    private class RequestHandler extends Handler {
        public RequestHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            int token = msg.what;
            switch (token) {

                case ADD_TOKEN:
                case CANCEL_TOKEN:
                case FINISH_TOKEN:
                    RequestArguments arguments = (RequestArguments) msg.obj;
                    try {
                        switch (token) {
                            case ADD_TOKEN:
                                addInner(arguments.uploadUnit);
                                break;
                            case CANCEL_TOKEN:
                                cancelInner(arguments.uploadUnit);
                                break;
                            case FINISH_TOKEN:
                                finishInner(arguments.uploadUnit);
                                break;
                        }
                    } catch (Exception e) {
                        // Exceptions are passed to UploadExceptionHandlerProxy instead of
                        // propagating, so one failing unit does not stop the handler thread.
                        UploadExceptionHandlerProxy.getInstance().handle(new UploadException(e, "An exception occured during doAction()! token=" + token));
                    }
                    break;
                case END_TOKEN:
                    // Runs under mLock so it cannot interleave with doAction. Once mThreadHandler
                    // is null, the next doAction starts a fresh HandlerThread.
                    synchronized (mLock) {
                        if (mThreadHandler != null) {
                            LogProxy.getInstance().i(TAG, "排队器休眠");
                            mThreadHandler.getLooper().quit();
                            mThreadHandler = null;
                        }
                    }
                    break;
            }
        }
    }
}
