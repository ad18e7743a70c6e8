package com.taobao.message.container.common.custom.exception;

import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.IEventNode;
import com.taobao.message.container.common.util.RTErrorUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;

import io.reactivex.functions.Consumer;

/**
 * Description :  自定义的异常处理类
 */
public class ExceptionReporter implements Consumer<Throwable> {

    private String tag;
    private boolean crash;
    private IEventNode node;

    /**
     * 构造方法
     *
     * @param tag 日志标记TAG
     * @param crash 如果捕捉到异常是否要crash
     */
    public ExceptionReporter(String tag, boolean crash) {
        this.tag = tag;
        this.crash = crash;
    }

    /**
     * 构造方法
     *
     * @param tag 日志标记TAG
     * @param crash  如果捕捉到异常是否要crash
     * @param node 事件分发器节点
     */
    public ExceptionReporter(String tag, boolean crash, IEventNode node) {
        this.tag = tag;
        this.node = node;
        this.crash = crash;
    }

    /**
     * Lets this serve as an RxJava error consumer, reporting with the tag, crash flag and node
     * given at construction.
     */
    public void accept(final Throwable throwable) throws Exception {
        report(tag, throwable, crash, node);
    }

    /**
     *  异常上报 字符串形式
     *
     * @param tag 日志标记TAG
     * @param msg 异常信息
     * @param crash 是否crash
     * @param node 事件分发器节点
     */
    public static void report(String tag, String msg, boolean crash, final IEventNode node) {
        // An empty tag logs under plain "MDC_TAG", and an empty msg logs as "unknown".
        MessageLog.e("MDC_TAG" + (TextUtils.isEmpty(tag) ? "" : tag),
                TextUtils.isEmpty(msg) ? "unknown" : msg);
        if (node != null) {
            node.dispatch(new BubbleEvent<Void>("event.base.frame.onError"));
        }
        // No throwable exists on this path, so the runtime error is reported with a null cause.
        RTErrorUtil.reportRTError(tag, null);
        // Throws only in debug builds, and only after logging, bubbling and reporting have all
        // run; release builds never throw here.
        if(crash && Env.isDebug()){
            throw new RuntimeException(msg);
        }
    }

    /**
     *  异常上报 异常类型
     *
     * @param tag 日志标记TAG
     * @param exception 异常
     * @param crash 是否crash
     * @param node 事件分发器节点
     */
    public static void report(String tag, Throwable exception, boolean crash, final IEventNode node) {
        MessageLog.e("MDC_TAG" + (TextUtils.isEmpty(tag) ? "" : tag),
                exception == null ? "unknown" : exception.toString());
        if (node != null) {
            node.dispatch(new BubbleEvent<Void>("event.base.frame.onError"));
        }
        RTErrorUtil.reportRTError(tag, exception);
        if(crash && Env.isDebug()){
            throw new RuntimeException(exception);
        }
    }

}
