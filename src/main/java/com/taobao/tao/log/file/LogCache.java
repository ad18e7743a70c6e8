/*
 * Hands log text from any thread to one lowest-priority HandlerThread, which appends each entry
 * through a LogFileManager looked up by file name and created on first use. put posts WRITE_FILE
 * messages and adds each text's byte length to a counter. The handler subtracts that length again,
 * so isMemoryLimit reports how many bytes still wait in the queue. flushBuffer posts FLUSH_BUFFER,
 * which asks every cached writer to push out its pending text. put calls init itself if needed,
 * and stopLogRecording ends the thread and closes the writers, so a later init starts over with a
 * new thread and map.
 */
package com.taobao.tao.log.file;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Printer;

import com.taobao.tao.log.TLogFileSaveStrategy;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.tao.log.TLogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class LogCache {

    private static final String TAG = "TLog.LogCache";
    /* 该handler收到消息后需要执行的任务*/
    private Handler mHandler;
    private HandlerThread mHandlerThread;
    /**
     * Created eagerly when the class loads; the thread and handler are only made in init.
     */
    private static LogCache instance = new LogCache();//单例
    /**
     * Volatile so that put on any thread sees the flag; init is synchronized, so only one caller
     * builds the thread even if several see false at once.
     */
    private volatile boolean isInited = false;
    /**
     * Sum of the byte lengths of texts posted by put and not yet handled, on top of its start
     * value of 1.
     */
    private AtomicLong mMessageQueueSize = new AtomicLong(1);
    /**
     * Default queue limit of 512,000 bytes, compared against mMessageQueueSize by isMemoryLimit.
     */
    private long   mMemoryLimit = 512 * 1000;
    /**
     * Writers keyed by the name passed to put, or by DEFAULT_KEY when that name is empty; entries
     * are added only on the handler thread.
     */
    private Map<String, LogFileManager> mFileWriters;
    private static final String DEFAULT_KEY = "TAOBAO" ;
    private static final int WRITE_FILE = 0x01;
    private static final int FLUSH_BUFFER = 0x02;

    private LogCache() {
    }

    public static LogCache getInstance() {
        return instance;
    }

    /**
     * Repeated calls return at once; once stopLogRecording has cleared isInited, a call builds a
     * new thread, handler and empty writer map.
     */
    public synchronized void init() {
        if (isInited) {
            return;
        }
        mFileWriters = new HashMap<String, LogFileManager>();
        mHandlerThread = new HandlerThread("LogCache", Process.THREAD_PRIORITY_LOWEST);
        mHandlerThread.start();

        mHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case WRITE_FILE: {
                        Bundle data = msg.getData();
                        String fileName = null ;
                        if (data != null) {
                            fileName = data.getString("fileName") ;
                        }
                        String text = (String) msg.obj;
                        // Undoes what put added for this text, e.g. a 40-byte text adds 40 when
                        // posted and subtracts 40 here.
                        mMessageQueueSize.addAndGet(text.getBytes().length * (-1));
                        LogFileManager fileWriter;
                        if (TextUtils.isEmpty(fileName)) {
                            fileWriter = mFileWriters.get(DEFAULT_KEY);
                        } else {
                            fileWriter = mFileWriters.get(fileName) ;
                        }

                        if (fileWriter != null) {
                            fileWriter.write(text);
                        } else {
                            // With the MOREFILE strategy the path that LogFileManager.init saved
                            // for this process is read back, and when present it is used whatever
                            // name was asked for, so a restarted process keeps appending to the
                            // same file.
                            String preFileName = null ;
                            if (TLogInitializer.getStrategy() == TLogFileSaveStrategy.MOREFILE) {
                                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(TLogInitializer.getContext()) ;
                                preFileName = sharedPreferences.getString("tlog_current_file_name"+TLogUtils.getProcessName(TLogInitializer.getContext()), null) ;
                                if (TLogInitializer.isDebugable()) {
                                    Log.i(TAG, "The preFileName is : " + preFileName) ;
                                }
                            }
                            if (TextUtils.isEmpty(preFileName)) {
                                // Otherwise TLogUtils builds the absolute path from the name,
                                // which is null for the default writer.
                                fileWriter = new LogFileManager(TLogUtils.getAbsoluteFileName(TLogInitializer.getContext(), fileName));
                            } else {
                                fileWriter = new LogFileManager(preFileName) ;
                            }
                            // Only a writer whose init returned true is cached and written to.
                            boolean flag = fileWriter.init();
                            if (flag) {
                                if (TextUtils.isEmpty(fileName)) {
                                    mFileWriters.put(DEFAULT_KEY, fileWriter);
                                } else {
                                    mFileWriters.put(fileName,fileWriter);
                                }
                                fileWriter.write(text);
                            } else {
                                // When the writer can't be opened the log thread's looper quits,
                                // so the thread ends and later put and flushBuffer calls find it
                                // dead and post nothing.
                                mHandler.getLooper().quit() ;
                            }
                        }
                        break;
                    }
                    case FLUSH_BUFFER:
                        // Messages run in order, so every text posted before flushBuffer has
                        // reached its writer before this loop runs.
                        Iterator<LogFileManager> iterator = mFileWriters.values().iterator();
                        while (iterator.hasNext()) {
                            LogFileManager logFileManager = iterator.next();
                            logFileManager.flushBuffer();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        isInited = true;
    }

    /**
     * Empty data is ignored. The byte count is added only when the message is really sent, keeping
     * it in step with the subtraction in the handler.
     */
    public void put(String fileName, String data) {
        if (!isInited) {
            init();
        }

        if (isInited && !TextUtils.isEmpty(data)) {
            Message message = mHandler.obtainMessage();
            message.what = WRITE_FILE;
            message.obj = data;
            if (!TextUtils.isEmpty(fileName)) {
                Bundle bundle = new Bundle() ;
                bundle.putString("fileName", fileName);
                message.setData(bundle);
            }
	        // After stopLogRecording or a failed writer init the thread is gone, so the text is
	        // dropped and not counted.
	        if (mHandler.getLooper().getThread().isAlive()) {
                mMessageQueueSize.getAndAdd(data.getBytes().length);
		        mHandler.sendMessage(message);
	        }
        }
    }

    public HandlerThread getHandlerThread(){
        if(mHandlerThread != null){
            return mHandlerThread ;
        }
        return null;
    }

    /**
     * True once queued bytes pass the limit, e.g. 512,001 against the default 512,000; an equal
     * count is not over.
     */
    public boolean isMemoryLimit() {
        return mMessageQueueSize.get() > mMemoryLimit;
    }

    /**
     * 设置日志队列的内存上限。
     *
     * @param upperLimit 上限（字节）
     */
    public void setMemoryLimit(long upperLimit) {
        mMemoryLimit = upperLimit;
    }

    /**
     * 停止日志记录：移除待写消息，退出HandlerThread，并关闭所有日志文件。使用init方法可再次初始化。
     *
     */
    public void stopLogRecording() {
        // Only pending WRITE_FILE messages are removed. The files are closed on the calling thread
        // after the looper has quit and the log thread has ended, so no write or new writer
        // overlaps the close.
        isInited = false;
        // mHandler is null until the first init, so no thread is quit or joined then.
        if (mHandler != null) {
            mHandler.removeMessages(WRITE_FILE);
            mHandler.getLooper().quit();
            try {
                mHandlerThread.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the caller; the writers are closed either way.
                Thread.currentThread().interrupt();
            }
        }
        if (mFileWriters != null) {
            Iterator<LogFileManager> iterator = mFileWriters.values().iterator();
            while (iterator.hasNext()) {
                LogFileManager logFileManager = iterator.next();
                logFileManager.close();
            }
        }
    }

    /**
     * 清空缓存内的日志信息，并写入文件。
     *
     */
    public void flushBuffer() {
        // Nothing is posted before init or once the log thread has ended.
        if (mHandler != null && mHandler.getLooper().getThread().isAlive()) {
            mHandler.sendEmptyMessage(FLUSH_BUFFER);
        }
    }

    /**
     * Looks up a live writer by key. When there is none, a PUSH type in any letter case still gets
     * a name from TLogUtils.createFileName and other types get null; type must not be null in that
     * case.
     */
    public String getCurrentFileName (String type) {
        if (mFileWriters != null) {
            LogFileManager logFileManager = mFileWriters.get(type);
            if (logFileManager != null) {
                return logFileManager.getCurrentFileName();
            }
        }
        if (type.equalsIgnoreCase("PUSH")) {
            return TLogUtils.createFileName(type);
        }
        return null;
    }

    /**
     * Dumps the handler's state and pending messages into one string; mHandler must exist, so init
     * has to have run.
     */
    public String getMemoryLog() {
        StringBuilder stringBuilder = new StringBuilder();
        MemoryPrinter memoryPrinter = new MemoryPrinter(stringBuilder);
        mHandler.dump(memoryPrinter, "");
        if (TLogInitializer.isDebugable()) {
            Log.i(TAG, "The message queue log is : " + stringBuilder);
        }
        return stringBuilder.toString();
    }

    /**
     * Collects each line the dump prints, ending it with CRLF.
     */
    class MemoryPrinter implements Printer {
        StringBuilder mStringBuilder;
        MemoryPrinter(StringBuilder stringBuilder){
            this.mStringBuilder = stringBuilder;
        }
        @Override
        public void println(String x) {
            if (mStringBuilder != null) {
                mStringBuilder.append(x);
                mStringBuilder.append("\r\n");
            }
        }
    }

}
