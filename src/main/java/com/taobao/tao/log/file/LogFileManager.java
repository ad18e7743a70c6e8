/*
 * Keeps one log file open and appends encrypted blocks to it. Each file starts with the four-byte
 * magic number and version byte 2, then, when an appkey is set, a length byte and the appkey
 * bytes. write(String) gathers text in mBuffer until it reaches BUFFER_SIZE chars. It then has the
 * TLog controller encrypt the whole buffer and writes it as a four-byte big-endian length followed
 * by the ciphertext. The private byte write moves to a new file when the date changes under
 * ONEFILE or the file reaches FILE_SIZE, writing a new header each time; init must return true
 * before write, flushBuffer or close are used.
 */
package com.taobao.tao.log.file;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.tao.log.TLogConstant;
import com.taobao.tao.log.TLogFileSaveStrategy;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.tao.log.TLogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class LogFileManager {
    private static final String TAG = "TLog.LogFileManager";
    /**
     * The file being appended to; replaced whenever the byte write rotates to a new file.
     */
    private File mFile;
    /**
     * Plain text waiting to be encrypted; its size is measured in chars, not bytes.
     */
    private StringBuilder mBuffer ;
    /**
     * 30 * 1024 = 30,720 chars, the point at which write encrypts the buffer.
     */
    private static final int BUFFER_SIZE = 30 * 1024;
    /**
     * Bytes reach the file only when this 8192-byte stream buffer fills, on flush or on close.
     */
    private static final int BUFFER_OUTPUT_SIZE = 8192;
    private BufferedOutputStream mBufferedOutputStream;
    private FileOutputStream mFileOutputStream ;
    /**
     * Static, so all instances share it; every init overwrites it with the length TLogUtils
     * reports.
     */
    private static long FILE_SIZE ;
    private String mFileName ;
    /**
     * Non-main processes flush the stream every tenth block.
     */
    private boolean mIsMainProcess = true;
    /**
     * Blocks written since the last forced flush in a non-main process.
     */
    private int mCount = 0;

    /**
     * Does no I/O; the file is opened by init.
     */
    public LogFileManager(String fileName) {
        this.mFileName = fileName ;
        mBuffer = new StringBuilder();
    }

    /**
     * Returns false for an empty name, a non-positive file length or an IOException; LogCache then
     * does not cache the writer.
     */
    protected boolean init() {

        if (TextUtils.isEmpty(mFileName)) {
            return false ;
        }
        try {
            FILE_SIZE = TLogUtils.getLogFileLength(TLogInitializer.getContext());
            if (FILE_SIZE <= 0) {
                return false ;
            }
            mIsMainProcess = TLogUtils.isMainProcess();
            mFile = new File(mFileName);

            // An existing file is kept and appended to only if its header matches; otherwise it is
            // deleted and started again with a new header.
            if (mFile.exists()) {
                boolean isNeedOverwrite = false;
                FileInputStream fileInputStream = new FileInputStream(mFile) ;
                BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream) ;
                byte[] fileDes = new byte[5] ;
                // Missing bytes stay 0, so a file shorter than five bytes always fails the check
                // and is overwritten.
                bufferedInputStream.read(fileDes) ;

                // 文件头：4字节魔数 + 1字节版本号
                for (int i = 0 ; i < 5 ; i++ ) {
                    if (i < 4) {
                        if (TLogConstant.MAGIC_NUMBER[i] != fileDes[i]) {
                            isNeedOverwrite = true ;
                            break;
                        }
                    } else if (fileDes[i] != 0x2) {
                        isNeedOverwrite = true ;
                    }
                }
                bufferedInputStream.close();
                fileInputStream.close();

                if (isNeedOverwrite) {
                    mFile.delete();
                    mFile.getParentFile().mkdirs();
                    mFile.createNewFile();
                    mFileOutputStream = new FileOutputStream(mFile, true);
                    mBufferedOutputStream = new BufferedOutputStream(mFileOutputStream, BUFFER_OUTPUT_SIZE);
                    mBufferedOutputStream.write(TLogConstant.MAGIC_NUMBER);
                    mBufferedOutputStream.write(0x2);
                    String appkey= TLogInitializer.getAppkey() ;
                    if(appkey != null){
                        // The length byte holds the low 8 bits of the appkey's byte count, e.g. a
                        // 16-byte appkey writes 0x10.
                        byte len = (byte)appkey.getBytes().length;
                        mBufferedOutputStream.write(len);
                        mBufferedOutputStream.write(appkey.getBytes());
                    }
                } else {
                    mFileOutputStream = new FileOutputStream(mFile, true);
                    mBufferedOutputStream = new BufferedOutputStream(mFileOutputStream, BUFFER_OUTPUT_SIZE);
                }
            } else {
                // A new file gets its parent directories, then its header.
                mFile.getParentFile().mkdirs();
                mFile.createNewFile();

                String fileName = mFile.getName() ;
                if (!TextUtils.isEmpty(fileName)) {
                    TLogUtils.checkFile(TLogUtils.getPrefixName(fileName));
                }

                mFileOutputStream = new FileOutputStream(mFile, true);
                mBufferedOutputStream = new BufferedOutputStream(mFileOutputStream, BUFFER_OUTPUT_SIZE);
                mBufferedOutputStream.write(TLogConstant.MAGIC_NUMBER);
                mBufferedOutputStream.write(0x2);
                String appkey= TLogInitializer.getAppkey() ;
                if(appkey != null){
                    byte len = (byte)appkey.getBytes().length;
                    mBufferedOutputStream.write(len);
                    mBufferedOutputStream.write(appkey.getBytes());
                }
            }

            // Under MOREFILE the absolute path is saved per process, which LogCache reads back to
            // reopen the same file; apply writes it asynchronously.
            if (TLogInitializer.getStrategy() == TLogFileSaveStrategy.MOREFILE) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(TLogInitializer.getContext()) ;
                SharedPreferences.Editor editor = sharedPreferences.edit() ;
                if (mFile != null) {
                    editor.putString("tlog_current_file_name" + TLogUtils.getProcessName(TLogInitializer.getContext()), mFile.getAbsolutePath()) ;
                    editor.apply() ;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false ;
        }

        return true;
    }

    /**
     * Text collects in mBuffer. Once mBuffer plus text reaches BUFFER_SIZE, text is appended first
     * so that it becomes part of the block. For example, 30,000 chars plus 800 gives 30,800, which
     * is at least 30,720, so one 30,800-char block is encrypted.
     */
    public void write(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        // Without a controller the text is neither buffered nor written.
        if (TLogInitializer.getTLogControler() == null) {
            new NullPointerException("The TLogControler can not be null!") ;
        } else {

            // The compressed result is used only as a check; the original text is what gets
            // buffered. A null result drops the text only when debug mode is on.
            String content = TLogInitializer.getTLogControler().compress(text) ;
            if (content == null && TLogInitializer.isDebugable()) {
                Log.i(TAG, "The TLogControler compress the content failed and return!");
                return;
            }

            if (mBuffer.length() + text.length() < BUFFER_SIZE) {
                mBuffer.append(text);
            } else {
                mBuffer.append(text);
                String temp = mBuffer.toString();
                byte[] encrypted = TLogInitializer.getTLogControler().ecrypted(temp) ;
                // The buffer is emptied before the result is checked, so a failed encryption loses
                // the whole block.
                mBuffer.delete(0, mBuffer.length());
                if (encrypted != null) {
                    // Frame is the length then the ciphertext, e.g. a 1,000-byte ciphertext is
                    // preceded by 00 00 03 E8.
                    byte[] size = intToByteArray(encrypted.length);
                    byte[] buffer = new byte[encrypted.length + size.length];
                    System.arraycopy(size, 0, buffer, 0, size.length);
                    System.arraycopy(encrypted, 0, buffer, size.length, encrypted.length);
                    write(buffer);
                } else {
                    if (TLogInitializer.isDebugable()) {
                        Log.i(TAG, "日志加密失败");
                    }
                }
            }

        }
    }

    private void write(byte[] str) {
        long b = System.currentTimeMillis();
        if (str == null) {
            return;
        }

        try {
            // Under ONEFILE a file whose name lacks today's string from TLogUtils.getDate is
            // closed and a new name is built from the same prefix. The header is written whether
            // that file was just created or already existed.
            if (TLogInitializer.getStrategy() == TLogFileSaveStrategy.ONEFILE) {
                String currentFileName = TLogUtils.getDate();
                if (!mFile.getName().contains(currentFileName)) {
                    //新建文件
                    String fileName = TLogUtils.getPrefixName(mFile.getName()) ;
                    String newFileName = TLogUtils.getAbsoluteFileName(TLogInitializer.getContext(), fileName);
                    if (TextUtils.isEmpty(newFileName)) {
                        // Without a new name the block is dropped and the current file stays open.
                        return;
                    }
                    mBufferedOutputStream.close();
                    mFileOutputStream.close();
                    mFile = new File(newFileName);
                    //生成新的日志文件
                    if (!mFile.exists()) {
                        mFile.createNewFile();
                    }
                    TLogUtils.checkFile(fileName);
                    mFileOutputStream = new FileOutputStream(mFile, true);
                    mBufferedOutputStream = new BufferedOutputStream(mFileOutputStream, BUFFER_OUTPUT_SIZE);
                    mBufferedOutputStream.write(TLogConstant.MAGIC_NUMBER);
                    mBufferedOutputStream.write(0x2);
                    String appkey= TLogInitializer.getAppkey() ;
                    if(appkey != null){
                        byte len = (byte)appkey.getBytes().length;
                        mBufferedOutputStream.write(len);
                        mBufferedOutputStream.write(appkey.getBytes());
                    }
                }
            }

            // mFile.length() counts only bytes already on disk, not those still held in the stream
            // buffer.
            if (mFile != null && mFile.length() >= FILE_SIZE) {

                String preFileName = mFile.getName();
                String prefixFileName = TLogUtils.getPrefixName(preFileName) ;
                String newFileName = TLogUtils.getAbsoluteFileName(TLogInitializer.getContext(), prefixFileName);
                if (TLogInitializer.isDebugable()) {
                    Log.i(TAG, "Create new File and the new file name is : " + newFileName) ;
                }
                if (TextUtils.isEmpty(newFileName)) {
                    return;
                }
                // Flushing and closing first makes sure buffered bytes land in the old file before
                // the switch.
                mBufferedOutputStream.flush();
                mBufferedOutputStream.close();
                mFileOutputStream.close();
                //新建文件
                //单文件模式下先删除当前文件
                if (TLogInitializer.getStrategy() == TLogFileSaveStrategy.ONEFILE) {
                    // Under ONEFILE the full file is deleted, so only the new file remains.
                    mFile.delete();
                }
                mFile = new File(newFileName);
                //生成新的日志文件
                mFile.createNewFile();
                TLogUtils.checkFile(prefixFileName);
                mFileOutputStream = new FileOutputStream(mFile, true);
                mBufferedOutputStream = new BufferedOutputStream(mFileOutputStream, BUFFER_OUTPUT_SIZE);
                mBufferedOutputStream.write(TLogConstant.MAGIC_NUMBER);
                mBufferedOutputStream.write(0x2);
                String appkey= TLogInitializer.getAppkey() ;
                if(appkey != null){
                    byte len = (byte)appkey.getBytes().length;
                    mBufferedOutputStream.write(len);
                    mBufferedOutputStream.write(appkey.getBytes());
                }
                // Records the new path so LogCache reopens this file after a restart, as in init.
                if (TLogInitializer.getStrategy() == TLogFileSaveStrategy.MOREFILE) {
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(TLogInitializer.getContext()) ;
                    SharedPreferences.Editor editor = sharedPreferences.edit() ;
                    if (mFile != null) {
                        editor.putString("tlog_current_file_name" + TLogUtils.getProcessName(TLogInitializer.getContext()), mFile.getAbsolutePath()) ;
                        editor.apply() ;
                    }
                }
                //写入本块数据
                mBufferedOutputStream.write(str);
            } else {
                mBufferedOutputStream.write(str);
            }
            long e = System.currentTimeMillis();
            time += (e - b);

            // The main process relies on the stream buffer filling or on flushBuffer; elsewhere
            // blocks 1 to 9 stay buffered, the tenth forces a flush and the count resets.
            if (!mIsMainProcess) {
                mCount++;
                if (mCount >= 10) {
                    mBufferedOutputStream.flush();
                    mCount = 0;
                }
            }
        } catch (IOException e) {
            // On a failed write, whatever is already buffered is still pushed to disk.
            try {
                mBufferedOutputStream.flush();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }
    }

    private static long time = 0;

    /**
     * Big-endian, most significant byte first, e.g. 258 gives 00 00 01 02.
     */
    public static byte[] intToByteArray(int i) {
        byte[] result = new byte[4];
        result[0] = (byte) ((i >> 24) & 0xFF);
        result[1] = (byte) ((i >> 16) & 0xFF);
        result[2] = (byte) ((i >> 8) & 0xFF);
        result[3] = (byte) (i & 0xFF);
        return result;
    }

    @Override
    protected void finalize() {
        try {
            if (mBufferedOutputStream != null) {
                mBufferedOutputStream.close();
            }
            if (mFileOutputStream != null) {
                mFileOutputStream.close();
            }

            super.finalize();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Encrypts whatever is buffered, however short, writes it as one framed block and flushes the
     * stream. It writes straight to the stream, so no date or size rotation is checked here.
     */
    public void flushBuffer() {

        try {
            if (mBufferedOutputStream != null) {
                // With no controller nothing is written and the buffered text is kept.
                if (TLogInitializer.getTLogControler() != null) {
                    if (TLogInitializer.isDebugable()) {
                        Log.i(TAG, "flushBuffer");
                    }
                    if (mBuffer.length() > 0) {
                        String con = TLogInitializer.getTLogControler().compress(mBuffer.toString()) ;
                        if (con == null && TLogInitializer.isDebugable()) {
                            Log.i(TAG, "The TLogControler compress the content failed and return!");
                            return;
                        }

                        String temp = mBuffer.toString();
                        byte[] encrypted = TLogInitializer.getTLogControler().ecrypted(temp) ;
                        // Emptied before the result is checked, as in write, so a failed
                        // encryption loses this text.
                        mBuffer.delete(0, mBuffer.length());
                        if (encrypted != null) {
                            byte[] size = intToByteArray(encrypted.length);
                            byte[] buffer = new byte[encrypted.length + size.length];
                            System.arraycopy(size, 0, buffer, 0, size.length);
                            System.arraycopy(encrypted, 0, buffer, size.length, encrypted.length);
                            mBufferedOutputStream.write(buffer);
                            mBufferedOutputStream.flush();
                        } else {
                            if (TLogInitializer.isDebugable()) {
                                Log.i(TAG, "日志加密失败");
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Text still held in mBuffer is not encrypted or written here; only write and flushBuffer do
     * that.
     */
    public void close() {
        try {
            if (mBufferedOutputStream != null) {
                mBufferedOutputStream.flush();
                mBufferedOutputStream.close();
            }
            if (mFileOutputStream != null) {
                mFileOutputStream.close();
            }
        } catch (IOException e) {
            Log.i(TAG, "Close the outputStream failed!") ;
        }
    }

    public String getCurrentFileName () {
        // File name only, without its directory; null before init has set mFile.
        return (mFile != null)? mFile.getName() : null;
    }
}
