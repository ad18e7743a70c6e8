/*
 * Keeps process-wide debug helpers for the message tree: a static debug flag, a replaceable
 * uncaught-exception handler through which throwException routes errors, and two dump methods that
 * log tree nodes and per-type statistics at error level between start and end markers. The default
 * handler turns any throwable into a RuntimeException, so throwException raises on the calling
 * thread unless a different or null handler has been set. A non-null $ipChange receives each call
 * instead of the method body running.
 */
package com.taobao.message.tree;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.tree.core.Tree;
import com.taobao.message.tree.core.model.ContentNode;

import java.util.List;
import java.util.Map;

/**
 * 开发者
 */
public class Developer {

    public transient static volatile IpChange $ipChange;

    /**
     * Plain static field with no volatile or locking, so a value set on one thread is not
     * guaranteed to be seen by another.
     */
    private static boolean moduleDebug;

    private static Thread.UncaughtExceptionHandler uncaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {

        public transient static volatile IpChange $ipChange;

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                change.ipc$dispatch("uncaughtException.(Ljava/lang/Thread;Ljava/lang/Throwable;)V",
                        new Object[]{this, t, e});
                return;
            }
            // Wrapping lets checked throwables also leave throwException without a throws clause,
            // with the original kept as the cause.
            throw new RuntimeException(e);
        }
    };

    public static void setModuleDebug(boolean moduleDebug) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setModuleDebug.(Z)V", new Object[]{new Boolean(moduleDebug)});
            return;
        }
        Developer.moduleDebug = moduleDebug;
    }

    public static boolean isModuleDebug() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Boolean) change.ipc$dispatch("isModuleDebug.()Z", new Object[0]);
        }
        return moduleDebug;
    }

    public static void setUncaughtExceptionHandler(Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setUncaughtExceptionHandler.(Ljava/lang/Thread$UncaughtExceptionHandler;)V",
                    new Object[]{uncaughtExceptionHandler});
            return;
        }
        // Null is accepted here and makes throwException do nothing, dropping the error without
        // any log.
        Developer.uncaughtExceptionHandler = uncaughtExceptionHandler;
    }

    public static void throwException(Throwable e) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("throwException.(Ljava/lang/Throwable;)V", new Object[]{e});
            return;
        }
        if (uncaughtExceptionHandler != null) {
            // The handler runs on the caller's thread, so whatever it throws unwinds the caller's
            // stack.
            uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), e);
        }
    }

    public static void dumpTree(Tree tree) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("dumpTree.(Lcom/taobao/message/tree/core/Tree;)V", new Object[]{tree});
            return;
        }
        MessageLog.e("MessageTreeDump", "*** *** *** *** MessageTreeDump start *** *** *** ***");
        // Each node becomes one fastjson log line; a null list from getAllNode logs only the two
        // markers.
        List<ContentNode> nodes = tree.getAllNode();
        if (nodes != null) {
            for (ContentNode node : nodes) {
                MessageLog.e("MessageTreeDump", JSON.toJSONString(node));
            }
        }
        MessageLog.e("MessageTreeDump", "*** *** *** *** MessageTreeDump end *** *** *** ***");
    }

    public static void dumpComputeTypeStat(Map<String, Long> statMap) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("dumpComputeTypeStat.(Ljava/util/Map;)V", new Object[]{statMap});
            return;
        }
        MessageLog.e("MessageTreeCompute:type", "*** *** *** *** MessageTreeCompute:type start *** *** *** ***");
        if (statMap != null) {
            // One line per entry in the map's own iteration order; a key "a" with value 3 logs
            // "type:a value:3".
            for (Map.Entry<String, Long> entry : statMap.entrySet()) {
                MessageLog.e("MessageTreeCompute:type", "type:" + entry.getKey() + " value:" + entry.getValue());
            }
        }
        MessageLog.e("MessageTreeCompute:type", "*** *** *** *** MessageTreeCompute:type end *** *** *** ***");
    }

}
