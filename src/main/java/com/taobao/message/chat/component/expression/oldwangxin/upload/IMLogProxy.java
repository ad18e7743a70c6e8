/*
 * Adapts the network library's IANLog interface onto WxLog, so messages logged by the network and
 * upload layers end up in the app's log. Each method folds the caller's tag into the text as
 * "tag:msg" and writes it under the fixed tag cbq@emotion. When the static $ipChange hook is set,
 * the call goes to its ipc$dispatch with the method's signature string and arguments instead.
 */
package com.taobao.message.chat.component.expression.oldwangxin.upload;

import com.alibaba.anynetwork.log.IANLog;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.datasdk.ext.wx.log.WxLog;

public class IMLogProxy implements IANLog {

    /**
     * Null by default; when non-null, every method here forwards to it and skips its own body.
     */
    public static transient volatile /* synthetic */ IpChange $ipChange;
    public void v(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("v.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, tag, msg});
        } else {
            WxLog.v("cbq@emotion", tag + ":" + msg);
        }
    }

    public void d(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("d.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, tag, msg});
        } else {
            WxLog.d("cbq@emotion", tag + ":" + msg);
        }
    }

    public void i(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("i.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, tag, msg});
        } else {
            // Info-level calls are written with WxLog.e, the same level as e(), so they appear as
            // error entries.
            WxLog.e("cbq@emotion", tag + ":" + msg);
        }
    }

    public void w(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("w.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, tag, msg});
        } else {
            WxLog.w("cbq@emotion", tag + ":" + msg);
        }
    }

    public void e(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("e.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, tag, msg});
        } else {
            WxLog.e("cbq@emotion", tag + ":" + msg);
        }
    }

    public void e(String tag, String msg, Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            // The signature string names the overload, which is how the three-argument e is told
            // apart from the two-argument one.
            ipChange.ipc$dispatch("e.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V", new Object[]{this, tag, msg, throwable});
        } else {
            // The throwable is handed to WxLog alongside the combined tag and message.
            WxLog.e("cbq@emotion", tag + ":" + msg, throwable);
        }
    }

    public void w(String tag, String msg, Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("w.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V", new Object[]{this, tag, msg, throwable});
        } else {
            WxLog.w("cbq@emotion", tag + ":" + msg, throwable);
        }
    }
}
