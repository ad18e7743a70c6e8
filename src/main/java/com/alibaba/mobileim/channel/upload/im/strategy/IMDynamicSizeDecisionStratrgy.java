/*
 * Chooses each next segment size for an upload with a state machine held in StatusContext. The
 * machine moves from init to start, then to quick or slow launch, and finally to a smooth state.
 * Each decide call advances one step and reads the file's upload history from SegmentWatcher. Most
 * steps use an acceleration figure: the relative change in speed divided by the relative change in
 * size between the last segment and an earlier one. Confirmation counters demand MAX_CONFIRM_TIMES
 * consecutive low readings before leaving a launch state. InitSizeManager keeps initial and best
 * sizes, which are raised on success and reverted on failure. A network change or failure sends
 * the machine back to init.
 */
package com.alibaba.mobileim.channel.upload.im.strategy;

import com.alibaba.anynetwork.log.LogProxy;
import com.alibaba.mobileim.channel.upload.im.strategy.config.DynmaicConfig;
import com.alibaba.mobileim.channel.upload.im.strategy.config.InitSizeManager;
import com.alibaba.mobileim.channel.upload.im.strategy.status.StatusContext;
import com.alibaba.sharkupload.core.history.SegmentWatcher;
import com.alibaba.sharkupload.core.history.bean.FileHistory;
import com.alibaba.sharkupload.core.history.bean.FileKey;
import com.alibaba.sharkupload.core.history.bean.FileSegment;
import com.alibaba.sharkupload.core.netstatus.NetworkStatusProvider;
import com.alibaba.sharkupload.core.segment.strategy.ISizeDecisionStrategy;

/**
 * 这个类实现决定上传的size
 */
public class IMDynamicSizeDecisionStratrgy implements ISizeDecisionStrategy {


    private static final String TAG = "DynamicSizeDecisionStrategy";
    /**
     * Created on the first decide and reused afterwards even for another FileKey; it also serves
     * as the lock for state changes.
     */
    private StatusContext statusContext;
    /**
     * Counts consecutive low-acceleration readings; when non-zero it also changes which earlier
     * segment calculateAcceleration compares against.
     */
    private int currentConfirmTimes = 0;
    /**
     * Consecutive quick-launch steps; uploadSuccess reads it to decide whether to raise the
     * initial size.
     */
    private int currentQuickLaunchTimes = 0;


    @Override
    public long decide(FileKey fileKey) {
        if (statusContext == null) {
            statusContext = new StatusContext(fileKey);
        }
        return generateNextFilePart(fileKey);
    }


    private long generateNextFilePart(FileKey fileKey) {
        synchronized (statusContext) {
            // From init the first segment uses whatever size startLaunch sets.
            if (statusContext.currentStatus == statusContext.initStatus) {
                LogProxy.getInstance().i(TAG, "开始");
                currentQuickLaunchTimes = 0;
                statusContext.startLaunch();
                return statusContext.currentSegmentSize;
            } else if (statusContext.currentStatus == statusContext.startStatus) {
                //JudeNextStatus
                InitSizeManager.tryToClearInitSize(statusContext.currentSegmentSize, getLastUploadSpeed(fileKey));
                currentQuickLaunchTimes = 0;
                if (InitSizeManager.existBestSize()) {
                    LogProxy.getInstance().i(TAG, "进入慢启动");
                    statusContext.slowLaunch();
                    return statusContext.currentSegmentSize;
                } else {
                    LogProxy.getInstance().i(TAG, "进入快启动");
                    statusContext.quickLaunch();
                    return statusContext.currentSegmentSize;
                }
            } else if (statusContext.currentStatus == statusContext.quickLaunchStatus) {
                double acceleration = calculateAcceleration(fileKey);
                //判断策略
                if (acceleration > DynmaicConfig.MIN_ACCELERATION) {
                    //进入快启动
                    LogProxy.getInstance().i(TAG, "快启动中 " + acceleration + ",min=" + DynmaicConfig.MIN_ACCELERATION);
                    currentConfirmTimes = 0;
                    currentQuickLaunchTimes++;
                    statusContext.quickLaunch();
                }
                else {
                    //进入慢启动
                    currentConfirmTimes++;
                    // Equality test: the counter is reset to zero on every transition, so it
                    // cannot skip past the limit.
                    if (currentConfirmTimes == DynmaicConfig.MAX_CONFIRM_TIMES) {
                        //确认该段数据，方便再次直接进入快启动状态
                        LogProxy.getInstance().i(TAG, "进入慢启动 " + acceleration + ",min=" + DynmaicConfig.MIN_ACCELERATION);
                        currentConfirmTimes = 0;
                        statusContext.slowLaunch();
                        // Recording the current size as best lets a later start step go straight
                        // to slow launch.
                        InitSizeManager.updateBestSize(statusContext.currentSegmentSize);
                        // This counter is static, so it is shared by every strategy instance.
                        currentSlowLaunchConfirmTimes = 0;
                    } else {
                        //防止进入某一个片长度后，再也不能推动所有的大小都增长，主动突破 MIN_SLOWCONFIRM_TIMES 次后，更新之前的确认操作
                        currentSlowLaunchConfirmTimes++;
                        // After more than MIN_SLOWCONFIRM_TIMES unconfirmed low readings, the
                        // current size is forced in as best, so growth cannot stall on one size.
                        if (currentSlowLaunchConfirmTimes > DynmaicConfig.MIN_SLOWCONFIRM_TIMES) {
                            LogProxy.getInstance().i(TAG, "慢启动确认 主动突破快启动状态 " + acceleration + ",min=" + DynmaicConfig.MIN_ACCELERATION);
                            InitSizeManager.updateBestSize(statusContext.currentSegmentSize);
                            currentSlowLaunchConfirmTimes = 0;
                        }
                        //继续重复该状态
                        LogProxy.getInstance().i(TAG, "慢启动确认 " + acceleration + ",min=" + DynmaicConfig.MIN_ACCELERATION);
                        // Returning to start makes the next call re-check the initial size and
                        // choose a launch state again.
                        statusContext.startLaunch();
                    }

                }
                return statusContext.currentSegmentSize;
            } else if (statusContext.currentStatus == statusContext.slowLaunchStatus) {
                //尝试去除该值
                InitSizeManager.tryToClearBestSize(statusContext.currentSegmentSize, getLastUploadSpeed(fileKey));

                double acceleration = calculateAcceleration(fileKey);
                //判断策略
                if (acceleration > DynmaicConfig.MIN_ACCELERATION) {
                    LogProxy.getInstance().i(TAG, "慢启动中 " + acceleration + ",min=" + DynmaicConfig.MIN_ACCELERATION);
                    //继续重复该状态
                    currentConfirmTimes = 0;
                    statusContext.slowLaunch();
                } else {
                    //进入稳定态
                    currentConfirmTimes += 1;
                    // Only MAX_CONFIRM_TIMES consecutive low readings reach the smooth state; a
                    // high reading resets the count.
                    if (currentConfirmTimes == DynmaicConfig.MAX_CONFIRM_TIMES) {
                        LogProxy.getInstance().i(TAG, "进入稳定态 " + acceleration + ",min=" + DynmaicConfig.MIN_ACCELERATION);
                        currentConfirmTimes = 0;
                        statusContext.smoothLaunch();
                    } else {
                        LogProxy.getInstance().i(TAG, "稳定态确认 " + acceleration + ",min=" + DynmaicConfig.MIN_ACCELERATION);
                        statusContext.startLaunch();
                    }
                }

                return statusContext.currentSegmentSize;
            } else if (statusContext.currentStatus == statusContext.smoothStatus) {
                //检测波动，如果波动率超过 MAX_FLUCUATION_RATIO ，则认为变差，进入快启动状态
                double fluctuationRatio = calculateAcceleration(fileKey);
                // On Wi-Fi the smooth state is kept whatever the fluctuation.
                if (NetworkStatusProvider.getNetworkStatus() == NetworkStatusProvider.NetworkStatus.STATUS_WIFI) {
                    LogProxy.getInstance().i(TAG, "稳定态中 fluctuationRatio=" + fluctuationRatio + ",max=" + DynmaicConfig.MAX_FLUCUATION_RATIO);
                    statusContext.smoothLaunch();
                } else {
                    // Only a drop counts: the ratio must be negative and its size above
                    // MAX_FLUCUATION_RATIO to restart from start.
                    if (fluctuationRatio < 0 && -fluctuationRatio > DynmaicConfig.MAX_FLUCUATION_RATIO) {
                        //进入快启动
                        LogProxy.getInstance().i(TAG, "回退到快启动 fluctuationRatio=" + fluctuationRatio + ",max=" + DynmaicConfig.MAX_FLUCUATION_RATIO);
                        currentQuickLaunchTimes = 0;
                        statusContext.startLaunch();
                    } else {
                        LogProxy.getInstance().i(TAG, "稳定态中 fluctuationRatio=" + fluctuationRatio + ",max=" + DynmaicConfig.MAX_FLUCUATION_RATIO);
                        statusContext.smoothLaunch();
                    }
                }
            }
            // Any other status leaves the size unchanged.
            return statusContext.currentSegmentSize;
        }
    }

    private static int currentSlowLaunchConfirmTimes = 0;


    /**
     * 获取上次上传的速度
     */
    private float getLastUploadSpeed(FileKey fileKey) {
        // No history, an empty history or a null last entry gives speed 0.
        FileHistory fileHistory = SegmentWatcher.getInstance().provide(fileKey);
        if (fileHistory == null) {
            return 0.0f;
        }
        if (fileHistory.history == null || fileHistory.history.isEmpty()) {
            return 0.0f;
        }
        FileSegment lastFileSegment = fileHistory.history.get(fileHistory.history.size() - 1);
        if (lastFileSegment == null) {
            return 0.0f;
        }
        return lastFileSegment.uploadspeed;
    }

    /**
     * Example: previous segment size 100 at speed 100, last size 200 at speed 120 gives
     * (20/100)/(100/100) = 0.2; with equal sizes only the relative speed change is used. The
     * earlier segment is the previous one when currentConfirmTimes is 0, otherwise
     * MAX_CONFIRM_TIMES + 1 back, or an empty placeholder when history is too short. A zero
     * earlier speed or size yields infinity or NaN in double arithmetic rather than an exception.
     */
    private double calculateAcceleration(FileKey fileKey) {
        FileHistory fileHistory = SegmentWatcher.getInstance().provide(fileKey);
        if (fileHistory == null) {
            return 0.0;
        }
        int fileSegmentNumber = fileHistory.history.size();
        FileSegment lastFileSegment = fileSegmentNumber < 1 ? FileSegment.generateEmpty() : fileHistory.history.get(fileSegmentNumber - 1);
        FileSegment lastButOneFileSegment;
        if (currentConfirmTimes == 0) {
            lastButOneFileSegment = fileSegmentNumber < 2 ? FileSegment.generateEmpty() : fileHistory.history.get(fileSegmentNumber - 2);
        } else {
            lastButOneFileSegment = fileSegmentNumber < DynmaicConfig.MAX_CONFIRM_TIMES + 1 ? FileSegment.generateEmpty() : fileHistory.history.get(fileSegmentNumber - (DynmaicConfig.MAX_CONFIRM_TIMES + 1));
        }

        long deltaSize = lastFileSegment.size - lastButOneFileSegment.size;
        float deltaSpeed = lastFileSegment.uploadspeed - lastButOneFileSegment.uploadspeed;

        double acceleration = deltaSize == 0 ? deltaSpeed * 1.0 / lastButOneFileSegment.uploadspeed :
                deltaSpeed * 1.0 / lastButOneFileSegment.uploadspeed / (deltaSize * 1.0 / lastButOneFileSegment.size);
        LogProxy.getInstance().i(TAG, "deltaSize=" + deltaSize + ",deltaSpeed="
                + deltaSpeed +
                ",lastButOneFileSegment.size=" +
                lastButOneFileSegment.size +
                ",lastButOneFileSegment.uploadspeed=" +
                lastButOneFileSegment.uploadspeed + ",lastFileSegment.size=" + lastFileSegment.size + ",lastFileSegment.uploadspeed=" + lastFileSegment.uploadspeed);
        return acceleration;
    }


    @Override
    public void onNetStatusChange() {
        // Reset even before any decide has created the status context.
        currentQuickLaunchTimes = 0;

        if (statusContext == null) {
            return;
        }
        synchronized (statusContext) {
            LogProxy.getInstance().i(TAG, "回退到初始状态");
            statusContext.initLaunch();
        }
    }

    @Override
    public void uploadFail() {
        currentQuickLaunchTimes = 0;
        // Sizes are reverted even when no status context exists yet.
        InitSizeManager.revertAllSize();

        if (statusContext == null) {
            return;
        }
        synchronized (statusContext) {
            LogProxy.getInstance().i(TAG, "上传失败 回退到初始状态");
            statusContext.initLaunch();
        }
    }

    @Override
    public void uploadSuccess() {
        if (statusContext == null) {
            return;
        }
        // Raises the initial size after more than MIN_QUICKLAUNCH_TIMES quick steps, or exactly
        // that many while still in quick launch.
        if (currentQuickLaunchTimes > DynmaicConfig.MIN_QUICKLAUNCH_TIMES
                || (statusContext.currentStatus == statusContext.quickLaunchStatus && currentQuickLaunchTimes == DynmaicConfig.MIN_QUICKLAUNCH_TIMES)) {
            LogProxy.getInstance().i(TAG, "上传成功 提高初始值 currentQuickLaunchTimes=" + currentQuickLaunchTimes);
            InitSizeManager.updateInitSize();
        }
    }

}
