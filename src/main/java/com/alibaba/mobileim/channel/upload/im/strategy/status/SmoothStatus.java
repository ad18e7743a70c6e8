/*
 * Steady state. smoothLaunch keeps the current size, re-checked against the remaining data.
 * startLaunch recomputes a starting size exactly as InitStatus does and returns to StartStatus, so
 * growth can begin again. quickLaunch and slowLaunch are ignored here.
 */
package com.alibaba.mobileim.channel.upload.im.strategy.status;

import com.alibaba.mobileim.channel.upload.im.strategy.config.DynmaicConfig;
import com.alibaba.mobileim.channel.upload.im.strategy.config.InitSizeManager;
import com.alibaba.sharkupload.core.history.SegmentWatcher;
import com.alibaba.sharkupload.core.history.bean.FileHistory;

public class SmoothStatus extends AbDecisionStatus {
    public SmoothStatus(StatusContext statusContext) {
        super(statusContext);
    }

    @Override
    public void startLaunch() {
        //尝试恢复
        FileHistory item = SegmentWatcher.getInstance().provide(statusContext.fileKey);
        // The starting size comes from InitSizeManager's current records, so a revertAllSize since
        // the last start falls back to the network default.
        float smallFileRatio = item.fileSize <= DynmaicConfig.SMALL_FILE_LENGTH ? DynmaicConfig.SMALL_FILE_MUTIP_RATIO : 1;
        long newSegementDataLength = (long) (InitSizeManager.decideInitSize() * smallFileRatio);
        checkTail(newSegementDataLength);
        statusContext.currentStatus = statusContext.startStatus; //退回StartStatus
    }

    @Override
    public void quickLaunch() {
        //匀速阶段不进入快发
    }

    @Override
    public void slowLaunch() {
        //匀速阶段不进入慢发
    }

    @Override
    public void smoothLaunch() {
        checkTail(statusContext.currentSegmentSize); //重新判定
        statusContext.currentStatus = statusContext.smoothStatus; //保持自身状态
    }
}
