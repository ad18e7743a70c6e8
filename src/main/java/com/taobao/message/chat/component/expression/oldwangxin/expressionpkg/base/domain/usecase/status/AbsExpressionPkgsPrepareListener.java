/*
 * Abstract callback for the download and unzip progress of an expression package. It records, when
 * it is built, whether it was built on the Android main thread. DownloadUnzipListenerController
 * uses that flag to choose which listener map the listener joins. The flag also decides whether
 * the listener is called from the bus's main-thread or background handler.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.status;

import android.os.Looper;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;

/**
 * 当表情下载时进度的回调listener
 *
 * 以线程为维度的
 */
public abstract class AbsExpressionPkgsPrepareListener {

    /**
     * Set once in the constructor and never changed, so a listener keeps the thread kind of the
     * thread that created it.
     */
    private boolean mainThread = false;

    public AbsExpressionPkgsPrepareListener() {
        // Looper.myLooper() returns null on a thread that has no looper, so such a thread counts
        // as background here.
        if (Looper.myLooper() == Looper.getMainLooper()){
            this.mainThread = true;
        }else{
            this.mainThread = false;
        }
    }

    public boolean isMainThread() {
        return mainThread;
    }

    /**
     *
     * 开始执行时用户处于队列当中等不到执行的状态就回调这个
     *
     * @param expressionPkg
     */
    public abstract void onWaiting(ExpressionPkg expressionPkg);

    /**
     * 给出下载的进度
     *
     * @param expressionPkg
     */
    public abstract void onDownloading(ExpressionPkg expressionPkg, int p);

    /**
     * 下载暂停时回调这个
     *
     * @param expressionPkg
     */
    public abstract void onPaused(ExpressionPkg expressionPkg);

    /**
     * 执行错误的时候回调这个
     *
     * @param expressionPkg
     * @param error
     */
    public abstract void onError(ExpressionPkg expressionPkg, ExpressionPkgDownloadUnzipError error);

    /**
     * 当下载完成后（下载,解压全部成功后的回调）；
     * 这里只是执行完成后回调
     *
     * @param expressionPkg
     */
    public abstract void onComplete(ExpressionPkg expressionPkg);

    /**
     * cancel时回调这个
     * @param expressionPkg
     */
    public abstract void onCancel(ExpressionPkg expressionPkg);
}
