/*
 * Dialog subclass of UNWAbstractDialog with no behaviour of its own: each of its three
 * constructors passes the context, an int argument or the cancel flag and listener straight to the
 * matching superclass constructor.
 */
package com.taobao.sns.live;

import telnenor.com.unwviewbase.abstractview.UNWAbstractDialog;

import android.content.Context;
import android.content.DialogInterface;

import com.android.alibaba.ip.runtime.IpChange;

public class EtaoLiveDialog extends UNWAbstractDialog {
    public static transient volatile IpChange $ipChange;

    public EtaoLiveDialog(Context context) {
        super(context);
    }

    public EtaoLiveDialog(Context context, int i) {
        super(context, i);
    }

    public EtaoLiveDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener onCancelListener) {
        super(context, cancelable, onCancelListener);
    }
}
