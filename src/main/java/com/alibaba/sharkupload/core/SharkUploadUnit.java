/*
 * Runs one file upload as a loop of segment uploads and tracks progress through shared singletons.
 * SegmentWatcher holds the per-file history that decides when the file is complete, and
 * TrafficWatcher records each segment for congestion statistics. NetworkStatusProvider reports
 * connectivity and notifies the size decision maker while the upload runs. upload asks the
 * decision maker for each segment, sends it through the uploader, and then keeps or discards the
 * segment record based on the result. Once the loop stops, the unit reports success, returns
 * quietly on cancellation, or lets the retry policy fail it or requeue it on the scheduler.
 */
package com.alibaba.sharkupload.core;

import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.alibaba.anynetwork.ANResponse;
import com.alibaba.anynetwork.common.ANConstants;
import com.alibaba.anynetwork.log.LogProxy;
import com.alibaba.sharkupload.core.exception.UploadException;
import com.alibaba.sharkupload.core.exception.UploadExceptionHandlerProxy;
import com.alibaba.sharkupload.core.history.SegmentWatcher;
import com.alibaba.sharkupload.core.history.bean.FileHistory;
import com.alibaba.sharkupload.core.history.bean.FileKey;
import com.alibaba.sharkupload.core.history.bean.FileSegment;
import com.alibaba.sharkupload.core.history.dao.FileHistoryDaoProxy;
import com.alibaba.sharkupload.core.netstatus.NetworkStatusProvider;
import com.alibaba.sharkupload.core.retry.AbRetryPolicy;
import com.alibaba.sharkupload.core.retry.TrafficWatcher;
import com.alibaba.sharkupload.core.schedule.IScheduler;
import com.alibaba.sharkupload.core.segment.SizeDecisionMaker;
import com.alibaba.sharkupload.core.upload.IUploader;
import com.alibaba.sharkupload.core.upload.parse.IUploadResultParser;
import com.alibaba.sharkupload.core.util.FileUtil;

import java.io.File;

/**
 * 上传单元，完整的一次文件上传过程封装
 *
 */
public class SharkUploadUnit extends AbUploadUnit<FileKey> {

    /**
     * 上传文件信息
     */
    private IUploader.UploadInfo uploadInfo = new IUploader.UploadInfo();

    private static final String TAG = "SharkUploadUnit";
    /**
     * 文件标识
     */
    public FileKey fileKey;

    /**
     * 文件分片
     */
    private FileSegment curFileSegment;


    /**
     * 上传结果
     */
    private IUploader.UploadResult uploadResult;

    /**
     * 构造函数
     *
     * @param uploadRequest     上传请求
     * @param uploadScheduler   上传调度器
     * @param uploadResultParser 上传结果解析器
     * @param decisionMaker     分片大小决策器
     * @param uploadRetryPolicy 上传重试策略
     * @param sharkUploader     文件上传执行器
     */
    public SharkUploadUnit(UploadRequest uploadRequest, IScheduler uploadScheduler, IUploadResultParser uploadResultParser, SizeDecisionMaker decisionMaker, AbRetryPolicy uploadRetryPolicy, IUploader sharkUploader) {
        // AbUploadUnit keeps all collaborators. cancelRequest passes null for everything except
        // the request, so such an instance is usable only for its tag.
        super(uploadRequest, uploadScheduler, uploadResultParser, decisionMaker, uploadRetryPolicy, sharkUploader);
    }


    /**
     * The finally block always unregisters the decision maker from network notifications. Any
     * UploadException, Exception or Error becomes a failed result and goes straight to onFail
     * without consulting the retry policy.
     */
    @Override
    public void upload() {
        try {
            File file = new File(uploadRequest.getFilePath());
            //1 文件预检
            if (!file.exists() || file.length() == 0) {
                throw new UploadException(65440, "文件不存在或者长度为0,PATH=" + uploadRequest.getFilePath());
            }
            // getFileKey can throw UploadException (getTag catches it), which would also end in
            // onFail.
            fileKey = uploadRequest.getFileKey();
            // uploadInfo lives as long as the unit: the file-level fields are set on every run,
            // and the segment fields are overwritten on each pass of the loop.
            uploadInfo.filePath = uploadRequest.getFilePath();
            uploadInfo.serverUrl = uploadRequest.getUploadServerUrl();
            uploadInfo.uploadProgress = uploadProgress;
            uploadInfo.extra = uploadRequest.getUploadExtra();
            if (uploadRequest.getUploadParams() != null && !uploadRequest.getUploadParams().isEmpty()) {
                // Parameters are merged into the existing map, so a requeued unit running upload
                // again writes the same keys over the earlier values.
                uploadInfo.params.putAll(uploadRequest.getUploadParams());
            }
            if (ANConstants.DEBUG) {
                SegmentWatcher.getInstance().historyHashMap.remove(fileKey);
            }

            // The loop below runs until SegmentWatcher reports the file complete or the status
            // becomes 6, which the code after the loop logs as cancelled. No network, a thrown
            // uploader call or an unsuccessful result each break out early.
            LogProxy.getInstance().i(TAG, "upload() 开始上传文件 filepath=" + uploadInfo.filePath + ",md5=" + fileKey.fileMD5 + ",hash=" + hashCode());
            //2 网络监听注册
            NetworkStatusProvider.registerNetworkStatusChangedListener(decisionMaker);
            //3 循环上传
            while (!SegmentWatcher.getInstance().isUploadEnd(fileKey) && getStatus() != 6) {
                //3.1 文件上传需要网络支持，故需要检测网络状态
                if (NetworkStatusProvider.getNetworkStatus() == NetworkStatusProvider.NetworkStatus.STATUS_NONET) {
                    LogProxy.getInstance().e(TAG, "upload() 上传文件无网络 md5=" + fileKey.fileMD5);
                    // Leaves the loop without a result for this pass, so the retry policy below
                    // sees curFileSegment and uploadResult from an earlier pass, or null if there
                    // was none.
                    break;
                }
                //3.2 分片策略
                curFileSegment = decisionMaker.decide(fileKey);
                if (curFileSegment.size == 0) {
                    LogProxy.getInstance().e(TAG, "upload() 分片决策异常，分片大小不能为0 md5=" + fileKey.fileMD5);
                    // A zero-size segment is treated as an error: the exception thrown here is
                    // caught at the bottom and ends in onFail.
                    throw UploadException.generateAndHandleExceptionByCode(65444);
                }
                // Copies the chosen segment's start, size and index into the shared uploadInfo
                // that the uploader reads.
                uploadInfo.startPosition = curFileSegment.startPosition;
                uploadInfo.size = curFileSegment.size;
                uploadInfo.index = curFileSegment.index;
                uploadInfo.fileMD5 = fileKey.fileMD5;

                LogProxy.getInstance().i(TAG, "upload() 分片 md5=" + uploadInfo.fileMD5 + ",分片大小=" + uploadInfo.size + ",分片起始位置=" + uploadInfo.startPosition+",hash="+hashCode());
                //3.3 开始记录分片历史
                SegmentWatcher.getInstance().startRecord(curFileSegment);
                //3.4 开始统计拥塞
                TrafficWatcher.getInstance().startRecord(curFileSegment);
                //3.5 开始上传分片，并记录结果
                try {
                    // While sending, the uploader can report bytes through
                    // uploadInfo.uploadProgress, which turns them into file-level progress for the
                    // caller.
                    uploadResult = sharkUploader.uploadPart(uploadInfo);
                } catch (Throwable throwable) {
                    // A throw counts as a failed result: the segment record that was started is
                    // cleaned so it is not counted, and the loop stops so the retry policy can
                    // decide.
                    generateThrowableResult(throwable);
                    SegmentWatcher.getInstance().cleanRecord(curFileSegment);
                    break;
                }
                //3.6 分析上传结果，如果上传成功
                if (uploadResult != null && uploadResult.isSuccess()) {
                    //如果数据库记录刷新成功，更新本地分片的大小，防止下次分片时发生文件边界问题导致分片异常.
                    if (analyzeResult()) {
                        // Once analyzeResult has saved the parsed result, the segment is stretched
                        // to reach the file end before endRecord stores it; e.g. fileSize 5000 and
                        // startPosition 4096 give size 904.
                        curFileSegment.size = SegmentWatcher.getInstance().provide(fileKey).fileSize - curFileSegment.startPosition;
                    }
                    //3.7 上传成功，结束拥塞统计
                    TrafficWatcher.getInstance().endRecord(curFileSegment);
                    //3.8 结束记录分片历史
                    SegmentWatcher.getInstance().endRecord(curFileSegment);
                    //3.9 如果上传分片失败，停止上传，进入重试策略处理
                } else {
                    // A result can be null, or unsuccessful with no throwable; only a carried
                    // throwable goes to the exception handler, and the segment record is cleaned
                    // in every case.
                    if (uploadResult != null && uploadResult.getThrowable() != null) {
                        UploadExceptionHandlerProxy.getInstance().handle(new UploadException(uploadResult.getThrowable()));
                    }
                    SegmentWatcher.getInstance().cleanRecord(curFileSegment);
                    break;
                }
            }

            //4 判断文件上传是否全部完成，进入成功回调
            if (SegmentWatcher.getInstance().isUploadEnd(fileKey)) {
                // Completion is checked before cancellation, so a file that finished is reported
                // as a success even if the status was set to 6 in the meantime.
                decisionMaker.uploadSuccess();
                onSuccess();
                record();
                return;
            }
            // A cancelled upload returns with no callback and no retry.
            if (getStatus() == 6) {
                LogProxy.getInstance().i(TAG, "upload() 上传已取消 md5=" + fileKey.fileMD5 + ",hash=" + hashCode());
                return;
            }
            // Reached after network loss, an uploader throw or an unsuccessful result.
            decisionMaker.uploadFail();
            //5 上传未完成，进入重试策略
            LogProxy.getInstance().i(TAG, "upload() 分片上传失败 md5=" + fileKey.fileMD5 + ",hash=" + hashCode());
            // The returned value chooses the outcome: -1 fails the upload, 0 requeues it at once,
            // and any other value is passed to addDelay. The congestion record is closed only
            // after this decision.
            long delay = uploadRetryPolicy.retry(curFileSegment, uploadInfo, uploadResult);
            TrafficWatcher.getInstance().endRecord(curFileSegment);

            if (-1 == delay) {
                LogProxy.getInstance().i(TAG, "upload() 不重试 md5=" + fileKey.fileMD5 + ",hash=" + hashCode());
                onFail();
            } else if (0 == delay) {
                LogProxy.getInstance().i(TAG, "upload() 马上重试 md5=" + fileKey.fileMD5 + ",hash=" + hashCode());
                // finish releases this run on the scheduler before addDelay queues the unit again;
                // onSuccess and onFail call finish themselves.
                uploadScheduler.finish(this);
                uploadScheduler.addDelay(this, 0);
            } else {
                LogProxy.getInstance().i(TAG, "upload() 延迟重试 delay=" + delay + ",md5=" + uploadInfo.fileMD5 + ",hash=" + hashCode());
                uploadScheduler.finish(this);
                uploadScheduler.addDelay(this, delay);
            }
        } catch (UploadException e) {
            // All three handlers act the same way; because Error is caught too, even a linkage or
            // memory failure reaches onFail and the caller's callback.
            generateThrowableResult(e);
            onFail();
        } catch (Exception e) {
            generateThrowableResult(e);
            onFail();
        } catch (Error e) {
            generateThrowableResult(e);
            onFail();
        } finally {
            //结束的时候取消网络监听
            NetworkStatusProvider.unRegisterNetworkStatusChangedListener(decisionMaker);
        }
    }

    /**
     * Reports the request's FileKey as the unit's tag; if the key cannot be produced it returns
     * null instead of throwing. It is annotated for worker threads.
     */
    @Override
    @WorkerThread
    public FileKey getTag() {
        try {
            return uploadRequest.getFileKey();
        } catch (UploadException e) {
            return null;
        }
    }

    /**
     * 进度监控
     */
    private IUploader.UploadProgress uploadProgress = new IUploader.UploadProgress() {
        // uploadedSize covers only the segment in flight, so it is added to the history's recorded
        // total to give file-level progress; e.g. 3000 recorded plus 500 in flight reports 3500
        // out of fileSize.
        @Override
        public void onProgress(long uploadedSize) {
            if (uploadRequest.getUploadProgressCallback() == null) {
                return;
            }
            FileHistory fileHistory = SegmentWatcher.getInstance().provide(fileKey);
            uploadRequest.getUploadProgressCallback().onProgress((fileHistory.uploadedSize + uploadedSize), fileHistory.fileSize);
        }
    };


    /**
     * 调试统计数据
     */
    public static float sum;
    /**
     * Process-wide totals shared by all units and changed only by record in debug builds: summed
     * file sizes, summed cost time and the number of files.
     */
    public static long time;
    public static int count;

    /**
     * 数据统计
     */
    @VisibleForTesting
    private void record() {
        // Outside debug builds this returns at once; otherwise it writes an HTML table of the
        // file's segment history under external storage.
        if (!ANConstants.DEBUG) return;
        FileHistory fileHistory = SegmentWatcher.getInstance().provide(fileKey);
        LogProxy.getInstance().i(TAG, fileHistory.toString());
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<html>");
        stringBuilder.append("<head><meta charset=\"utf-8\"></head>");
        stringBuilder.append("<h1>");
        stringBuilder.append("文件md5:");
        stringBuilder.append(fileHistory.fileMD5);
        stringBuilder.append("<br>文件大小:");
        stringBuilder.append(fileHistory.fileSize);
        stringBuilder.append("<br>上传总时间:");
        stringBuilder.append(fileHistory.costTime);
        stringBuilder.append("<br>文件地址");
        stringBuilder.append(fileHistory.filePath);
        stringBuilder.append("<br>上传结果:");
        stringBuilder.append(fileHistory.uploadResult);
        stringBuilder.append("</h1>");
        stringBuilder.append("<table border=\"1px\">");
        stringBuilder.append("<tr>");
        stringBuilder.append("<td>序号</td>");
        stringBuilder.append("<td>起始位置</td>");
        stringBuilder.append("<td>大小</td>");
        stringBuilder.append("<td>耗时</td>");
        stringBuilder.append("<td>速度</td>");
        stringBuilder.append("<td>增长率</td>");
        stringBuilder.append("</tr>");
        for (int i = 0; i < fileHistory.history.size(); i++) {
            stringBuilder.append("<tr>");
            FileSegment fileSegment = fileHistory.history.get(i);
            stringBuilder.append("<td>");
            stringBuilder.append(fileSegment.index);
            stringBuilder.append("</td>");

            stringBuilder.append("<td>");
            stringBuilder.append(fileSegment.startPosition);
            stringBuilder.append("</td>");

            stringBuilder.append("<td>");
            stringBuilder.append(fileSegment.size);
            stringBuilder.append("</td>");
            stringBuilder.append("<td>");
            stringBuilder.append(fileSegment.costTime);
            stringBuilder.append("</td>");
            stringBuilder.append("<td>");
            stringBuilder.append(fileSegment.uploadspeed);
            stringBuilder.append("</td>");

            // Row i is compared with row i-1. With equal sizes the growth is the relative change
            // in speed; otherwise it is the relative speed change divided by the relative size
            // change. E.g. size 100 to 200 and speed 10 to 15 gives 0.5 / 1.0 = 0.5. The first row
            // stays 0.
            double increase = 0.0;
            if (i != 0) {
                FileSegment fileSegment0 = fileHistory.history.get(i - 1);
                long sizeIncrement = fileSegment.size - fileSegment0.size;
                float speedIncrement = fileSegment.uploadspeed - fileSegment0.uploadspeed;
                if (sizeIncrement == 0) {
                    //如果文件大小没增长那么增长率就用速度来计算
                    increase = 1.0 * speedIncrement / fileSegment0.uploadspeed;
                } else {
                    double sizeIncreaseRatio = 1.0 * sizeIncrement / fileSegment0.size;
                    double speedIncrementRatio = 1.0 * speedIncrement / fileSegment0.uploadspeed;
                    increase = speedIncrementRatio / sizeIncreaseRatio;
                }

            }
            stringBuilder.append("<td>");
            stringBuilder.append(increase);
            stringBuilder.append("</td>");

            stringBuilder.append("</tr>");
        }
        stringBuilder.append("</table>");
        // The totals build up across every recorded file, so sum / time is the average speed over
        // all of them, and time / count uses integer division.
        sum += fileHistory.fileSize;
        time += fileHistory.costTime;
        count++;
        stringBuilder.append("平均时间:" + (time / count) + ",平均速度:" + (sum / time));
        stringBuilder.append("</html>");
        FileUtil.writeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/uploaddata", "upload_data.html", stringBuilder.toString());
        LogProxy.getInstance().i(TAG, "存入文件:" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/uploaddata/upload_data.html");
    }


    /**
     * 解析上传结果并把结果与该次任务文件的记录相关联
     *
     * @return 是否已写入上传结果
     */
    private boolean analyzeResult() {
        // Returns true only when a finished, successful result is turned by the parser into a
        // non-empty string. That string is saved on the file's history so onSuccess can unpack it
        // later.
        if (!uploadResult.isFinish() || !uploadResult.isSuccess()) {
            return false;
        }
        String parseResult = uploadResultParser.packToDB(uploadResult);
        if (!TextUtils.isEmpty(parseResult)) {
            SegmentWatcher.getInstance().provide(fileKey).uploadResult = parseResult;
            return true;
        }
        return false;
    }

    private void generateThrowableResult(Throwable uploadThrowable) {
        LogProxy.getInstance().w(TAG, "上传过程抛出异常 " + hashCode(), uploadThrowable);
        // Replaces any earlier result with an unfinished, unsuccessful one carrying the throwable,
        // so onFail and the retry policy see this failure and not an older result.
        uploadResult = new IUploader.UploadResult(false, false);
        uploadResult.setThrowable(uploadThrowable);
        UploadExceptionHandlerProxy.getInstance().handle(new UploadException(uploadThrowable));
    }

    /**
     * 上传文件成功，通知结果以及清楚文件数据库上传记录
     * <p>
     * 1 如果解析结果被清空了，那么重新再解析一次，保持业务与唯一的一致性
     * 2 如果需要保存文件上传数据，那么就不进行删除数据库文件记录操作
     * 3 结果返回给上层告知外部上传结果
     * 4 结束调度任务
     */
    private void onSuccess() {
        //如果上传成功后解析结果被抹掉了则重新再解析一次结果，保持业务与结果的一致性.
        if (uploadResult == null || !uploadResult.isFinish() || !uploadResult.isSuccess()) {
            // If the last result is missing or not final, for example when the history already
            // marked the file complete and the loop never ran, the result that analyzeResult saved
            // is unpacked from the history instead.
            uploadResult = uploadResultParser.unpackFromDB(SegmentWatcher.getInstance().provide(fileKey).uploadResult);
        }
        LogProxy.getInstance().i(TAG, "onSuccess() 上传成功 " + "耗时=" + SegmentWatcher.getInstance().provide(fileKey).costTime + ",文件大小=" + SegmentWatcher.getInstance().provide(fileKey).fileSize + ",result=" + uploadResult+",hash="+hashCode());


        //如果不需要保存文件上传记录则执行数据库删除操作.
        if (!FileHistoryDaoProxy.getInstance().isSaveFileHistory()) {
            // The history is deleted only when the DAO proxy says histories are not kept, and only
            // after the log line above has read its cost time and size.
            SegmentWatcher.getInstance().deleteFileHistory(fileKey);
        }
        // The status is set and the scheduler released before the callback runs, so a throwing
        // callback cannot leave these steps undone.
        setStatus(4);
        uploadScheduler.finish(this);
        if (uploadRequest.getUploadCallback() == null) {
            return;
        }

        // The parser's signature step produces the result the caller receives; its headers, code
        // and body are copied into the ANResponse.
        IUploader.UploadResult result = uploadResultParser.signature(uploadRequest, uploadResult);
        ANResponse response = new ANResponse();
        response.setNetworkHeader(result.getHeaders());
        response.setNetworkResponseCode(result.getResponseCode());
        response.setNetworkResponseStringBody(result.getResponseBody());
        uploadRequest.getUploadCallback().onSuccess(response);
    }


    /**
     * 上传文件失败，通知结果
     * <p>
     * 1 结果返回给上层告知外部上传结果
     * 2 结束调度任务
     */
    private void onFail() {
        LogProxy.getInstance().i(TAG, "onFail() 上传失败,hash="+hashCode());
        // As in onSuccess, the status and scheduler are updated before any callback; status 5 here
        // pairs with 4 on success.
        setStatus(5);
        uploadScheduler.finish(this);
        if (uploadRequest.getUploadCallback() == null) {
            return;
        }
        ANResponse response = new ANResponse();
        if (uploadResult != null) {
            response.setNetworkHeader(uploadResult.getHeaders());
            response.setNetworkResponseCode(uploadResult.getResponseCode());
            response.setNetworkResponseStringBody(uploadResult.getResponseBody());
            // Any throwable reaches the caller through the response's upload-extra field.
            response.setUploadExtra(uploadResult.getThrowable());
        } else {
            // With no result at all, the caller still gets onError, with the fixed code 65443 and
            // a message in place of server data.
            response.setNetworkResponseCode(65443);
            response.setNetworkResponseStringBody("uploadResult is null,unkown error");
        }
        uploadRequest.getUploadCallback().onError(response);
    }
}
