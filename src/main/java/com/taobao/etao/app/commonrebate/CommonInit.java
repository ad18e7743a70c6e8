/*
 * Provides a single static entry that first sets up the common data transfer factory and then the
 * limit-rob data transfer.
 */
package com.taobao.etao.app.commonrebate;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.app.limit.dao.LimitRobDataTransfer;
import com.taobao.etao.common.transfer.CommonDataTransferFactory;

public class CommonInit {
    public static transient volatile IpChange $ipChange;

    public CommonInit() {
    }

    /**
     * Nothing here stops a second call, which would run both setups again.
     */
    public static void init() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("init.()V", new Object[0]);
        } else {
            CommonDataTransferFactory.initLocal();
            LimitRobDataTransfer.init();
        }
    }
}
