/*
 * Gates upload units before they reach the scheduler, so at most one unit per tag is in the filter
 * step at a time. Later units with that tag wait in a per-tag FIFO. filter queues or starts a
 * unit. execute runs uploadFilter on a pool thread, may record an MD5 through MD5.insertMD5, then
 * hands the unit to scheduler.addDelay with zero delay and starts the next waiter of the same tag.
 * Both collections are read and changed only while holding lock. cancel only forwards to the
 * scheduler.
 */
package com.alibaba.sharkupload.core;

import android.text.TextUtils;

import com.alibaba.anynetwork.log.LogProxy;
import com.alibaba.sharkupload.core.history.bean.FileKey;
import com.alibaba.sharkupload.core.schedule.IScheduler;
import com.alibaba.sharkupload.core.threadpool.ThreadPoolProxy;
import com.alibaba.sharkupload.core.upload.filter.IUploadFilter;
import com.alibaba.sharkupload.core.util.MD5;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class FilterCenter {
    private static final String TAG = "FilterCenter";
    public final LinkedHashSet<AbUploadUnit> mCurrentRequests = new LinkedHashSet<AbUploadUnit>();
    /**
     * 等待队列
     */
    public final Map<Object, Queue<AbUploadUnit>> mWaitingFilterRequests = new HashMap<Object, Queue<AbUploadUnit>>();
    /**
     * Guards mCurrentRequests and mWaitingFilterRequests, which are touched from different pool
     * threads.
     */
    public Object lock = new Object();
    public IScheduler scheduler;
    public IUploadFilter uploadFilter;

    public FilterCenter(IScheduler scheduler, IUploadFilter uploadFilter) {
        this.scheduler = scheduler;
        this.uploadFilter = uploadFilter;
    }

    //加入上传任务
    public void filter(final AbUploadUnit uploadUnit) {
        LogProxy.getInstance().i(TAG, "过滤任务,hash=" + uploadUnit.hashCode());
        // Work moves to the pool, so filter returns at once and two calls may be processed in
        // either order.
        ThreadPoolProxy.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Object tag = uploadUnit.getTag();

                synchronized (lock) {
                    // Untagged units skip queuing and go straight to execute.
                    if (tag == null) {
                        mCurrentRequests.add(uploadUnit);
                        execute(uploadUnit);
                        return;
                    }

                    //有相同标签的任务正在执行，循序排队
                    if (mWaitingFilterRequests.containsKey(tag)) {
                        Queue<AbUploadUnit> waitingQueue = mWaitingFilterRequests.get(tag);
                        if (waitingQueue == null) {
                            waitingQueue = new LinkedList<AbUploadUnit>();
                            mWaitingFilterRequests.put(tag, waitingQueue);
                        }
                        waitingQueue.add(uploadUnit);
                    } else {//没有更多相同标签的任务，分配执行
                        mCurrentRequests.add(uploadUnit);
                        mWaitingFilterRequests.put(tag, null);
                        execute(uploadUnit);
                    }
                }
            }
        });
    }

    //执行一个任务
    public void execute(final AbUploadUnit<FileKey> uploadUnit) {

        // Runs the filter outside the lock, then releases the tag under the lock.
        ThreadPoolProxy.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // uKey is read before the filter runs and is the key used below to free this tag's
                // slot.
                FileKey uKey = uploadUnit.getTag();
                //先过滤，然后再插入调度器
                if (uploadFilter != null) {
                    //不通过过滤时，缓存MD5值，未进行过缓存
                    if (!uploadFilter.onFilter(uploadUnit.getUploadRequest())
                            && uKey != null && !TextUtils.equals(uploadUnit.getUploadRequest().getFilePath(), uKey.fileMD5)) {
                        // Records uKey.fileMD5 against the file only when the filter rejects the
                        // request, a key exists, and the path differs from that MD5 string.
                        MD5.insertMD5(new File(uploadUnit.getUploadRequest().getFilePath()), uKey.fileMD5);
                    }
                    uploadUnit.getUploadRequest().setFileKey(null);
                    uploadUnit.getTag();
                }

                synchronized (lock) {
                    // The unit leaves the filter stage before it is handed on, whatever branch
                    // follows.
                    mCurrentRequests.remove(uploadUnit);
                    if (uKey == null) {
                        scheduler.addDelay(uploadUnit, 0);
                        return;
                    }
                    Queue<AbUploadUnit> waitingQueue = mWaitingFilterRequests.get(uKey);
                    // No waiters means the tag is dropped, so the next unit with it starts
                    // immediately.
                    if (waitingQueue == null || waitingQueue.isEmpty()) {
                        mWaitingFilterRequests.remove(uKey);
                        scheduler.addDelay(uploadUnit, 0);
                        return;
                    }
                    //签名相同的任务进入执行队列
                    AbUploadUnit poll = waitingQueue.poll();
                    if (poll == null) {
                        mWaitingFilterRequests.remove(uKey);
                    } else {
                        mCurrentRequests.add(poll);
                        execute(poll);
                    }
                    // Handing off only queues the unit. SharkScheduler applies its own per-tag
                    // ordering to the actual uploads.
                    scheduler.addDelay(uploadUnit, 0);
                }

            }
        });

    }

    //取消
    public void cancel(final AbUploadUnit uploadUnit) {
        ThreadPoolProxy.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // FilterCenter's collections are untouched. cancelInner marks the request
                // canceled, so a unit still being filtered is dropped when it reaches addInner.
                scheduler.cancel(uploadUnit);
            }
        });
    }


    public void setScheduler(IScheduler scheduler) {
        this.scheduler = scheduler;
    }

    public void setUploadFilter(IUploadFilter uploadFilter) {
        this.uploadFilter = uploadFilter;
    }
}
