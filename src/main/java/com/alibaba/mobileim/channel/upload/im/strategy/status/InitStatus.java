/*
 * First state of a context, and only startLaunch acts in it. It takes
 * InitSizeManager.decideInitSize and doubles it for files of at most 300 KB. It trims the result
 * through checkTail and hands over to StartStatus. For example, a 200 KB file on Wi-Fi with no
 * records gives 262144, which covers the whole remaining file.
 */
package com.alibaba.mobileim.channel.upload.im.strategy.status;

import com.alibaba.mobileim.channel.upload.im.strategy.config.DynmaicConfig;
import com.alibaba.mobileim.channel.upload.im.strategy.config.InitSizeManager;
import com.alibaba.sharkupload.core.history.SegmentWatcher;
import com.alibaba.sharkupload.core.history.bean.FileHistory;

public class InitStatus extends AbDecisionStatus {
    public InitStatus(StatusContext statusContext) {
        super(statusContext);
    }

    @Override
    public void startLaunch() {
        FileHistory item = SegmentWatcher.getInstance().provide(statusContext.fileKey);
        float smallFileRatio = item.fileSize <= DynmaicConfig.SMALL_FILE_LENGTH ? DynmaicConfig.SMALL_FILE_MUTIP_RATIO : 1;
        long newSegementDataLength = (long) (InitSizeManager.decideInitSize() * smallFileRatio);
        checkTail(newSegementDataLength);
        statusContext.currentStatus = statusContext.startStatus; //结束initstatus
    }

    @Override
    public void quickLaunch() {

    }

    @Override
    public void slowLaunch() {

    }

    @Override
    public void smoothLaunch() {

    }
}
