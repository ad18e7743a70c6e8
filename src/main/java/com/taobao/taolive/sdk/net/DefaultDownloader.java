/*
 * Downloads one URL into a file in the "resource" store directory, naming the file after the last
 * segment of the URL path, and reports progress through a DownLoadListener. startDownload opens
 * and connects a DefaultConnectListener, opens the target file, then hands the stream and the file
 * to saveData, which copies the body while the state field stays at 0. A failing stage reports
 * onDownloadError with code -1 and a message naming that stage, and the later stages still run.
 * The finally block closes the stream, the file and the connection, each in its own try. cancel
 * sets state to 1, which stops the copy at its next check.
 */
package com.taobao.taolive.sdk.net;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.network.DownLoadListener;
import com.taobao.taolive.sdk.adapter.network.IConnectListener;
import com.taobao.taolive.sdk.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class DefaultDownloader {
    public static transient volatile IpChange $ipChange;
    /**
     * Directory name passed to FileUtils.getStorePath.
     */
    private static final String RESOURCE_PATH = "resource";
    /**
     * Set on each download and reused to build the path reported on finish.
     */
    private String filePath;
    /**
     * 0 while running; cancel sets it to 1, and saveData stops once it is above 0.
     */
    private int state = 0;

    public boolean startDownload(NetConfig netConfig, DownLoadListener downLoadListener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("startDownload.(Lcom/taobao/taolive/sdk/net/NetConfig;Lcom/taobao/taolive/sdk/adapter/network/DownLoadListener;)Z", new Object[]{this, netConfig, downLoadListener})).booleanValue();
        }
        boolean result = false;
        InputStream inputStream = null;
        RandomAccessFile randomAccessFile = null;
        IConnectListener connectListener = null;
        try {
            connectListener = new DefaultConnectListener();
            try {
                connectListener.openConnection(netConfig.getURL(), netConfig);
                // For a bizCode of "abc" the header value is "download_abc".
                connectListener.addRequestProperty("f-refer", "download_" + netConfig.getBizCode());
            } catch (IOException e) {
                e.printStackTrace();
                // The error is reported, but the method goes on to the next stage instead of
                // returning.
                downLoadListener.onDownloadError(String.valueOf(netConfig.getURL()), -1, "openConnection failure");
            }
            try {
                connectListener.connect();
            } catch (IOException e) {
                e.printStackTrace();
                downLoadListener.onDownloadError(String.valueOf(netConfig.getURL()), -1, "connect failure");
            }
            try {
                inputStream = connectListener.getInputStream();
            } catch (IOException e) {
                e.printStackTrace();
                downLoadListener.onDownloadError(String.valueOf(netConfig.getURL()), -1, "getInputStream failure");
                inputStream = null;
            }
            String fileName = null;
            try {
                this.filePath = FileUtils.getStorePath(RESOURCE_PATH, true);
                // The last path segment of the URL is used as the local file name
                fileName = netConfig.getURL().getFile();
                if (fileName.split("/") != null) {
                    String[] segments = fileName.split("/");
                    fileName = segments[segments.length - 1];
                }
                File file = new File(this.filePath + File.separator + fileName);
                // Mode "rw" creates the file if it is absent; any old contents are cleared later
                // in saveData.
                randomAccessFile = new RandomAccessFile(file, "rw");
            } catch (Exception e) {
                e.printStackTrace();
                downLoadListener.onDownloadError(String.valueOf(netConfig.getURL()), -1, "get RandomAccessFile failure");
            }
            // saveData returns false at once when either argument is null, so a stage that already
            // reported an error gets no second report here.
            result = saveData(inputStream, randomAccessFile);
            if (result) {
                downLoadListener.onDownloadFinish(netConfig.getURL().toString(), this.filePath + File.separator + fileName);
            } else if (inputStream != null && randomAccessFile != null && getStatus() <= 0) {
                downLoadListener.onDownloadError(String.valueOf(netConfig.getURL()), -1, "saveData failure");
            }
        } catch (Exception e) {
            // Exceptions thrown outside the per-stage handlers are only printed; result stays
            // false and the listener hears nothing more.
            e.printStackTrace();
        } finally {
            // Each resource is closed in its own try, so a null or failing one does not keep the
            // others open.
            try {
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                randomAccessFile.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                connectListener.disConnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public void cancel() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.state = 1;
        } else {
            ipChange.ipc$dispatch("cancel.()V", new Object[]{this});
        }
    }

    private int getStatus() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.state : ((Number) ipChange.ipc$dispatch("getStatus.()I", new Object[]{this})).intValue();
    }

    /**
     * Returns true only when the end of the stream is reached; null arguments, a cancel, or any
     * read, write or seek failure give false.
     */
    private boolean saveData(InputStream inputStream, RandomAccessFile randomAccessFile) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (inputStream == null || randomAccessFile == null) {
                return false;
            }
            FileChannel channel = randomAccessFile.getChannel();
            try {
                // Replace whatever is already in the file
                randomAccessFile.setLength(0);
                channel.position(0);
                // A 2500-byte body can take three reads of 1024, 1024 and 452 bytes, though read
                // may return fewer bytes per call.
                byte[] buffer = new byte[1024];
                // state is checked before each chunk, so a cancel takes effect after at most one
                // more chunk.
                while (getStatus() <= 0) {
                    try {
                        int read = inputStream.read(buffer);
                        if (-1 == read) {
                            return true;
                        }
                        // Only the first read bytes of the buffer are written, so a short final
                        // chunk adds no stale bytes.
                        channel.write(ByteBuffer.wrap(buffer, 0, read));
                    } catch (Exception e) {
                        return false;
                    }
                }
                return false;
            } catch (IOException e) {
                return false;
            }
        } else {
            return ((Boolean) ipChange.ipc$dispatch("saveData.(Ljava/io/InputStream;Ljava/io/RandomAccessFile;)Z", new Object[]{this, inputStream, randomAccessFile})).booleanValue();
        }
    }
}
