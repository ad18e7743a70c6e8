/*
 * Base of the segment-size states. Each state holds the shared StatusContext and ends its
 * transitions through checkTail. checkTail turns a proposed size into currentSegmentSize. It caps
 * the size off Wi-Fi and compares it with the bytes still unsent from SegmentWatcher's FileHistory
 * for the context's file.
 */
package com.alibaba.mobileim.channel.upload.im.strategy.status;

import com.alibaba.mobileim.channel.upload.im.strategy.config.DynmaicConfig;
import com.alibaba.sharkupload.core.history.SegmentWatcher;
import com.alibaba.sharkupload.core.history.bean.FileHistory;
import com.alibaba.sharkupload.core.netstatus.NetworkStatusProvider;

public abstract class AbDecisionStatus implements IDecisionStatus{

    protected StatusContext statusContext;

    public AbDecisionStatus(StatusContext statusContext) {
        this.statusContext = statusContext;
    }

    /**
     * 通用长度阶段检查
     */
    protected void checkTail(long newPackageSize){
        // The size is clamped to 3000 KB off Wi-Fi. It is then replaced by the whole remainder if
        // it would cover it, or if what would be left is under 30% of the segment.
        FileHistory fileHistory = SegmentWatcher.getInstance().provide(statusContext.fileKey);
        //未使用wifi流量时，分片大小不得大于最大分片值
        if(NetworkStatusProvider.getNetworkStatus() != NetworkStatusProvider.NetworkStatus.STATUS_WIFI
                && newPackageSize > DynmaicConfig.NO_WIFI_MAX_SEGMENT_SIZE){
            newPackageSize =  DynmaicConfig.NO_WIFI_MAX_SEGMENT_SIZE;
        }
        long lastData = fileHistory.fileSize - fileHistory.uploadedSize;
        //1.超过剩余值,取剩余值
        if (newPackageSize >= lastData) {
            statusContext.currentSegmentSize = lastData;
            return;
        }
        //2.剩余值特别小 直接发送尾包
        if(newPackageSize * DynmaicConfig.TAIL_FACTOR  > (lastData - newPackageSize) ){
            statusContext.currentSegmentSize = lastData;
            return;
        }
        statusContext.currentSegmentSize = newPackageSize;
    }

}
