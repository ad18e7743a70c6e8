/*
 * Chooses the byte length of the next upload slice for the upload framework's segmenting step. It
 * reads the file size from the saved upload history when that history has a non-zero size, and
 * otherwise from the file on disk. It picks a size tier from that total, or uses a fifth-of-file
 * size for small files on a bad network, then trims the slice to the bytes still left. The three
 * callbacks are empty and no state is kept, so each result depends only on the history, the file
 * and the network state at the time of the call.
 */
package com.taobao.message.chat.component.expression.oldwangxin.upload.strategy;

import com.alibaba.sharkupload.core.history.ISegmentProvider;
import com.alibaba.sharkupload.core.history.bean.FileHistory;
import com.alibaba.sharkupload.core.history.bean.FileKey;
import com.alibaba.sharkupload.core.segment.strategy.ISizeDecisionStrategy;
import com.taobao.message.kit.network.NetworkUtil;

import java.io.File;

public class IMFixSizeDecisionStratrgy implements ISizeDecisionStrategy {

    private static final int BLOCK_BYTES = 286000;
    private static final int BLOCK_BYTES_2 = 500  * 1024;
    private static final int BLOCK_BYTES_3 = 1000 * 1024;
    private static final int BLOCK_BYTES_4 = 2000 * 1024;

    private static final int FILE_SIZE = 1024 * 1024 * 2;
    private static final int FILE_SIZE_2 = 1024 * 1024 * 4;
    private static final int FILE_SIZE_3 = 1024 * 1024 * 6;
    private static final int FILE_SIZE_4 = 1024 * 1024 * 8;
    private static final int FILE_SIZE_SAMLL = 80 * 10000;

    @Override
    public long decide(FileKey fileKey, ISegmentProvider segmentProvider) {
        FileHistory history = segmentProvider.provide(fileKey);
        // A missing file has length 0 here, so a file with no history and nothing on disk gives a
        // slice of 0 through the next check.
        long fileSize = (history == null || history.fileSize == 0) ? new File(fileKey.filePath).length() : history.fileSize;
        if(fileSize <= 0) {
            return 0;
        }

        long slice = 0L;
        // On a bad network, a file of at most 800,000 bytes goes up in about five slices: for
        // 600,000 bytes, 600000/5+1 = 120,001. The +1 keeps five slices from falling short of the
        // file after the division rounds down.
        if (fileSize <= FILE_SIZE_SAMLL && NetworkUtil.isBadNetworkStatus()) {
            slice = fileSize / 5;
            slice += 1;
        } else if (fileSize <= FILE_SIZE) {
            slice = BLOCK_BYTES;
        } else if (fileSize <= FILE_SIZE_2) {
            slice = BLOCK_BYTES_2;
        } else if (fileSize <= FILE_SIZE_3) {
            slice = BLOCK_BYTES_3;
        } else {
            slice = BLOCK_BYTES_4;
        }

        long uploadedSize = history == null ? 0 : history.uploadedSize;
//      剩余字节小于slice，分片长度为剩余字节大小
        if (slice > fileSize - uploadedSize) {
            slice = fileSize - uploadedSize;
        }
        return slice;
    }

    @Override
    public void onNetStatusChange() {

    }

    @Override
    public void uploadSuccess() {

    }

    @Override
    public void uploadFail() {

    }
}
