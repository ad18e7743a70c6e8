/*
 * Keeps a user's expression packages, and the directory that lists them, in step between the local
 * database and a roam server. Each public entry point builds a Runnable that checks the enabling
 * switches, reads local rows through the DAOs, calls RoamServerImp, merges with RoamParser and
 * writes the result to the database and, where it differs, back to the server. Unless run
 * synchronously, the Runnable reaches enter() through SingleTaskThreadPool and waits for the
 * single worker thread from start(). A one-slot running queue holds each task until it calls
 * release(). The lazy entry points also refuse repeats within minRoamSkip milliseconds, tracked
 * per key in lastRoamTime.
 */
package com.taobao.message.chat.component.expression.oldwangxin.roam;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.message.chat.component.expression.IExpressionService;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.dal.ExpressionMainDal;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.dal.ExpressionPkgMainDal;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ExpressionUtils;
import com.taobao.message.chat.component.expression.oldwangxin.roam.bean.RoamPackageList;
import com.taobao.message.chat.component.expression.oldwangxin.roam.config.RoamConfigManager;
import com.taobao.message.chat.component.expression.oldwangxin.roam.exception.DefaultRoamFailHandler;
import com.taobao.message.chat.component.expression.oldwangxin.roam.parse.RoamParser;
import com.taobao.message.chat.component.expression.oldwangxin.roam.transfer.ShopExpressionProxy;
import com.taobao.message.chat.component.expression.oldwangxin.roam.transfer.TransformRecorder;
import com.taobao.message.datasdk.ext.wx.config.ConfigUtils;
import com.taobao.message.datasdk.ext.wx.log.WxLog;
import com.taobao.message.datasdk.ext.wx.utils.AppMonitorWrapper;
import com.taobao.message.kit.apmmonitor.business.base.thread.CMThread;
import com.taobao.message.kit.util.MessageLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class RoamCenter {
    private static final String TAG = "cbq@emotion";

    /**
     * Prefix of the anti-repeat key for directory syncs; isRoamFrequently and writeRoamTime append
     * the account lid to it, so a lid "u1" gives the key "lazySyncRoamDiru1".
     */
    public static final String lazySyncRoamDir = "lazySyncRoamDir";
    /**
     * Prefix of the anti-repeat key for single-package syncs; lazySyncRoamPackage appends the
     * package roam id and generateKey then appends the lid, so roam id "custom_default" and lid
     * "u1" give "lazySyncRoamPackage_custom_defaultu1".
     */
    public static final String lazySyncRoamPackage = "lazySyncRoamPackage_";

    /**
     * Created eagerly when the class loads, and the constructor is private, so getInstance is the
     * only way to reach it; the queues, timestamps and worker thread below are therefore shared by
     * every caller.
     */
    private static RoamCenter instance = new RoamCenter();

    /**
     * When this static hook is non-null, every method of the class hands its call to ipc$dispatch
     * with its signature string and arguments, skips its own body, and returns the dispatch result
     * where a value is needed; while it is null the bodies below run. The nested classes carry
     * hooks of their own that work the same way.
     */
    public static transient volatile IpChange $ipChange;

    public static RoamCenter getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (RoamCenter) ipChange.ipc$dispatch("getInstance.()Lcom/taobao/message/chat/component/expression/oldwangxin/roam/RoamCenter;", new Object[0]);
        }
        return instance;
    }

    /**
     * Performs every server read and write used here: directory, single package, package list and
     * timestamp reset. It is public and is also returned by getRoamServer.
     */
    public RoamServerImp roamServer = new RoamServerImp();

    /**
     * Packs and unpacks directory and package bodies, merges local with server data, and computes
     * the ADD, DELETE and UPDATE maps that the flush methods consume.
     */
    public RoamParser roamParser = new RoamParser();

    /**
     * Reads and writes package rows keyed by account identity; it supplies the local side of every
     * merge and also stores its result.
     */
    public ExpressionPkgMainDal expressionPkgMainDao = new ExpressionPkgMainDal();

    /**
     * Writes single expressions inside a package; only flushRoamPackageToDataBase uses it.
     */
    private ExpressionMainDal expressionMainDao = new ExpressionMainDal();

    //等待执行的任务
    public LinkedBlockingQueue<Runnable> waittingQueue = new LinkedBlockingQueue<>();

    //正在执行的任务，最多一个
    public LinkedBlockingQueue<Runnable> runningQueue = new LinkedBlockingQueue<>(1);

    /**
     * Timeout in seconds shared by four waits: the worker's poll of waittingQueue (an idle worker
     * exits after 60 s and the next enter starts a new one), the worker's offer into the one-slot
     * runningQueue, enter's offer into waittingQueue and release's poll of runningQueue.
     */
    public int mostWaitingTime = 60;

    //去漫游间隔时间
    private static long minRoamSkip = 30000L;

    //每个漫游键上次漫游的时间
    private HashMap<String, Long> lastRoamTime = new HashMap<>();

    //是否开启 去漫游的防刷机制
    private boolean avoidRoamFrequent = true;

    /**
     * Worker created by start(); a new one replaces it each time start runs while isStart is
     * false.
     */
    private Thread thread;

    /**
     * Set true by the worker when it begins looping and false just before it exits on an idle
     * timeout; start() reads it to decide whether a worker must be created. The flag is set inside
     * the worker thread, not in start itself.
     */
    public AtomicBoolean isStart = new AtomicBoolean(false);

    private RoamCenter() {

    }

    /**
     * Used in place of a null SyncCallback so every sync path can call onSuccess and onError
     * without null checks; when its hook is null both methods do nothing.
     */
    public static class EmptySyncCallback implements SyncCallback {
        public static transient volatile IpChange $ipChange;

        @Override
        public void onSuccess(Object... objects) {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                ipChange.ipc$dispatch("onSuccess.([Ljava/lang/Object;)V", new Object[]{this, objects});
            }
        }

        @Override
        public void onError(int code, String message) {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                ipChange.ipc$dispatch("onError.(ILjava/lang/String;)V", new Object[]{this, new Integer(code), message});
            }
        }
    }

    /**
     * 回调
     */
    public interface SyncCallback {

        /**
         * Receives the result of a sync. The directory paths pass a RoamPackageList, the package
         * paths pass the server reply body or an empty string, and the lazy paths forward whatever
         * the inner sync passed.
         */
        void onSuccess(Object... objs);

        /**
         * Receives a numeric code with a text. It is either a local code (1004, 1007, 1008, 1009
         * or 1010), mostly paired with an IRoamServer.MESSAGE text, or a code and text passed
         * through from a server callback.
         */
        void onError(int code, String info);
    }

    /**
     * Asks the server for the directory and acts on the returned data code. On 0 it merges the
     * server body into local data. On 102 and 112 it runs TransformRecorder.syncLocal and then
     * pushes the local directory. On 110 it pushes the local directory when writeAble, and
     * otherwise only records success. noLimit and writeAble each bypass the repeat check. With
     * isSync true the task runs on the calling thread, never enters the queue and never releases
     * the slot, so nested calls made from inside a queued task pass true.
     */
    public void lazySyncRoamDir(final Account account, final boolean noLimit,
                                final boolean isSync, final boolean writeAble, final SyncCallback syncCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("lazySyncRoamDir.(Lcom/taobao/message/chat/component/expression/oldwangxin/Account;ZZZLcom/taobao/message/chat/component/expression/oldwangxin/roam/RoamCenter$SyncCallback;)V", new Object[]{this, account, new Boolean(noLimit), new Boolean(isSync), new Boolean(writeAble), syncCallback});
            return;
        }
        // Returns without calling the callback when roaming is unsupported; all eight queueing
        // entry points of this class begin with the same early exit.
        if (!ExpressionUtils.isSupportRoam()) {
            return;
        }
        // Refreshes the static repeat window from the per-account config on every call, so
        // isRoamFrequently uses the interval of whichever account was most recently passed to an
        // entry point.
        minRoamSkip = ConfigUtils.getExpressionRoamMinSkip(account.getLid());
        final Runnable runnable = new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                // Later steps call innerSyncCallback without null checks, so a null syncCallback
                // is swapped for a no-op EmptySyncCallback.
                final SyncCallback innerSyncCallback;
                if (syncCallback == null) {
                    innerSyncCallback = new EmptySyncCallback();
                } else {
                    innerSyncCallback = syncCallback;
                }
                //全局关闭漫游
                if (ConfigUtils.disableExpressionRoam(account.getLid())) {
                    // Both the global switch and the user's own switch must be on for a directory
                    // sync. Either one being off ends the task with 1008 and ROAM_CLOSE and frees
                    // the slot through tryToRelease.
                    innerSyncCallback.onError(1008, IRoamServer.MESSAGE.ROAM_CLOSE);
                    tryToRelease();
                    return;
                }
                //用户开关。。
                if (!RoamConfigManager.getIsRoamOpen(account.getLid())) {
                    innerSyncCallback.onError(1008, IRoamServer.MESSAGE.ROAM_CLOSE);
                    tryToRelease();
                    return;
                }
                //频繁操作
                if (!writeAble && !noLimit
                        && isRoamFrequently(lazySyncRoamDir, account.getLid())) {
                    // This branch is reached only when neither writeAble nor noLimit is set and a
                    // successful directory sync for this lid was recorded within minRoamSkip ms.
                    // For example, with a 30000 ms window, a record 20000 ms old refuses the
                    // request with 1009, while one 31000 ms old lets it through.
                    MessageLog.e(TAG, "lazySyncRoamDir() 漫游目录 频繁请求");
                    innerSyncCallback.onError(1009,
                            IRoamServer.MESSAGE.REQ_FREQUENT);
                    tryToRelease();
                    return;
                }
                MessageLog.e(TAG, "lazySyncRoamDir() 开始懒漫游目录");
                // The server result arrives only through this callback, and each of its branches
                // ends in tryToRelease. The running slot therefore stays held until the server has
                // answered and local data has been written.
                roamServer.getRoamDir(account, writeAble, new IRoamServer.RoamServerCallback() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onSuccess(String body, Object... objs) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null) {
                            ipChange.ipc$dispatch("onSuccess.(Ljava/lang/String;[Ljava/lang/Object;)V", new Object[]{this, body, objs});
                            return;
                        }
                        // The reply must carry exactly one extra object, the int data code.
                        // Anything else is routed to this callback's own onError with 1010, which
                        // also logs, alarms and releases the slot.
                        if (objs == null || objs.length != 1) {
                            this.onError(1010, IRoamServer.MESSAGE.PACKAGE_EROOR);
                            return;
                        }
                        int dataCode = (int) objs[0];
                        switch (dataCode) {
                            // Server data is newer. syncRoamDir runs synchronously (isSync true)
                            // inside this task, so only the outer tryToRelease frees the slot.
                            // noLimit true skips syncRoamDir's first-sync guard, which would
                            // otherwise refuse, because the success flag is only set after a lazy
                            // sync like this one succeeds.
                            case 0: {
                                //服务端更新数据，需要去更新本地
                                MessageLog.e(TAG, "lazySyncRoamDir() 服务端数据更新");
                                syncRoamDir(account, true, true, body,
                                        new RoamCenter.SyncCallback() {
                                            public static transient volatile IpChange $ipChange;

                                            @Override
                                            public void onSuccess(Object... objs) {
                                                IpChange ipChange = $ipChange;
                                                if (ipChange != null) {
                                                    ipChange.ipc$dispatch("onSuccess.([Ljava/lang/Object;)V", new Object[]{this, objs});
                                                    return;
                                                }
                                                MessageLog.e(TAG,
                                                        "lazySyncRoamDir() 服务端数据更新 懒漫游目录成功");
                                                // Setting the first-success flag opens the guards
                                                // that syncRoamDir, lazySyncRoamPackage and
                                                // syncRoamPackage keep while noLimit is false, and
                                                // that the add/delete methods always keep.
                                                RoamConfigManager.setIsRoamSyncSuccess(
                                                        account.getLid(), true);
                                                innerSyncCallback.onSuccess(objs);
                                                // The time is recorded only on success, so a failed
                                                // sync can be retried at once, while a success
                                                // blocks repeats for minRoamSkip ms.
                                                RoamCenter.this.writeRoamTime(lazySyncRoamDir,
                                                        account.getLid());
                                                tryToRelease();
                                            }

                                            @Override
                                            public void onError(int code, String info) {
                                                IpChange ipChange = $ipChange;
                                                if (ipChange != null) {
                                                    ipChange.ipc$dispatch("onError.(ILjava/lang/String;)V", new Object[]{this, new Integer(code), info});
                                                    return;
                                                }
                                                MessageLog.e(TAG,
                                                        "lazySyncRoamDir() 服务端数据更新 懒漫游目录失败 code = ["+code+"], message = ["+info+"]");
                                                AppMonitorWrapper.alarmCommitFail(
                                                        "RoamExpression",
                                                        "syncDir",
                                                        "", "");
                                                innerSyncCallback.onError(code, info);
                                                DefaultRoamFailHandler.getInstance()
                                                        .handleFail(code, info);
                                                tryToRelease();
                                            }
                                        });
                                break;
                            }
                            case 110: {
                                // With writeAble, the local directory is pushed: the empty body
                                // makes syncRoamDir take its setProperty path, and the caller's
                                // noLimit is passed on, so a first sync without noLimit is refused
                                // by syncRoamDir with 1007. Without writeAble, the sync is counted
                                // as done without touching local data, and the caller's callback
                                // is not invoked on that branch.
                                if (writeAble) {
                                    syncRoamDir(account, noLimit, true, "",
                                            new RoamCenter.SyncCallback() {
                                                public static transient volatile IpChange $ipChange;

                                                @Override
                                                public void onSuccess(Object... objs) {
                                                    IpChange ipChange = $ipChange;
                                                    if (ipChange != null) {
                                                        ipChange.ipc$dispatch("onSuccess.([Ljava/lang/Object;)V", new Object[]{this, objs});
                                                        return;
                                                    }
                                                    MessageLog.e(TAG,
                                                            "lazySyncRoamDir() 服务端数据更新 懒漫游目录成功");
                                                    RoamConfigManager.setIsRoamSyncSuccess(
                                                            account.getLid(), true);
                                                    innerSyncCallback.onSuccess(objs);
                                                    RoamCenter.this.writeRoamTime(lazySyncRoamDir,
                                                            account.getLid());
                                                    tryToRelease();
                                                }

                                                @Override
                                                public void onError(int code, String info) {
                                                    IpChange ipChange = $ipChange;
                                                    if (ipChange != null) {
                                                        ipChange.ipc$dispatch("onError.(ILjava/lang/String;)V", new Object[]{this, new Integer(code), info});
                                                        return;
                                                    }
                                                    MessageLog.e(TAG,
                                                            "lazySyncRoamDir() 服务端数据更新 懒漫游目录失败 code = ["+code+"], message = ["+info+"]");
                                                    AppMonitorWrapper.alarmCommitFail(
                                                            "RoamExpression",
                                                            "syncDir",
                                                            "", "");
                                                    innerSyncCallback.onError(code, info);
                                                    DefaultRoamFailHandler.getInstance()
                                                            .handleFail(code, info);
                                                    tryToRelease();
                                                }
                                            });

                                } else {
                                    //已经返回过 数据了。
                                    MessageLog.e(TAG,
                                            "lazySyncRoamDir() 已经获取过数据 懒漫游目录成功");
                                    RoamConfigManager.setIsRoamSyncSuccess(
                                            account.getLid(), true);
                                    RoamCenter.this.writeRoamTime(lazySyncRoamDir, account.getLid());
                                    tryToRelease();
                                }
                                break;
                            }
                            case 102:
                            case 112:
                                MessageLog.e(TAG,
                                        "lazySyncRoamDir() 服务端数据不存在 code="+dataCode);
                                // No usable directory on the server. TransformRecorder.syncLocal
                                // runs first, then syncRoamDir with an empty body writes the local
                                // directory to the server. An error from syncLocal goes straight
                                // to the caller, without the alarm or fail handler used on the
                                // other failure paths.
                                TransformRecorder.getInstance().syncLocal(
                                        account, new SyncCallback() {
                                            public static transient volatile IpChange $ipChange;

                                            @Override
                                            public void onSuccess(Object... objs) {
                                                IpChange ipChange = $ipChange;
                                                if (ipChange != null) {
                                                    ipChange.ipc$dispatch("onSuccess.([Ljava/lang/Object;)V", new Object[]{this, objs});
                                                    return;
                                                }
                                                syncRoamDir(account, true, true, "",
                                                        new SyncCallback() {
                                                            public static transient volatile IpChange $ipChange;

                                                            @Override
                                                            public void onSuccess(Object... objs) {
                                                                IpChange ipChange = $ipChange;
                                                                if (ipChange != null) {
                                                                    ipChange.ipc$dispatch("onSuccess.([Ljava/lang/Object;)V", new Object[]{this, objs});
                                                                    return;
                                                                }
                                                                // setProperty passes the local RoamPackageList as
                                                                // objs[0], so a missing first argument is treated as
                                                                // a failure with 1010.
                                                                if (objs == null || objs.length == 0 || objs[0] == null) {
                                                                    innerSyncCallback.onError(
                                                                            1010,
                                                                            "inner fail");
                                                                    tryToRelease();
                                                                    return;
                                                                }
                                                                MessageLog.e(TAG,
                                                                        "lazySyncRoamDir() 服务端数据不存在 懒漫游目录成功");
                                                                RoamConfigManager.setIsRoamSyncSuccess(
                                                                        account.getLid(), true);
                                                                innerSyncCallback.onSuccess(objs);
                                                                RoamCenter.this.writeRoamTime(
                                                                        lazySyncRoamDir,
                                                                        account.getLid());
                                                                tryToRelease();
                                                            }

                                                            @Override
                                                            public void onError(int code,
                                                                                String info) {
                                                                IpChange ipChange = $ipChange;
                                                                if (ipChange != null) {
                                                                    ipChange.ipc$dispatch("onError.(ILjava/lang/String;)V", new Object[]{this, new Integer(code), info});
                                                                    return;
                                                                }
                                                                MessageLog.e(TAG,
                                                                        "lazySyncRoamDir() 服务端数据不存在 懒漫游目录失败 code = ["+code+"], message = ["+info+"]");
                                                                AppMonitorWrapper
                                                                        .alarmCommitFail(
                                                                                "RoamExpression",
                                                                                "syncDir",
                                                                                "", "");
                                                                innerSyncCallback.onError(code,
                                                                        info);
                                                                DefaultRoamFailHandler
                                                                        .getInstance()
                                                                        .handleFail(code, info);
                                                                tryToRelease();
                                                            }
                                                        });
                                            }

                                            @Override
                                            public void onError(int code, String info) {
                                                IpChange ipChange = $ipChange;
                                                if (ipChange != null) {
                                                    ipChange.ipc$dispatch("onError.(ILjava/lang/String;)V", new Object[]{this, new Integer(code), info});
                                                    return;
                                                }
                                                innerSyncCallback.onError(code, info);
                                                tryToRelease();
                                            }
                                        });
                                break;
                            // Any other data code is handled as a malformed reply through this
                            // callback's onError, which logs, alarms, reports 1010, calls the fail
                            // handler and releases the slot.
                            default: {

                                //未知错误
                                this.onError(1010,
                                        IRoamServer.MESSAGE.PACKAGE_EROOR);
                                break;
                            }
                        }
                    }

                    // A failure to read the directory is reported to the caller and to
                    // DefaultRoamFailHandler before the slot is freed.
                    @Override
                    public void onError(int code, String info) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null) {
                            ipChange.ipc$dispatch("onError.(ILjava/lang/String;)V", new Object[]{this, new Integer(code), info});
                            return;
                        }
                        //获取远程失败
                        MessageLog.e(TAG,
                                "lazySyncRoamDir() 懒漫游目录 向服务端读目录失败 code = ["+code+"], message = ["+info+"]");
                        AppMonitorWrapper
                                .alarmCommitFail("RoamExpression",
                                        "syncDir", "",
                                        "");
                        innerSyncCallback.onError(code, info);
                        DefaultRoamFailHandler.getInstance().handleFail(code,
                                info);
                        tryToRelease();
                    }
                });
            }

            // A synchronous run never took the queue slot, so only a queued run releases it.
            // release() removes whatever entry sits in runningQueue, and on an empty queue it
            // blocks its caller for up to mostWaitingTime seconds.
            public void tryToRelease() {
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    ipChange.ipc$dispatch("tryToRelease.()V", new Object[]{this});
                    return;
                }
                if (isSync) {
                    return;
                }
                release();
            }
        };

        // With isSync the task runs right here on the calling thread. Otherwise
        // SingleTaskThreadPool runs enter, which appends the task to waittingQueue for the worker.
        if (isSync) {
            runnable.run();
        } else {
            SingleTaskThreadPool.getInstance().execute(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null) {
                        ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        return;
                    }
                    enter(runnable);
                }
            });
        }
    }

    /**
     * Writes a merged or local directory to the server and the database. A non-empty body is a
     * server directory to merge with (propertyUpdate); an empty body pushes the local directory as
     * it is (setProperty). The method is synchronized but only builds and hands off the task. With
     * isSync false the work runs later on the worker; with isSync true it runs inside the caller,
     * which is how lazySyncRoamDir uses it.
     */
    public synchronized void syncRoamDir(final Account account, boolean noLimit, final boolean isSync,
                                         final String body, final SyncCallback syncCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("syncRoamDir.(Lcom/taobao/message/chat/component/expression/oldwangxin/Account;ZZLjava/lang/String;Lcom/taobao/message/chat/component/expression/oldwangxin/roam/RoamCenter$SyncCallback;)V", new Object[]{this, account, new Boolean(noLimit), new Boolean(isSync), body, syncCallback});
            return;
        }
        if (!ExpressionUtils.isSupportRoam()) {
            return;
        }
        minRoamSkip = ConfigUtils.getExpressionRoamMinSkip(account.getLid());

        final Runnable runnable = new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                final SyncCallback innerSyncCallback;
                if (syncCallback == null) {
                    innerSyncCallback = new EmptySyncCallback();
                } else {
                    innerSyncCallback = syncCallback;
                }

                // Unless noLimit is set, this refuses with 1007 until a lazy directory sync has
                // succeeded once for this lid.
                if (!noLimit
                        && !RoamConfigManager.getIsRoamSyncSuccess(account.getLid())) {
                    innerSyncCallback
                            .onError(1007,
                                    IRoamServer.MESSAGE.FIRST_ROAM_SUCCESS);
                    tryToRelease();
                    return;
                }
                //全局的漫游关闭，不允许漫游
                if (ConfigUtils.disableExpressionRoam(account.getLid())) {
                    innerSyncCallback.onError(1008, IRoamServer.MESSAGE.ROAM_CLOSE);
                    tryToRelease();
                    return;
                }
                //单独操作开关
                if (!RoamConfigManager.getIsRoamOpen(account.getLid())) {
                    innerSyncCallback.onError(1008, IRoamServer.MESSAGE.ROAM_CLOSE);
                    tryToRelease();
                    return;
                }

                // The local side is every package row of the account. A null row, a row with an
                // empty roam id, or a shop_ row whose shop id is -1 aborts the whole sync with
                // 1004 before the server is contacted.
                final RoamPackageList roamPackageListFromLocal = new RoamPackageList();
                List<ExpressionPkg> localEmotionPackages = expressionPkgMainDao
                        .queryAllPackagesWithoutList(account.getIdentity());
                roamPackageListFromLocal.list.addAll(localEmotionPackages);
                for (int i = 0; i < roamPackageListFromLocal.list.size(); i++) {
                    ExpressionPkg emotionPkg = roamPackageListFromLocal.list.get(i);
                    if (emotionPkg == null) {
                        innerSyncCallback.onError(1004,
                                IRoamServer.MESSAGE.LOCAL_SYNC_ERROR);
                        tryToRelease();
                        return;
                    }
                    if (TextUtils.isEmpty(emotionPkg.getRoamId())) {
                        innerSyncCallback.onError(1004,
                                IRoamServer.MESSAGE.LOCAL_SYNC_ERROR);
                        tryToRelease();
                        return;
                    }
                    if (emotionPkg.getRoamId().startsWith("shop_")) {
                        //如果是商城表情包，且shopid =-1 则非法
                        if (emotionPkg.getShopId() == -1) {
                            innerSyncCallback.onError(1004,
                                    IRoamServer.MESSAGE.LOCAL_SYNC_ERROR);
                            tryToRelease();
                            return;
                        }
                    }
                }
                MessageLog.e(TAG, "syncRoamDir() 开始漫游目录 local=size:"
                        + roamPackageListFromLocal.list.size()
                        + ",content:"
                        + roamPackageListFromLocal);
                // Counts each attempt that passed validation, whether or not it later succeeds.
                AppMonitorWrapper.counterCommit("RoamExpression",
                        "syncCount", 1.0);
                //漫游目录到本地
                if (!TextUtils.isEmpty(body)) {
                    // A body here comes from lazySyncRoamDir's data code 0 branch; its other
                    // branches pass an empty string.
                    propertyUpdate(roamPackageListFromLocal, body, innerSyncCallback);
                } else {
                    setProperty(innerSyncCallback, roamPackageListFromLocal);
                }

            }

            // Uploads the packed local directory. On success the uploaded text is unpacked again
            // and merged with the local list, so res holds what the server now has, reordered by
            // checkMergeDirResult. The differences between local and res are then written to the
            // database.
            private void setProperty(final SyncCallback innerSyncCallback,
                                     final RoamPackageList roamPackageListFromLocal) {
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    ipChange.ipc$dispatch("setProperty.(Lcom/taobao/message/chat/component/expression/oldwangxin/roam/RoamCenter$SyncCallback;Lcom/taobao/message/chat/component/expression/oldwangxin/roam/bean/RoamPackageList;)V", new Object[]{this, innerSyncCallback, roamPackageListFromLocal});
                    return;
                }
                //以本地目录写服务端目录
                roamServer.setRoamDir(account, roamParser.packDir(roamPackageListFromLocal),
                        new IRoamServer.RoamServerCallback() {
                            public static transient volatile IpChange $ipChange;

                            @Override
                            public void onSuccess(String body, Object... objs) {
                                IpChange ipChange = $ipChange;
                                if (ipChange != null) {
                                    ipChange.ipc$dispatch("onSuccess.(Ljava/lang/String;[Ljava/lang/Object;)V", new Object[]{this, body, objs});
                                    return;
                                }
                                // The directory is packed and unpacked again so the merge sees it
                                // exactly as the parser reads it back from a server body.
                                RoamPackageList packed = roamParser.unpackDir(
                                        roamParser.packDir(roamPackageListFromLocal));
                                RoamPackageList res = roamParser.mergeRoamDir(
                                        packed, roamPackageListFromLocal);
                                // Moves custom_default and team_default to the front and sets
                                // their logos before the diff, so the database writes and modify
                                // times follow that order.
                                checkMergeDirResult(res);
                                HashMap<String, List<ExpressionPkg>> different = roamParser
                                        .different(roamPackageListFromLocal, res);
                                // The database gets the local-vs-res diff. The server already
                                // holds the uploaded directory, so nothing more is sent.
                                boolean flushResult = flushRoamDirToDataBase(res,
                                        different, account);
                                if (flushResult) {
                                    MessageLog.e(TAG, "syncRoamDir() 漫游目录 成功");
                                    AppMonitorWrapper.alarmCommitSuccess(
                                            "RoamExpression",
                                            "syncDir");
                                    innerSyncCallback.onSuccess(roamPackageListFromLocal);
                                } else {
                                    AppMonitorWrapper.alarmCommitFail(
                                            "RoamExpression",
                                            "syncDir", "", "");
                                    MessageLog.e(TAG,
                                            "syncRoamDir() 漫游目录 本地写入失败");
                                    innerSyncCallback.onError(
                                            1004,
                                            IRoamServer.MESSAGE.LOCAL_SYNC_ERROR);
                                    // A failed database write resets the server timestamp kept
                                    // under the key face_index for this lid. Each failed local
                                    // directory write in this class does the same.
                                    roamServer
                                            .resetTimeStamp("face_index",
                                                    account.getLid());
                                }
                                tryToRelease();
                            }

                            @Override
                            public void onError(int code, String info) {
                                IpChange ipChange = $ipChange;
                                if (ipChange != null) {
                                    ipChange.ipc$dispatch("onError.(ILjava/lang/String;)V", new Object[]{this, new Integer(code), info});
                                    return;
                                }
                                // Only a 107 error has its info text used again: it is treated as
                                // a server directory body and merged with the local list. Every
                                // other code ends the task through the alarm and fail handler.
                                if (code == 107) {
                                    propertyUpdate(roamPackageListFromLocal, info, innerSyncCallback);
                                } else {
                                    MessageLog.e(TAG, "syncRoamDir() 漫游目录 向服务端写目录失败 code="+code+",message="+info);
                                    AppMonitorWrapper
                                            .alarmCommitFail(
                                                    "RoamExpression",
                                                    "syncDir",
                                                    "", "");
                                    innerSyncCallback.onError(code, info);
                                    DefaultRoamFailHandler.getInstance().handleFail(code,
                                            info);
                                    tryToRelease();
                                }
                            }
                        });
            }

            /**
             * 当服务端目录有更新的时候
             * @param roamPackageListFromLocal
             * @param body
             * @param innerSyncCallback
             */
            public void propertyUpdate(final RoamPackageList roamPackageListFromLocal, final String body, final SyncCallback innerSyncCallback) {
                // Merges the server directory in body with the local list (server first) and
                // reorders the result. checkShouldUpdateServer then decides the next step. If the
                // result has no ADD, DELETE or UPDATE difference from the server, only the
                // database changes, through updateLocal. Otherwise the merged directory is
                // uploaded, and then the database receives the local-vs-result diff and
                // flushRoamDirToServer receives the server-vs-result diff.
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    ipChange.ipc$dispatch("propertyUpdate.(Lcom/taobao/message/chat/component/expression/oldwangxin/roam/bean/RoamPackageList;Ljava/lang/String;Lcom/taobao/message/chat/component/expression/oldwangxin/roam/RoamCenter$SyncCallback;)V", new Object[]{this, roamPackageListFromLocal, body, innerSyncCallback});
                    return;
                }
                MessageLog.e(TAG, "syncRoamDir() 漫游目录 服务端数据更新");
                RoamPackageList roamPackageListFromServer = roamParser.unpackDir(body);
                MessageLog.e(TAG, "syncRoamDir() 漫游目录 获取服务端更新成功 server=size:"
                        + roamPackageListFromServer.list.size()
                        + ",content:"
                        + roamPackageListFromServer);
                RoamPackageList roamPackageListResult = roamParser.mergeRoamDir(
                        roamPackageListFromServer, roamPackageListFromLocal);
                checkMergeDirResult(roamPackageListResult);
                MessageLog.e(TAG, "syncRoamDir() 漫游目录 merge res=size:"
                        + roamPackageListResult.list.size()
                        + ",content:"
                        + roamPackageListResult);

                if (!checkShouldUpdateServer(roamPackageListResult,
                        roamPackageListFromServer)) {
                    updateLocal(roamPackageListResult, roamPackageListFromLocal,
                            innerSyncCallback);
                    return;
                }
                roamServer.setRoamDir(account, roamParser.packDir(roamPackageListResult),
                        new IRoamServer.RoamServerCallback() {

                            public static transient volatile IpChange $ipChange;

                            @Override
                            public void onSuccess(String body, Object... objects) {
                                IpChange ipChange = $ipChange;
                                if (ipChange != null) {
                                    ipChange.ipc$dispatch("onSuccess.(Ljava/lang/String;[Ljava/lang/Object;)V", new Object[]{this, body, objects});
                                    return;
                                }
                                MessageLog.e(TAG, "syncRoamDir() 漫游目录 修改服务端目录成功");
                                // Two diffs are taken from the same result. The database flush
                                // runs first, and flushRoamDirToServer then reads each ADD entry
                                // back from the local table by pid to pack its contents.
                                HashMap<String, List<ExpressionPkg>> differentLocalAndResult = roamParser
                                        .different(roamPackageListFromLocal,
                                                roamPackageListResult);
                                HashMap<String, List<ExpressionPkg>> differentServerAndResult = roamParser
                                        .different(roamPackageListFromServer,
                                                roamPackageListResult);
                                final boolean result = flushRoamDirToDataBase(
                                        roamPackageListResult, differentLocalAndResult,
                                        account);
                                // 需要同时做一次写服务端的处理
                                flushRoamDirToServer(differentServerAndResult, account,
                                        new IRoamServer.RoamServerCallback() {
                                            public static transient volatile IpChange $ipChange;

                                            @Override
                                            public void onSuccess(String body,
                                                                  Object... objects) {
                                                IpChange ipChange = $ipChange;
                                                if (ipChange != null) {
                                                    ipChange.ipc$dispatch("onSuccess.(Ljava/lang/String;[Ljava/lang/Object;)V", new Object[]{this, body, objects});
                                                    return;
                                                }
                                                // result comes from the database flush above; the
                                                // package upload's outcome does not change what the
                                                // caller is told. On success the package list is
                                                // re-read from the database, so the caller sees
                                                // stored rows, including their new modify times.
                                                if (result) {
                                                    MessageLog.e(TAG, "syncRoamDir() 漫游目录 成功3");
                                                    AppMonitorWrapper.alarmCommitSuccess("RoamExpression", "syncDir");
                                                    RoamPackageList roamPackageList = new RoamPackageList();
                                                    List<ExpressionPkg> localEmotionPackages = expressionPkgMainDao
                                                            .queryAllPackagesWithoutList(account.getIdentity());
                                                    roamPackageList.list.addAll(localEmotionPackages);
                                                    innerSyncCallback.onSuccess(roamPackageList);
                                                } else {
                                                    MessageLog.e(TAG, "syncRoamDir() 漫游目录 本地写入失败");
                                                    AppMonitorWrapper.alarmCommitFail("RoamExpression", "syncDir", "", "");
                                                    innerSyncCallback.onError(1004, IRoamServer.MESSAGE.LOCAL_SYNC_ERROR);
                                                    roamServer.resetTimeStamp("face_index", account.getLid());
                                                }
                                                tryToRelease();
                                            }

                                            @Override
                                            public void onError(int code, String info) {
                                                IpChange ipChange = $ipChange;
                                                if (ipChange != null) {
                                                    ipChange.ipc$dispatch("onError.(ILjava/lang/String;)V", new Object[]{this, new Integer(code), info});
                                                    return;
                                                }
                                                // flushRoamDirToServer calls onSuccess even when its
                                                // upload fails. This branch only logs, alarms and
                                                // releases, without calling the caller back.
                                                MessageLog.e(TAG, "syncRoamDir() 漫游目录 未知错误");
                                                AppMonitorWrapper
                                                        .alarmCommitFail(
                                                                "RoamExpression",
                                                                "syncDir",
                                                                "", "");

                                                tryToRelease();
                                            }
                                        });

                            }

                            @Override
                            public void onError(int code, String info) {
                                IpChange ipChange = $ipChange;
                                if (ipChange != null) {
                                    ipChange.ipc$dispatch("onError.(ILjava/lang/String;)V", new Object[]{this, new Integer(code), info});
                                    return;
                                }
                                // A failed directory upload leaves the database untouched for this
                                // merge and is passed to the fail handler.
                                MessageLog.e(TAG, "syncRoamDir() 漫游目录 向服务端写目录失败 code = ["+code+"], message = ["+info+"]");
                                AppMonitorWrapper
                                        .alarmCommitFail(
                                                "RoamExpression",
                                                "syncDir", "",
                                                "");
                                innerSyncCallback.onError(code, info);
                                DefaultRoamFailHandler.getInstance().handleFail(code,
                                        info);
                                tryToRelease();
                            }
                        });
            }

            /**
             * true need
             * false not
             *
             * @param roamPackageListResult
             * @param roamPackageListFromServer
             * @return
             */
            private boolean checkShouldUpdateServer(
                    RoamPackageList roamPackageListResult,
                    RoamPackageList roamPackageListFromServer) {
                // Returns true when the merged directory differs from the server one in any way: a
                // null diff map, or a non-empty ADD, DELETE or UPDATE list. It returns false only
                // when all three lists are missing or empty. For example, ADD [] and DELETE []
                // with UPDATE holding one package still returns true.
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    return (Boolean) ipChange.ipc$dispatch("checkShouldUpdateServer.(Lcom/taobao/message/chat/component/expression/oldwangxin/roam/bean/RoamPackageList;Lcom/taobao/message/chat/component/expression/oldwangxin/roam/bean/RoamPackageList;)Z", new Object[]{this, roamPackageListResult, roamPackageListFromServer});
                }
                HashMap<String, List<ExpressionPkg>> different = roamParser.different(
                        roamPackageListResult, roamPackageListFromServer);
                if (different == null) {
                    return true;
                }
                List<ExpressionPkg> adds = different.get("ADD");
                if (adds != null && !adds.isEmpty()) {
                    return true;
                }
                List<ExpressionPkg> deletes = different.get("DELETE");
                if (deletes != null && !deletes.isEmpty()) {
                    return true;
                }
                List<ExpressionPkg> updates = different.get("UPDATE");
                if (updates != null && !updates.isEmpty()) {
                    return true;
                }
                return false;
            }

            private void updateLocal(
                    final RoamPackageList roamPackageListResult,
                    final RoamPackageList roamPackageListFromLocal,
                    final SyncCallback innerSyncCallback) {
                // Applies the merge to the database when the server is already up to date. On
                // success the caller gets a fresh read of all package rows; on failure it gets
                // 1004, and the face_index timestamp is reset. In both cases the slot is released
                // last.
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    ipChange.ipc$dispatch("updateLocal.(Lcom/taobao/message/chat/component/expression/oldwangxin/roam/bean/RoamPackageList;Lcom/taobao/message/chat/component/expression/oldwangxin/roam/bean/RoamPackageList;Lcom/taobao/message/chat/component/expression/oldwangxin/roam/RoamCenter$SyncCallback;)V", new Object[]{this, roamPackageListResult, roamPackageListFromLocal, innerSyncCallback});
                    return;
                }
                MessageLog.e(TAG, "updateLocal() 漫游目录 开始");
                // 开始真正做数据库更新
                HashMap<String, List<ExpressionPkg>> differentLocalAndResult = roamParser
                        .different(roamPackageListFromLocal, roamPackageListResult);
                boolean flushResult = flushRoamDirToDataBase(roamPackageListResult,
                        differentLocalAndResult, account);
                if (flushResult) {
                    MessageLog.e(TAG, "updateLocal() 漫游目录 成功3");
                    AppMonitorWrapper.alarmCommitSuccess("RoamExpression",
                            "syncDir");
                    RoamPackageList roamPackageList = new RoamPackageList();
                    List<ExpressionPkg> localEmotionPackages = expressionPkgMainDao
                            .queryAllPackagesWithoutList(account.getIdentity());
                    roamPackageList.list.addAll(localEmotionPackages);
                    innerSyncCallback.onSuccess(roamPackageList);
                } else {
                    MessageLog.e(TAG, "updateLocal() 漫游目录 本地写入失败");
                    AppMonitorWrapper.alarmCommitFail("RoamExpression",
                            "syncDir", "", "");
                    innerSyncCallback.onError(1004,
                            IRoamServer.MESSAGE.LOCAL_SYNC_ERROR);
                    roamServer.resetTimeStamp("face_index",
                            account.getLid());
                }
                tryToRelease();
            }

            public void tryToRelease() {
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    ipChange.ipc$dispatch("tryToRelease.()V", new Object[]{this});
                    return;
                }
                if (isSync) {
                    return;
                }
                release();
            }
        };

        if (isSync) {
            runnable.run();
        } else {
            SingleTaskThreadPool.getInstance().execute(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null) {
                        ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        return;
                    }
                    enter(runnable);
                }
            });
        }
    }

    /**
     * Uploads the packages listed under ADD in one list call. For each non-null entry, the stored
     * row with the same pid is read, packed and queued together with the entry's roam id. names,
     * roamFiles and expressionPkgs therefore stay index-aligned, so the server's error indexes map
     * back to rows. The callback gets onSuccess("") on every path: when nothing was added, when
     * some uploads failed, and when the whole call failed.
     */
    @WorkerThread
    public void flushRoamDirToServer(
            HashMap<String, List<ExpressionPkg>> differentLocalAndResult,
            final Account account, final IRoamServer.RoamServerCallback callback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("flushRoamDirToServer.(Ljava/util/HashMap;Lcom/taobao/message/chat/component/expression/oldwangxin/Account;Lcom/taobao/message/chat/component/expression/oldwangxin/roam/IRoamServer$RoamServerCallback;)V", new Object[]{this, differentLocalAndResult, account, callback});
            return;
        }
        List<ExpressionPkg> adds = differentLocalAndResult.get("ADD");
        // An ADD list with no entries means nothing to upload, and success is reported at once.
        if (adds.size() == 0) {
            //无任何数据
            callback.onSuccess("");
            return;
        }
        WxLog.e(TAG, "flushRoamDirToServer adds=" + adds.size());
        List<String> names = new ArrayList<>();
        List<String> roamFiles = new ArrayList<>();
        final List<ExpressionPkg> expressionPkgs = new ArrayList<>();

        for (ExpressionPkg emotionPkg : adds) {
            if (emotionPkg == null) {
                continue;
            }
            ExpressionPkg fromLocal = expressionPkgMainDao.queryLocalPackageById(
                    account.getIdentity(),
                    emotionPkg.getPid());
            // The row read from the database, not the diff entry, is what gets packed, so the
            // uploaded content reflects what was just written locally; the name still comes from
            // the diff entry.
            expressionPkgs.add(fromLocal);
            names.add(emotionPkg.getRoamId());
            String body = roamParser.packRoamPackage(fromLocal);
            roamFiles.add(body);
        }
        //把新增的表情包写到服务端
        roamServer.setPackageList(account, names, roamFiles, new IRoamServer.RoamServerCallback() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onSuccess(String body, Object... objects) {
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    ipChange.ipc$dispatch("onSuccess.(Ljava/lang/String;[Ljava/lang/Object;)V", new Object[]{this, body, objects});
                    return;
                }
                // The reply carries three lists in order: succeeded items, failed items, and the
                // indexes of the failures within the request lists. For example, with three
                // packages sent and errorIndexes [2], the third stored row has its timestamp reset
                // and is passed to updateExpressionPkgListRoamStatus with status 2.
                List successList = (List) objects[0];
                List errorList = (List) objects[1];
                List errorIndexes = (List) objects[2];
                WxLog.e(TAG, "flushRoamDirToServer adds success=" + successList.size()
                        + ",fail=" + errorList.size());
                List<ExpressionPkg> expressionPkgList = new ArrayList<>();
                for (int i = 0; i < errorIndexes.size(); i++) {
                    // Each failure index selects the row read from the database at the same
                    // position in the request lists.
                    ExpressionPkg emotionPkg = expressionPkgs.get((Integer) errorIndexes.get(i));
                    expressionPkgList.add(emotionPkg);
                    roamServer
                            .resetTimeStamp(emotionPkg.getRoamId(), account.getLid());
                }
                //更新本地标识态
                expressionPkgMainDao.updateExpressionPkgListRoamStatus(account.getIdentity(), expressionPkgList, 2);
                callback.onSuccess("");
            }

            @Override
            public void onError(int code, String info) {
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    ipChange.ipc$dispatch("onError.(ILjava/lang/String;)V", new Object[]{this, new Integer(code), info});
                    return;
                }
                // A failed upload is only logged; the caller is still told onSuccess so the
                // directory sync can finish.
                MessageLog.e(TAG, "flushRoamDirToServer adds fail" + "code = ["+code+"], message = ["+info+"]");
                //上传失败也无所谓
                callback.onSuccess("");
            }
        });

    }

    /**
     * Puts every custom_default package first and every team_default package after it, keeps the
     * remaining packages in their order, and sets both logos. Lists shorter than two are left
     * unchanged, and the position checks before the reorder only log. Example: [shop_1,
     * team_default, custom_default, shop_2] gives the matched list [custom_default, team_default],
     * and the final list [custom_default, team_default, shop_1, shop_2].
     */
    public void checkMergeDirResult(RoamPackageList roamPackageListResult) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("checkMergeDirResult.(Lcom/taobao/message/chat/component/expression/oldwangxin/roam/bean/RoamPackageList;)V", new Object[]{this, roamPackageListResult});
            return;
        }
        if (roamPackageListResult.list == null || roamPackageListResult.list.size() < 2) {
            MessageLog.e(TAG, "checkMergeDirResult() 漫游目录 合并后大小不正确");
            return;
        }
        //先校验
        if (!"custom_default".equals(roamPackageListResult.list.get(0).getRoamId())) {
            //第0个不是自定义
            MessageLog.e(TAG, "checkMergeDirResult() 漫游目录 合并后cutom_default不在首位");
        }
        if (!"team_default".equals(roamPackageListResult.list.get(1).getRoamId())) {
            MessageLog.e(TAG, "checkMergeDirResult() 漫游目录 合并后team_default不在次位");
        }
        //其次修正
        List<ExpressionPkg> fixes = new ArrayList<>();
        for (ExpressionPkg emotionPkg : roamPackageListResult.list) {
            if ("custom_default".equals(emotionPkg.getRoamId())) {
                // The logo is stored as the decimal string of a drawable resource id.
                emotionPkg.setLogoUrl(String.valueOf(R.drawable.a66));
                fixes.add(0, emotionPkg);
            } else if ("team_default".equals(emotionPkg.getRoamId())) {
                emotionPkg.setLogoUrl(String.valueOf(R.drawable.ac4));
                fixes.add(emotionPkg);
            }
        }
        // removeAll followed by addAll(0, …) moves the matched packages rather than copying them;
        // removeAll matches by ExpressionPkg equality.
        roamPackageListResult.list.removeAll(fixes);
        roamPackageListResult.list.addAll(0, fixes);

    }

    /**
     * @param roamPackageListResult       结果会影响本地
     * @param differentLocalAndResult     不同映射
     * @param account
     */
    @WorkerThread
    public boolean flushRoamDirToDataBase(RoamPackageList roamPackageListResult,
                                          HashMap<String, List<ExpressionPkg>> differentLocalAndResult,
                                          final Account account) {
        // Applies a diff to the package table in three passes (deletes, adds, updates), then
        // rewrites the whole result list with fresh modify times. Returns false if any add failed.
        // A failed add is also removed from roamPackageListResult, so the final rewrite skips it.
        // The delete and update calls do not change the returned flag.
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (Boolean) ipChange.ipc$dispatch("flushRoamDirToDataBase.(Lcom/taobao/message/chat/component/expression/oldwangxin/roam/bean/RoamPackageList;Ljava/util/HashMap;Lcom/taobao/message/chat/component/expression/oldwangxin/Account;)Z", new Object[]{this, roamPackageListResult, differentLocalAndResult, account});
        }
        // An AtomicBoolean is used because the shop-insert callback below, an anonymous class,
        // must be able to clear it.
        final AtomicBoolean success = new AtomicBoolean(true);
        WxLog.e(TAG, "flushRoamDirToDataBase 目录同步后更新数据库,res=" + roamPackageListResult);
        List<ExpressionPkg> deletes = differentLocalAndResult.get("DELETE");
        WxLog.e(TAG, "flushRoamDirToDataBase 目录同步后更新数据库,deletes=" + deletes);
        if (deletes != null) {
            // Each deleted package has its server timestamp reset and its row deleted on its own.
            // For a shop package (shop id other than -1), the directory found by shop id and lid
            // is also removed from disk.
            for (ExpressionPkg emotionPkg : deletes) {
                if (emotionPkg == null) {
                    continue;
                }
                //重置时戳，删除表情包，并删除缓存在本地的资源文件
                roamServer.resetTimeStamp(emotionPkg.getRoamId(), account.getLid());
                List<ExpressionPkg> localEmotionPackages = new ArrayList<>();
                localEmotionPackages.add(emotionPkg);
                expressionPkgMainDao.deleteExpressionPkgList(account.getIdentity(),
                        localEmotionPackages);
                //删除本地表情缓存
                if (emotionPkg.getShopId() != -1) {
                    ExpressionUtils.delDir(ExpressionUtils.getExpressionPkgDir(
                            emotionPkg.getShopId(), account.getLid()));
                }
            }
        }
        List<ExpressionPkg> adds = differentLocalAndResult.get("ADD");
        WxLog.e(TAG, "flushRoamDirToDataBase 目录同步后更新数据库,adds=" + adds);
        if (adds != null) {
            for (final ExpressionPkg emotionPkg : adds) {
                if (emotionPkg == null) {
                    continue;
                }
                //新增
                if (emotionPkg.getShopId() != -1) {
                    // A package with a shop id goes through ShopExpressionProxy.insert. Whenever
                    // its onError runs, it clears the success flag and drops the package from the
                    // result list.
                    ShopExpressionProxy.getInstance().insert(account, emotionPkg, new SyncCallback() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void onSuccess(Object... objs) {
                            IpChange ipChange = $ipChange;
                            if (ipChange != null) {
                                ipChange.ipc$dispatch("onSuccess.([Ljava/lang/Object;)V", new Object[]{this, objs});
                            }
                        }

                        @Override
                        public void onError(int code, String info) {
                            IpChange ipChange = $ipChange;
                            if (ipChange != null) {
                                ipChange.ipc$dispatch("onError.(ILjava/lang/String;)V", new Object[]{this, new Integer(code), info});
                                return;
                            }
                            success.set(false);
                            roamPackageListResult.list.remove(emotionPkg);//删除失败的情况
                            WxLog.e(TAG, "flushRoamDirToDataBase 目录同步后更新数据库,新增失败 code=" + code + ",info=" + info);
                        }
                    });
                } else {
                    // Other packages are inserted directly. An exception is caught, clears the
                    // flag and drops the package, so one bad row does not stop the remaining adds.
                    List<ExpressionPkg> localEmotionPackages = new ArrayList<>();
                    localEmotionPackages.add(emotionPkg);
                    try {
                        expressionPkgMainDao.insertExpressionPkgList(account.getIdentity(),
                                localEmotionPackages);
                    } catch (Exception e) {
                        success.set(false);
                        roamPackageListResult.list.remove(emotionPkg);
                        WxLog.e(TAG, "flushRoamDirToDataBase 目录同步后更新数据库,新增失败", e);
                    }
                }
            }
        }
        // Updates are written as a batch, with false as the third argument, the same value the
        // final reorder write passes.
        List<ExpressionPkg> updates = differentLocalAndResult.get("UPDATE");
        if (updates != null) {
            expressionPkgMainDao.updateExpressionPkgList(account.getIdentity(), updates,
                    false);
        }
        //最后走一次让表情包按照之前的顺序
        long deltaTime = System.currentTimeMillis() - roamPackageListResult.list.size() + 1;
        for (int i = 0; i < roamPackageListResult.list.size(); i++) {
            ExpressionPkg pkg = roamPackageListResult.list.get(i);
            pkg.setModifyTime(deltaTime + i);
        }
        // Every package in the result is rewritten, unchanged ones included, to store the new
        // modify times.
        expressionPkgMainDao.updateExpressionPkgList(account.getIdentity(),
                roamPackageListResult.list, false);
        WxLog.e(TAG, "flushRoamDirToDataBase 目录同步后更新数据库,roamPackageList.list=" + roamPackageListResult.list.size());
        return success.get();
    }

    /**
     * Lazy sync of one package. It looks up the local row by param's pid and asks the server for
     * the package under that row's roam id. By data code it then merges the server body (0),
     * pushes the local package (102, 112), or for 110 syncs when writeAble and otherwise records
     * success only. Unlike the directory variant, it passes noLimit on to syncRoamPackage in every
     * branch, and team_ packages are exempt from the user switch.
     */
    public synchronized void lazySyncRoamPackage(final Account account,
                                                 boolean noLimit, final boolean isSync, final boolean writeAble,
                                                 IExpressionService.IRoamPackageParam param,
                                                 final SyncCallback syncCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("lazySyncRoamPackage.(Lcom/taobao/message/chat/component/expression/oldwangxin/Account;ZZZLcom/taobao/message/chat/component/expression/IExpressionService$IRoamPackageParam;Lcom/taobao/message/chat/component/expression/oldwangxin/roam/RoamCenter$SyncCallback;)V", new Object[]{this, account, new Boolean(noLimit), new Boolean(isSync), new Boolean(writeAble), param, syncCallback});
            return;
        }
        if (!ExpressionUtils.isSupportRoam()) {
            return;
        }
        // A missing pid or roam id ends the call before any task is built, and the callback is not
        // called.
        if (param.getPid() == null || TextUtils.isEmpty(param.getRoamId())) {
            return;
        }
        minRoamSkip = ConfigUtils.getExpressionRoamMinSkip(account.getLid());
        final Runnable runnable = new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                final SyncCallback innerSyncCallback;
                if (syncCallback == null) {
                    innerSyncCallback = new EmptySyncCallback();
                } else {
                    innerSyncCallback = syncCallback;
                }
                //本地第一次都没有走过
                if (!noLimit
                        && !RoamConfigManager.getIsRoamSyncSuccess(account.getLid())) {
                    innerSyncCallback
                            .onError(1007,
                                    IRoamServer.MESSAGE.FIRST_ROAM_SUCCESS);
                    tryToRelease();
                    return;
                }
                //全局的漫游开关是关闭的
                if (ConfigUtils.disableExpressionRoam(account.getLid())) {
                    innerSyncCallback.onError(1008, IRoamServer.MESSAGE.ROAM_CLOSE);
                    tryToRelease();
                    return;
                }
                //个人权限
                if (!RoamConfigManager.getIsRoamOpen(account.getLid()) && !param.getRoamId().startsWith("team_")) {
                    // The user switch does not apply to team_ packages, but they still need the
                    // global switch checked above.
                    innerSyncCallback.onError(1008, IRoamServer.MESSAGE.ROAM_CLOSE);
                    tryToRelease();
                    return;
                }

                //查询本地表情包
                final ExpressionPkg local = expressionPkgMainDao.queryPackageById(
                        account.getIdentity(), param.getPid());
                // The row is looked up by param's pid. From here on the row's roam id, not
                // param's, keys the server request and the repeat timestamp.
                MessageLog.e(TAG, "lazySyncRoamPackage() 开始懒漫游表情包 packageId="
                        + (local == null ? null : local.getRoamId()) + ",local=" + logRoamPackage(local));
                // The attempt is counted before the existence check, so a request for a missing
                // row is counted too.
                AppMonitorWrapper.counterCommit("RoamExpression",
                        "syncCount", 1.0);
                if (local == null) {
                    //本地不存在
                    innerSyncCallback.onError(1010,
                            IRoamServer.MESSAGE.PACKAGE_EROOR);
                    tryToRelease();
                    return;
                }
                //频繁操作
                if (!writeAble && !noLimit
                        && isRoamFrequently(lazySyncRoamPackage + local.getRoamId(), account.getLid())) {
                    // Uses the same window as the directory check but is keyed per package, so a
                    // recent sync of one package does not block another.
                    MessageLog.e(TAG, "lazySyncRoamPackage() 懒漫游表情包 频繁请求 packageId="
                            + param.getRoamId() + ",local=" + logRoamPackage(local));
                    innerSyncCallback.onError(1009,
                            IRoamServer.MESSAGE.REQ_FREQUENT);
                    tryToRelease();
                    return;
                }
                roamServer.getPackage(account, local.getRoamId(), writeAble,
                        new IRoamServer.RoamServerCallback() {
                            public static transient volatile IpChange $ipChange;

                            @Override
                            public void onSuccess(String body, Object... objs) {
                                IpChange ipChange = $ipChange;
                                if (ipChange != null) {
                                    ipChange.ipc$dispatch("onSuccess.(Ljava/lang/String;[Ljava/lang/Object;)V", new Object[]{this, body, objs});
                                    return;
                                }
                                if (objs == null || objs.length != 1) {
                                    this.onError(1010, IRoamServer.MESSAGE.PACKAGE_EROOR);
                                    return;
                                }
                                int dataCode = (int) objs[0];
                                switch (dataCode) {
                                    case 110: {
                                        // When writeAble, the server body is passed to
                                        // syncRoamPackage: a non-empty body is merged with the
                                        // local package, and an empty one makes it upload the
                                        // local package. Without writeAble only the timestamp is
                                        // recorded, and the caller's callback is not invoked.
                                        if (writeAble) {
                                            syncRoamPackage(account, noLimit, true, local,
                                                    body, new RoamCenter.SyncCallback() {
                                                        public static transient volatile IpChange $ipChange;

                                                        @Override
                                                        public void onSuccess(Object... objs) {
                                                            IpChange ipChange = $ipChange;
                                                            if (ipChange != null) {
                                                                ipChange.ipc$dispatch("onSuccess.([Ljava/lang/Object;)V", new Object[]{this, objs});
                                                                return;
                                                            }
                                                            MessageLog.e(TAG,
                                                                    "lazySyncRoamDir() 服务端数据更新 懒漫游表情包成功 packageId="
                                                                            + param.getRoamId());
                                                            innerSyncCallback.onSuccess(objs);
                                                            RoamCenter.this.writeRoamTime(
                                                                    lazySyncRoamPackage
                                                                            + local.getRoamId(),
                                                                    account.getLid());
                                                            tryToRelease();
                                                        }

                                                        @Override
                                                        public void onError(int code, String info) {
                                                            IpChange ipChange = $ipChange;
                                                            if (ipChange != null) {
                                                                ipChange.ipc$dispatch("onError.(ILjava/lang/String;)V", new Object[]{this, new Integer(code), info});
                                                                return;
                                                            }
                                                            MessageLog.e(TAG,
                                                                    "lazySyncRoamDir() 服务端数据更新 懒漫游表情包失败 code = ["+code+"], message = ["+info+"]");
                                                            AppMonitorWrapper
                                                                    .alarmCommitFail(
                                                                            "RoamExpression",
                                                                            "syncPackage",
                                                                            "", "");
                                                            innerSyncCallback.onError(code,
                                                                    info);
                                                            DefaultRoamFailHandler
                                                                    .getInstance()
                                                                    .handleFail(code, info);
                                                            tryToRelease();
                                                        }
                                                    });

                                        } else {
                                            //已经返回过 数据了。
                                            MessageLog.e(TAG,
                                                    "lazySyncRoamPackage() 已经获取过数据 懒漫游表情包成功 packageId="
                                                            + param.getRoamId());
                                            RoamCenter.this.writeRoamTime(lazySyncRoamPackage
                                                    + local.getRoamId(), account.getLid());
                                            tryToRelease();
                                        }
                                        break;

                                    }
                                    case 102:
                                    case 112: {
                                        MessageLog.e(TAG, "lazySyncRoamPackage() 服务端数据不存在 packageId="
                                                + param.getRoamId() + ",code=" + dataCode);
                                        // The empty body makes syncRoamPackage upload the stored
                                        // local package as it is.
                                        syncRoamPackage(account, noLimit, true, local, "",
                                                new RoamCenter.SyncCallback() {
                                                    public static transient volatile IpChange $ipChange;

                                                    @Override
                                                    public void onSuccess(Object... objs) {
                                                        IpChange ipChange = $ipChange;
                                                        if (ipChange != null) {
                                                            ipChange.ipc$dispatch("onSuccess.([Ljava/lang/Object;)V", new Object[]{this, objs});
                                                            return;
                                                        }
                                                        MessageLog.e(TAG,
                                                                "lazySyncRoamDir() 服务端数据不存在 懒漫游表情包成功 packageId="
                                                                        + param.getRoamId());
                                                        innerSyncCallback.onSuccess(objs);
                                                        RoamCenter.this.writeRoamTime(
                                                                lazySyncRoamPackage
                                                                        + local.getRoamId(),
                                                                account.getLid());
                                                        tryToRelease();
                                                    }

                                                    @Override
                                                    public void onError(int code, String info) {
                                                        IpChange ipChange = $ipChange;
                                                        if (ipChange != null) {
                                                            ipChange.ipc$dispatch("onError.(ILjava/lang/String;)V", new Object[]{this, new Integer(code), info});
                                                            return;
                                                        }
                                                        MessageLog.e(TAG,
                                                                "lazySyncRoamDir() 服务端数据不存在 懒漫游表情包失败 code = ["+code+"], message = ["+info+"]");
                                                        AppMonitorWrapper
                                                                .alarmCommitFail(
                                                                        "RoamExpression",
                                                                        "syncPackage",
                                                                        "", "");
                                                        innerSyncCallback.onError(code,
                                                                info);
                                                        DefaultRoamFailHandler
                                                                .getInstance()
                                                                .handleFail(code, info);
                                                        tryToRelease();
                                                    }
                                                });
                                        break;

                                    }
                                    case 0: {
                                        MessageLog.e(TAG, "lazySyncRoamPackage() 服务端数据更新 packageId="
                                                + param.getRoamId());
                                        // Server data changed, so the body is merged with the
                                        // local package inside this task (isSync true), and the
                                        // outer tryToRelease is the only release.
                                        syncRoamPackage(account, noLimit, true, local,
                                                body, new RoamCenter.SyncCallback() {
                                                    public static transient volatile IpChange $ipChange;

                                                    @Override
                                                    public void onSuccess(Object... objs) {
                                                        IpChange ipChange = $ipChange;
                                                        if (ipChange != null) {
                                                            ipChange.ipc$dispatch("onSuccess.([Ljava/lang/Object;)V", new Object[]{this, objs});
                                                            return;
                                                        }
                                                        MessageLog.e(TAG,
                                                                "lazySyncRoamDir() 服务端数据更新 懒漫游表情包成功 packageId="
                                                                        + param.getRoamId());
                                                        innerSyncCallback.onSuccess(objs);
                                                        RoamCenter.this.writeRoamTime(
                                                                lazySyncRoamPackage
                                                                        + local.getRoamId(),
                                                                account.getLid());
                                                        tryToRelease();
                                                    }

                                                    @Override
                                                    public void onError(int code, String info) {
                                                        IpChange ipChange = $ipChange;
                                                        if (ipChange != null) {
                                                            ipChange.ipc$dispatch("onError.(ILjava/lang/String;)V", new Object[]{this, new Integer(code), info});
                                                            return;
                                                        }
                                                        MessageLog.e(TAG,
                                                                "lazySyncRoamDir() 服务端数据更新 懒漫游表情包失败 code = ["+code+"], message = ["+info+"]");
                                                        AppMonitorWrapper
                                                                .alarmCommitFail(
                                                                        "RoamExpression",
                                                                        "syncPackage",
                                                                        "", "");
                                                        innerSyncCallback.onError(code,
                                                                info);
                                                        DefaultRoamFailHandler
                                                                .getInstance()
                                                                .handleFail(code, info);
                                                        tryToRelease();
                                                    }
                                                });
                                        break;

                                    }
                                    default: {
                                        //未知错误
                                        this.onError(1010,
                                                IRoamServer.MESSAGE.PACKAGE_EROOR);
                                        break;
                                    }
                                }
                            }

                            // A failed read is reported to the caller and alarmed; unlike the
                            // directory path, it is not passed to DefaultRoamFailHandler.
                            @Override
                            public void onError(int code, String info) {
                                IpChange ipChange = $ipChange;
                                if (ipChange != null) {
                                    ipChange.ipc$dispatch("onError.(ILjava/lang/String;)V", new Object[]{this, new Integer(code), info});
                                    return;
                                }
                                //获取远程失败
                                MessageLog.e(TAG, "lazySyncRoamPackage() 漫游表情包失败 packageId="
                                        + param.getRoamId() + ",code=" + code + ",messgae=" + info);
                                AppMonitorWrapper.alarmCommitFail(
                                        "RoamExpression",
                                        "syncPackage", "",
                                        "");
                                innerSyncCallback.onError(code, info);
                                tryToRelease();
                            }
                        });
            }

            public void tryToRelease() {
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    ipChange.ipc$dispatch("tryToRelease.()V", new Object[]{this});
                    return;
                }
                if (isSync) {
                    return;
                }
                release();
            }
        };

        if (isSync) {
            runnable.run();
        } else {
            SingleTaskThreadPool.getInstance().execute(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null) {
                        ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        return;
                    }
                    enter(runnable);
                }
            });
        }
    }

    /**
     * Syncs one package's expressions. It re-reads the row by the given package's pid, then either
     * uploads it (empty body) or merges it with the server package in body. Only custom_ and team_
     * packages get their expression rows rewritten; a shop_ package counts as done once the server
     * side is settled. Unlike the other sync methods, this one is not synchronized.
     */
    public void syncRoamPackage(final Account account, boolean noLimit,
                                final boolean isSync, final ExpressionPkg roamPackage,
                                final String body, final SyncCallback syncCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("syncRoamPackage.(Lcom/taobao/message/chat/component/expression/oldwangxin/Account;ZZLcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/model/ExpressionPkg;Ljava/lang/String;Lcom/taobao/message/chat/component/expression/oldwangxin/roam/RoamCenter$SyncCallback;)V", new Object[]{this, account, new Boolean(noLimit), new Boolean(isSync), roamPackage, body, syncCallback});
            return;
        }
        if (!ExpressionUtils.isSupportRoam()) {
            return;
        }
        minRoamSkip = ConfigUtils.getExpressionRoamMinSkip(account.getLid());

        final Runnable runnable = new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                final SyncCallback innerSyncCallback;
                if (syncCallback == null) {
                    innerSyncCallback = new EmptySyncCallback();
                } else {
                    innerSyncCallback = syncCallback;
                }

                if (!noLimit
                        && !RoamConfigManager.getIsRoamSyncSuccess(account.getLid())) {
                    innerSyncCallback
                            .onError(1007,
                                    IRoamServer.MESSAGE.FIRST_ROAM_SUCCESS);
                    tryToRelease();
                    return;
                }

                //全局的漫游关闭，不允许漫游
                if (ConfigUtils.disableExpressionRoam(account.getLid())) {
                    innerSyncCallback.onError(1008, IRoamServer.MESSAGE.ROAM_CLOSE);
                    tryToRelease();
                    return;
                }
                //单独操作开关
                if (!RoamConfigManager.getIsRoamOpen(account.getLid()) && !roamPackage.getRoamId().startsWith("team_")) {
                    // team_ packages skip the user switch here too.
                    innerSyncCallback.onError(1008, IRoamServer.MESSAGE.ROAM_CLOSE);
                    tryToRelease();
                    return;
                }

                // The row is re-read rather than using roamPackage directly, so changes stored
                // since the caller built its object are included; the server key remains
                // roamPackage's roam id.
                final ExpressionPkg roamPackageFromLocal = expressionPkgMainDao.queryPackageById(
                        account.getIdentity(), roamPackage.getPid());
                MessageLog.e(TAG, "syncRoamPackage() 开始漫游表情包 packageId="
                        + (roamPackageFromLocal == null ? null : roamPackageFromLocal.getRoamId()) + ",local="
                        + logRoamPackage(roamPackageFromLocal));
                AppMonitorWrapper.counterCommit("RoamExpression",
                        "syncCount", 1.0);
                if (roamPackageFromLocal == null) {
                    //本地不存在
                    innerSyncCallback.onError(1010,
                            IRoamServer.MESSAGE.PACKAGE_EROOR);
                    tryToRelease();
                    return;
                }
                if (TextUtils.isEmpty(body)) {
                    setProperty(innerSyncCallback, roamPackageFromLocal);

                } else {
                    propertyUpdate(roamPackageFromLocal, body, innerSyncCallback);
                }

            }

            // Uploads the local package under the caller's roam id. For custom_ and team_
            // packages, the uploaded text is then unpacked, merged back onto the local package,
            // and any difference is written to the expression table, so stored rows match what was
            // sent. A 107 error has its info text treated as the server package and merged through
            // propertyUpdate.
            private void setProperty(final SyncCallback innerSyncCallback,
                                     final ExpressionPkg roamPackageFromLocal) {
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    ipChange.ipc$dispatch("setProperty.(Lcom/taobao/message/chat/component/expression/oldwangxin/roam/RoamCenter$SyncCallback;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/model/ExpressionPkg;)V", new Object[]{this, innerSyncCallback, roamPackageFromLocal});
                    return;
                }
                roamServer.setPackage(account, roamPackage.getRoamId(), roamParser
                                .packRoamPackage(roamPackageFromLocal),
                        new IRoamServer.RoamServerCallback() {
                            public static transient volatile IpChange $ipChange;

                            @Override
                            public void onSuccess(String body, Object... objects) {
                                IpChange ipChange = $ipChange;
                                if (ipChange != null) {
                                    ipChange.ipc$dispatch("onSuccess.(Ljava/lang/String;[Ljava/lang/Object;)V", new Object[]{this, body, objects});
                                    return;
                                }
                                MessageLog.e(TAG, "syncRoamPackage() 漫游表情包成功 packageId="
                                        + roamPackage.getRoamId());
                                if (roamPackageFromLocal.getRoamId().startsWith("custom_") ||
                                        roamPackageFromLocal.getRoamId().startsWith("team_")) {
                                    //以本地为主
                                    String bodyResult = roamParser
                                            .packRoamPackage(roamPackageFromLocal);
                                    // The uploaded text is unpacked again and merged with the
                                    // local package (local first), so the expression rows converge
                                    // on the parsed form of what was sent.
                                    ExpressionPkg resultPackage = roamParser
                                            .unpackRoamPackage(bodyResult);
                                    ExpressionPkg res = roamParser.mergeRoamPackage(
                                            roamPackageFromLocal, resultPackage);
                                    HashMap<String, List<Expression>> resultDifferent = roamParser
                                            .different(roamPackageFromLocal, res);
                                    flushRoamPackageToDataBase(res, resultDifferent, account);
                                }
                                AppMonitorWrapper.alarmCommitSuccess(
                                        "RoamExpression",
                                        "syncPackage");
                                // The caller receives the server's reply body from setPackage.
                                innerSyncCallback.onSuccess(body);
                                tryToRelease();
                            }

                            @Override
                            public void onError(int code, String info) {
                                IpChange ipChange = $ipChange;
                                if (ipChange != null) {
                                    ipChange.ipc$dispatch("onError.(ILjava/lang/String;)V", new Object[]{this, new Integer(code), info});
                                    return;
                                }
                                if (code == 107) {
                                    propertyUpdate(roamPackageFromLocal, info, innerSyncCallback);
                                } else {
                                    MessageLog.e(TAG, "syncRoamPackage() 漫游表情包失败 packageId="
                                            + roamPackage.getRoamId() + ",code=" + code
                                            + ",messgae=" + info);
                                    AppMonitorWrapper
                                            .alarmCommitFail(
                                                    "RoamExpression",
                                                    "syncPackage",
                                                    "", "");
                                    innerSyncCallback.onError(code, info);
                                    tryToRelease();
                                }
                            }
                        });
            }

            // Package-level version of the directory check: true on a null diff or any non-empty
            // ADD, DELETE or UPDATE expression list, and false only when all three are missing or
            // empty.
            private boolean checkShouldUpdateServer(
                    ExpressionPkg roamPackageListResult,
                    ExpressionPkg roamPackageListFromServer) {
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    return (Boolean) ipChange.ipc$dispatch("checkShouldUpdateServer.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/model/ExpressionPkg;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/model/ExpressionPkg;)Z", new Object[]{this, roamPackageListResult, roamPackageListFromServer});
                }
                HashMap<String, List<Expression>> different = roamParser.different(
                        roamPackageListResult, roamPackageListFromServer);
                if (different == null) {
                    return true;
                }
                List<Expression> adds = different.get("ADD");
                if (adds != null && !adds.isEmpty()) {
                    return true;
                }
                List<Expression> deletes = different.get("DELETE");
                if (deletes != null && !deletes.isEmpty()) {
                    return true;
                }
                List<Expression> updates = different.get("UPDATE");
                if (updates != null && !updates.isEmpty()) {
                    return true;
                }
                return false;
            }

            // Used when the merged package already matches the server. A shop_ package needs no
            // local write and succeeds at once. custom_ and team_ packages get the local-vs-result
            // diff written to the expression table. Both branches report an empty string and
            // release.
            private void updateLocal(
                    final ExpressionPkg roamPackageListResult,
                    final ExpressionPkg roamPackageListFromLocal,
                    final SyncCallback innerSyncCallback) {
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    ipChange.ipc$dispatch("updateLocal.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/model/ExpressionPkg;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/model/ExpressionPkg;Lcom/taobao/message/chat/component/expression/oldwangxin/roam/RoamCenter$SyncCallback;)V", new Object[]{this, roamPackageListResult, roamPackageListFromLocal, innerSyncCallback});
                    return;
                }
                MessageLog.e(TAG, "updateLocal() 开始");
                if (roamPackageListFromLocal.getRoamId().startsWith("shop_")) {
                    // 直接做成功
                    MessageLog.e(TAG, "syncRoamPackage() 漫游表情包成功 packageId="
                            + roamPackage.getRoamId());
                    AppMonitorWrapper.alarmCommitSuccess(
                            "RoamExpression",
                            "syncPackage");
                    innerSyncCallback.onSuccess("");
                    tryToRelease();
                } else if (roamPackageListFromLocal.getRoamId().startsWith("custom_") ||
                        roamPackageListFromLocal.getRoamId().startsWith("team_")) {
                    MessageLog.e(TAG, "syncRoamPackage() 漫游表情包 同步服务端表情到本地 packageId="
                            + roamPackage.getRoamId());

                    // 需要差异化
                    HashMap<String, List<Expression>> different = roamParser
                            .different(roamPackageListFromLocal, roamPackageListResult);
                    // flush to db
                    flushRoamPackageToDataBase(roamPackageListResult, different, account);
                    MessageLog.e(TAG, "syncRoamPackage() 漫游表情包成功 packageId="
                            + roamPackage.getRoamId());
                    AppMonitorWrapper.alarmCommitSuccess(
                            "RoamExpression",
                            "syncPackage");
                    innerSyncCallback.onSuccess("");

                    tryToRelease();
                }
            }

            // Merges the server package in body with the local one (server first). The result is
            // uploaded only when it differs from the server package; otherwise updateLocal applies
            // it locally.
            public void propertyUpdate(final ExpressionPkg roamPackageFromLocal, String body, final SyncCallback innerSyncCallback) {
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    ipChange.ipc$dispatch("propertyUpdate.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/model/ExpressionPkg;Ljava/lang/String;Lcom/taobao/message/chat/component/expression/oldwangxin/roam/RoamCenter$SyncCallback;)V", new Object[]{this, roamPackageFromLocal, body, innerSyncCallback});
                    return;
                }
                MessageLog.e(TAG, "syncRoamPackage() 漫游表情包，服务端数据更新 packageId="
                        + roamPackage.getRoamId());
                // The server copy takes the local pid before the merge, and afterwards every
                // expression in the result gets the result's pid. Inserted and updated expression
                // rows therefore point at the existing local package.
                ExpressionPkg roamPackageFromServer = roamParser
                        .unpackRoamPackage(body);
                //约束，以local的id为准
                roamPackageFromServer.setPid(roamPackageFromLocal.getPid());
                MessageLog.e(TAG, "syncRoamPackage() 漫游表情包 获取服务端更新成功 packageId="
                        + roamPackage.getRoamId() + "，server=" + logRoamPackage(roamPackageFromServer));

                ExpressionPkg roamPackageResult = roamParser.mergeRoamPackage(roamPackageFromServer, roamPackageFromLocal);
                //表情的pid统一为结果表情包的pid

                for (int i = 0; i < roamPackageResult.expressionList.size(); i++) {
                    Expression expression = roamPackageResult.expressionList.get(i);
                    expression.setPid(roamPackageResult.getPid());
                }

                MessageLog.e(TAG, "syncRoamPackage() 漫游表情包 merge packageId="
                        + roamPackage.getRoamId() + "，res=" + logRoamPackage(roamPackageResult));
                if (!checkShouldUpdateServer(roamPackageResult,
                        roamPackageFromServer)) {
                    // 本地更新
                    updateLocal(roamPackageResult, roamPackageFromLocal,
                            innerSyncCallback);
                    return;
                }

                // 写服务端
                roamServer.setPackage(account, roamPackage.getRoamId(), roamParser
                                .packRoamPackage(roamPackageResult),
                        new IRoamServer.RoamServerCallback() {
                            public static transient volatile IpChange $ipChange;

                            @Override
                            public void onSuccess(String body,
                                                  Object... object) {
                                IpChange ipChange = $ipChange;
                                if (ipChange != null) {
                                    ipChange.ipc$dispatch("onSuccess.(Ljava/lang/String;[Ljava/lang/Object;)V", new Object[]{this, body, object});
                                    return;
                                }
                                MessageLog.e(TAG, "syncRoamPackage() 漫游表情包 往服务端写数据成功 packageId="
                                        + roamPackage.getRoamId());
                                if (roamPackageFromLocal.getRoamId().startsWith("shop_")) {
                                    // 直接做成功
                                    MessageLog.e(TAG, "syncRoamPackage() 漫游表情包成功 packageId="
                                            + roamPackage.getRoamId());
                                    AppMonitorWrapper.alarmCommitSuccess(
                                            "RoamExpression",
                                            "syncPackage");
                                    // body here is the setPackage reply, which shadows
                                    // propertyUpdate's own body parameter, and it is what the
                                    // caller receives.
                                    innerSyncCallback.onSuccess(body);

                                    tryToRelease();
                                } else if (roamPackageFromLocal.getRoamId().startsWith("custom_") ||
                                        roamPackageFromLocal.getRoamId().startsWith("team_")) {
                                    // After a successful upload, custom_ and team_ packages get
                                    // the local-vs-result diff written, so the local rows match
                                    // the uploaded package.
                                    MessageLog.e(TAG, "syncRoamPackage() 漫游表情包 同步服务端表情到本地 packageId="
                                            + roamPackage.getRoamId());
                                    // 需要差异化
                                    HashMap<String, List<Expression>> different = roamParser
                                            .different(roamPackageFromLocal, roamPackageResult);
                                    // flush to db
                                    flushRoamPackageToDataBase(roamPackageResult, different, account);
                                    MessageLog.e(TAG, "syncRoamPackage() 漫游表情包成功 packageId="
                                            + roamPackage.getRoamId());
                                    AppMonitorWrapper.alarmCommitSuccess(
                                            "RoamExpression",
                                            "syncPackage");
                                    innerSyncCallback.onSuccess(body);
                                    tryToRelease();
                                }

                            }

                            @Override
                            public void onError(int code, String info) {
                                IpChange ipChange = $ipChange;
                                if (ipChange != null) {
                                    ipChange.ipc$dispatch("onError.(ILjava/lang/String;)V", new Object[]{this, new Integer(code), info});
                                    return;
                                }
                                // An upload failure changes nothing locally; the merge result is
                                // dropped.
                                MessageLog
                                        .e(TAG, "syncRoamPackage() 漫游表情包失败 packageId="
                                                + roamPackage.getRoamId());
                                AppMonitorWrapper.alarmCommitFail(
                                        "RoamExpression",
                                        "syncPackage", "",
                                        "");
                                innerSyncCallback.onError(code, info);
                                tryToRelease();
                            }
                        });
            }

            public void tryToRelease() {
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    ipChange.ipc$dispatch("tryToRelease.()V", new Object[]{this});
                    return;
                }
                if (isSync) {
                    return;
                }
                release();
            }
        };

        if (isSync) {
            runnable.run();
        } else {
            SingleTaskThreadPool.getInstance().execute(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null) {
                        ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        return;
                    }
                    enter(runnable);
                }
            });
        }
    }

    /**
     * Returns the package's expression count as text for log lines, for example "12" for twelve
     * expressions, and an empty string for null.
     */
    public String logRoamPackage(ExpressionPkg roamPackage) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("logRoamPackage.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/model/ExpressionPkg;)Ljava/lang/String;", new Object[]{this, roamPackage});
        }
        if (roamPackage == null) {
            return "";
        }
        StringBuilder content = new StringBuilder();
        content.append("" + roamPackage.expressionList.size());
        return content.toString();
    }

    /**
     * Writes an expression diff: the DELETE, ADD and UPDATE lists go to the expression DAO in that
     * order, then every expression of the given package is rewritten with modify times rising by 1
     * ms and ending at now. Callers pass the merged result as the first argument, so the final
     * pass stores the merged order. Unlike the directory flush, it reports no success flag.
     */
    public void flushRoamPackageToDataBase(ExpressionPkg roamPackageFromLocal,
                                           HashMap<String, List<Expression>> different, Account account) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("flushRoamPackageToDataBase.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/model/ExpressionPkg;Ljava/util/HashMap;Lcom/taobao/message/chat/component/expression/oldwangxin/Account;)V", new Object[]{this, roamPackageFromLocal, different, account});
            return;
        }
        List<Expression> deletes = different.get("DELETE");
        expressionMainDao.deleteExpressionList(account.getIdentity(), deletes);
        List<Expression> adds = different.get("ADD");
        expressionMainDao.insertExpressionList(account.getIdentity(), adds);
        List<Expression> updates = different.get("UPDATE");
        expressionMainDao.updateExpressionList(account.getIdentity(), updates);

        // The null check guards only the reorder pass; the three diff writes above run regardless.
        if (roamPackageFromLocal != null) {
            //最后走一次让表情包按照之前的顺序
            long deltaTime = System.currentTimeMillis() - roamPackageFromLocal.expressionList.size() + 1;
            for (int i = 0; i < roamPackageFromLocal.expressionList.size(); i++) {
                Expression pkg = roamPackageFromLocal.expressionList.get(i);
                // For example, 4 expressions at now=9000 give delta 8997 and times 8997, 8998,
                // 8999, 9000.
                pkg.setModifyTime(deltaTime + i);
            }
            expressionMainDao.updateExpressionList(account.getIdentity(), roamPackageFromLocal.expressionList);
        }
    }

    /**
     * Queues a check-only task for expressions just added to a package. It requires a completed
     * first sync, a non-empty list, a stored package for the first expression's pid, and the
     * global switch on. It also requires either the user switch on or a team_ package, and team_
     * packages also need the main account. Once past the checks it logs and counts the attempt.
     * Each exit calls release() directly because this task always runs from the queue.
     */
    public void addCustomRoam(final Account account, final List<Expression> expressions) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("addCustomRoam.(Lcom/taobao/message/chat/component/expression/oldwangxin/Account;Ljava/util/List;)V", new Object[]{this, account, expressions});
            return;
        }
        if (!ExpressionUtils.isSupportRoam()) {
            return;
        }
        minRoamSkip = ConfigUtils.getExpressionRoamMinSkip(account.getLid());

        final Runnable runnable = new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                if (!RoamConfigManager.getIsRoamSyncSuccess(account.getLid())) {
                    release();
                    return;
                }
                if (account == null || expressions == null || expressions.isEmpty()) {
                    release();
                    return;
                }

                //需要查询表情包
                Expression e = expressions.get(0);
                // The package is looked up by the first expression's pid alone.
                ExpressionPkg pkg = expressionPkgMainDao.queryPackageById(
                        account.getIdentity(), e.getPid());
                if (pkg == null) {
                    WxLog.e(
                            TAG,
                            "addCustomRoam() 漫游数据库中不存在表情包，需要新增 pid="
                                    + e.getPid());
                    release();
                    return;
                }
                if (ConfigUtils.disableExpressionRoam(account.getLid())) {
                    release();
                    return;
                }
                // 这里对team_default的情况存在例外
                if (!RoamConfigManager.getIsRoamOpen(account.getLid()) && !pkg.getRoamId().startsWith("team_")) {
                    MessageLog.e(TAG, "addCustomRoam() 添加自定义表情，漫游开关关闭 size=" + expressions.size()
                            + "，pid=" + pkg.getRoamId());
                    release();
                    return;
                }
                // 对于team_default单独开关
                if (!RoamConfigManager.getIsMainAccount(account.getLid()) && pkg.getRoamId().startsWith("team_")) {
                    // team_ packages are limited to the main account, even though they are exempt
                    // from the user switch.
                    MessageLog.e(TAG, "addCustomRoam() 添加自定义表情，非主账号不能操作 size=" + expressions.size()
                            + "，pid=" + pkg.getRoamId());
                    release();
                    return;
                }

                MessageLog.e(TAG, "addCustomRoam() 开始添加自定义表情，size=" + expressions.size() + "，pid="
                        + pkg.getRoamId());
                AppMonitorWrapper.counterCommit("RoamExpression", "syncCount", 1.0);

                release();
            }
        };

        // There is no isSync option here; the task is always queued.
        SingleTaskThreadPool.getInstance().execute(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                enter(runnable);
            }
        });
    }

    /**
     * Runs the same checks in the same order as addCustomRoam, for removed expressions. The task
     * is always queued and frees the slot with release() at every exit.
     */
    public void deleteCustomRoam(final Account account, final List<Expression> expressions) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("deleteCustomRoam.(Lcom/taobao/message/chat/component/expression/oldwangxin/Account;Ljava/util/List;)V", new Object[]{this, account, expressions});
            return;
        }
        if (!ExpressionUtils.isSupportRoam()) {
            return;
        }
        minRoamSkip = ConfigUtils.getExpressionRoamMinSkip(account.getLid());
        final Runnable runnable = new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                if (!RoamConfigManager.getIsRoamSyncSuccess(account.getLid())) {
                    release();
                    return;
                }
                if (account == null || expressions == null || expressions.isEmpty()) {
                    release();
                    return;
                }
                Expression e = expressions.get(0);

                //需要查询表情包
                ExpressionPkg pkg = expressionPkgMainDao.queryPackageById(
                        account.getIdentity(), e.getPid());
                if (pkg == null) {
                    MessageLog.e(TAG,
                            "deleteCustomRoam() 删除自定义表情，不存在表情包 size=" + expressions.size());
                    release();
                    return;
                }
                if (ConfigUtils.disableExpressionRoam(account.getLid())) {
                    release();
                    return;
                }
                // 这里对team_default的情况存在例外
                if (!RoamConfigManager.getIsRoamOpen(account.getLid()) && !pkg.getRoamId().startsWith("team_")) {
                    MessageLog.e(TAG, "deleteCustomRoam() 删除自定义表情，漫游开关关闭 size=" + expressions.size()
                            + "，pid=" + pkg.getRoamId());
                    release();
                    return;
                }
                if (!RoamConfigManager.getIsMainAccount(account.getLid()) && pkg.getRoamId().startsWith("team_")) {
                    MessageLog.e(TAG, "deleteCustomRoam() 删除自定义表情，非主账号不能操作 size=" + expressions.size()
                            + "，pid=" + pkg.getRoamId());
                    release();
                    return;
                }
                MessageLog.e(TAG, "deleteCustomRoam() 开始删除自定义表情，size=" + expressions.size() + "，pid="
                        + pkg.getRoamId());
                AppMonitorWrapper.counterCommit("RoamExpression", "syncCount", 1.0);
                release();
            }
        };

        SingleTaskThreadPool.getInstance().execute(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                enter(runnable);
            }
        });
    }

    /**
     * Queues checks for a newly added shop package: first sync done, package non-null, user switch
     * on and global switch on. When they pass, it starts a queued syncRoamPackage with an empty
     * body and no callback, which uploads the stored package row.
     */
    public void addShopToRoam(final Account account, final ExpressionPkg shopRoamPackage) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("addShopToRoam.(Lcom/taobao/message/chat/component/expression/oldwangxin/Account;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/model/ExpressionPkg;)V", new Object[]{this, account, shopRoamPackage});
            return;
        }
        if (!ExpressionUtils.isSupportRoam()) {
            return;
        }
        minRoamSkip = ConfigUtils.getExpressionRoamMinSkip(account.getLid());
        final Runnable runnable = new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                if (!RoamConfigManager.getIsRoamSyncSuccess(account.getLid())) {
                    release();
                    return;
                }
                if (shopRoamPackage == null) {
                    release();
                    return;
                }
                if (!RoamConfigManager.getIsRoamOpen(account.getLid())) {
                    release();
                    return;
                }
                if (ConfigUtils.disableExpressionRoam(account.getLid())) {
                    release();
                    return;
                }
                MessageLog.e(TAG, "addShopToRoam() 开始添加商城表情 pid="
                        + shopRoamPackage.getRoamId());
                AppMonitorWrapper.counterCommit("RoamExpression", "syncCount", 1.0);
                // The slot is freed before the nested sync is queued. That sync needs the same
                // slot, and holding it would make the worker's offer wait up to mostWaitingTime
                // seconds before running it.
                release();
                syncRoamPackage(account, false, false, shopRoamPackage, "", null);
            }
        };

        SingleTaskThreadPool.getInstance().execute(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                enter(runnable);
            }
        });

    }

    /**
     * Queues the same four checks as addShopToRoam for a removed shop package; when they pass, the
     * task logs its start and success and releases the slot.
     */
    public void deleteShopToRoam(final Account account, final ExpressionPkg shopRoamPackage) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("deleteShopToRoam.(Lcom/taobao/message/chat/component/expression/oldwangxin/Account;Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/model/ExpressionPkg;)V", new Object[]{this, account, shopRoamPackage});
            return;
        }
        if (!ExpressionUtils.isSupportRoam()) {
            return;
        }
        minRoamSkip = ConfigUtils.getExpressionRoamMinSkip(account.getLid());
        final Runnable runnable = new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                if (!RoamConfigManager.getIsRoamSyncSuccess(account.getLid())) {
                    release();
                    return;
                }
                if (shopRoamPackage == null) {
                    release();
                    return;
                }
                if (!RoamConfigManager.getIsRoamOpen(account.getLid())) {
                    release();
                    return;
                }
                if (ConfigUtils.disableExpressionRoam(account.getLid())) {
                    release();
                    return;
                }
                MessageLog.e(TAG, "deleteShopToRoam() 开始删除商城表情 pid="
                        + shopRoamPackage.getRoamId());
                MessageLog.e(TAG, "deleteShopToRoam() 删除商城表情成功 pid="
                        + shopRoamPackage.getRoamId());
                release();
            }
        };


        SingleTaskThreadPool.getInstance().execute(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                enter(runnable);
            }
        });
    }

    /**
     * Starts the worker unless isStart is already set. The worker takes tasks from waittingQueue,
     * puts each into the one-slot runningQueue, and runs it on its own thread. Because only
     * release() empties the slot, the next task's offer waits until the previous task has released
     * or mostWaitingTime has passed. After a poll finds nothing for mostWaitingTime seconds, the
     * worker clears isStart and ends.
     */
    public void start() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("start.()V", new Object[]{this});
            return;
        }
        if (isStart.get()) {
            return;
        }
        thread = new CMThread(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                isStart.set(true);
                while (true) {
                    try {
                        // release() polls runningQueue without taking this monitor, so a task's
                        // callback on another thread can free the slot while the worker holds the
                        // lock.
                        synchronized (runningQueue) {
                            Runnable task = waittingQueue.poll(mostWaitingTime, TimeUnit.SECONDS);
                            if (task != null) {
                                // If the slot is still held after mostWaitingTime seconds, offer
                                // gives up and returns false. That result is not checked, so the
                                // task runs with the previous entry still in the slot.
                                runningQueue.offer(task, mostWaitingTime, TimeUnit.SECONDS);
                                task.run();
                            } else {
                                // An idle poll timeout is the only way out of the loop; exceptions
                                // and errors thrown by a task are printed, and the loop goes on.
                                isStart.set(false);
                                break;
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    } catch (Error ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }, "RoamCenter", "RoamCenter");
        thread.start();
    }

    /**
     * 入队
     */
    public void enter(Runnable wantMeRun) {
        // Makes sure a worker exists, then appends the task to waittingQueue. That queue was
        // created without a capacity argument, so its bound is Integer.MAX_VALUE and the timed
        // offer does not wait unless that many tasks are pending.
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("enter.(Ljava/lang/Runnable;)V", new Object[]{this, wantMeRun});
            return;
        }
        start();
        try {
            waittingQueue.offer(wantMeRun, mostWaitingTime, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放当前正在执行的任务
     */
    public void release() {
        // Empties the one-slot runningQueue so the worker can offer the next task. It starts a
        // worker if none is running. When the slot is already empty, it blocks its caller for up
        // to mostWaitingTime seconds waiting for an entry to remove.
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("release.()V", new Object[]{this});
            return;
        }
        start();
        try {
            runningQueue.poll(mostWaitingTime, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 拼接防刷用的键
     */
    private String generateKey(String prefix, String arg) {
        // Concatenates prefix and argument with no separator; for example, prefix
        // "lazySyncRoamPackage_team_default" and arg "u2" give
        // "lazySyncRoamPackage_team_defaultu2".
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("generateKey.(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, prefix, arg});
        }
        StringBuilder content = new StringBuilder();
        content.append(prefix + arg);
        return content.toString();
    }

    /**
     * 判断是否频繁漫游
     * @param prefix
     * @param arg
     * @return
     */
    public boolean isRoamFrequently(String prefix, String arg) {
        // Returns true when a success time was recorded for the key and no more than minRoamSkip
        // ms have passed since. A missing or zero time never counts. With the 30000 ms default, a
        // record written 30000 ms ago still counts as frequent (<=), while one 30001 ms old does
        // not. avoidRoamFrequent is private and is not changed anywhere in this class.
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (Boolean) ipChange.ipc$dispatch("isRoamFrequently.(Ljava/lang/String;Ljava/lang/String;)Z", new Object[]{this, prefix, arg});
        }
        if (!avoidRoamFrequent) {
            return false;
        }
        String key = generateKey(prefix, arg);
        // Keys are kept for the life of the singleton; nothing in this class removes them, so
        // expiry comes only from the time comparison.
        Long lastRoamTimestamp = lastRoamTime.get(key);
        if (lastRoamTimestamp != null && lastRoamTimestamp != 0) {
            long diffTime = System.currentTimeMillis() - lastRoamTimestamp;
            return diffTime <= minRoamSkip;
        }
        return false;
    }

    /**
     * Stores the current time for the key, overwriting any older value. The lazy syncs call it
     * only after a success, so a failure leaves the previous time in place.
     */
    public void writeRoamTime(String prefix, String arg) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("writeRoamTime.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, prefix, arg});
            return;
        }
        if (!avoidRoamFrequent) {
            return;
        }
        String key = generateKey(prefix, arg);
        lastRoamTime.put(key, System.currentTimeMillis());
    }

    public RoamServerImp getRoamServer() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (RoamServerImp) ipChange.ipc$dispatch("getRoamServer.()Lcom/taobao/message/chat/component/expression/oldwangxin/roam/RoamServerImp;", new Object[]{this});
        }
        return roamServer;
    }
}
