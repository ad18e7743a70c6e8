/*
 * Computes MD5 digests of byte arrays, of whole files and of byte ranges of files, returning
 * either the raw 16-byte digest or a 32-character lowercase hex string. The path and File
 * overloads check their input and open a FileInputStream, then pass it to one of the two stream
 * overloads, which do the reading and hashing. Every public method first checks the shared static
 * $ipChange hook and, if it is set, returns whatever its dispatch returns instead of running its
 * own body. Any failure is reported as a null return rather than an exception.
 */
package com.soltanor.android.opensdk.util;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

/**
 * 提供生成文件MD5功能的接口。
 */
public class MD5 {
    /**
     * Shared by every method: while it holds an IpChange, each call is forwarded to ipc$dispatch
     * with that method's signature string and arguments, and the local code is skipped.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Hashes the whole buffer and hex-encodes the 16 digest bytes into 32 lowercase characters, or
     * returns null if any exception is thrown.
     */
    public static String getMessageDigest(byte[] buffer) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            return (String) change.ipc$dispatch("getMessageDigest.([B)Ljava/lang/String;", new Object[]{buffer});
        }
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(buffer);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is sign-extended to an int, so the mask after the shift keeps only the
                // high nibble; for example, byte 0xff becomes 0xffffffff, shifts to 0x0fffffff and
                // masks to 15, giving 'f'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same digest as getMessageDigest but without hex encoding; null on any exception.
     */
    public static byte[] getRawDigest(byte[] buffer) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            return (byte[]) change.ipc$dispatch("getRawDigest.([B)[B", new Object[]{buffer});
        }
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(buffer);
            // MD5 digests are always 16 bytes long.
            return mdTemp.digest();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 计算指定文件的MD5。
     * 
     * @param fileInputStream 文件输入流
     * @param readsize 读取缓冲区大小
     * @param offset 读取偏移
     * @param length 读取长度
     * 
     * @return MD5 16进制小写字符串
     */
    public static String getMD5(FileInputStream fileInputStream, int readsize, int offset, int length) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            return (String) change.ipc$dispatch("getMD5.(Ljava/io/FileInputStream;III)Ljava/lang/String;", new Object[]{fileInputStream, new Integer(readsize), new Integer(offset), new Integer(length)});
        }
        // Each argument is range-checked before use; a null stream, a zero read size, a negative
        // offset or a zero length all yield null.
        if (fileInputStream != null && readsize > 0 && offset >= 0 && length > 0) {
            try {
                // If the stream skips fewer bytes than the offset, the range cannot start where
                // asked, so the method gives null rather than hash the wrong bytes.
                if (fileInputStream.skip(offset) < offset) {
                    return null;
                }
                MessageDigest messagedigest = MessageDigest.getInstance("MD5");
                StringBuilder sb = new StringBuilder(32);
                byte[] buffer = new byte[readsize];
                int len = 0;
                int readlen = 0;
                // Only up to length bytes are counted; if the stream ends first, the digest covers
                // just the bytes that were there.
                while ((readlen = fileInputStream.read(buffer)) != -1 && len < length) {
                    int tmp = len + readlen;
                    if (tmp <= length) {
                        messagedigest.update(buffer, 0, readlen);
                        len = tmp;
                    } else {
                        // For the last partial chunk only the bytes still needed are hashed; for
                        // example, with length 250000 and readsize 102400 the third read brings
                        // len to 307200, so only 45200 bytes of it are used.
                        int upreadlen = length - len;
                        messagedigest.update(buffer, 0, upreadlen);
                        len = length;
                    }
                }
                byte[] bytes = messagedigest.digest();
                for (int i = 0; i < bytes.length; i++) {
                    // Adding 0x100 forces three hex digits so that dropping the first keeps a
                    // leading zero; for example, 0x0a becomes "10a" and then "0a".
                    sb.append(Integer.toString((bytes[i] & 0xff) + 0x100, 16).substring(1));
                }
                return sb.toString();
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * get file md5
     * 
     * @param fileInputStream
     * @param readsize
     * @return md5 String
     */
    public static String getMD5(FileInputStream fileInputStream, int readsize) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            return (String) change.ipc$dispatch("getMD5.(Ljava/io/FileInputStream;I)Ljava/lang/String;", new Object[]{fileInputStream, new Integer(readsize)});
        }
        // Reads the stream to its end with no byte limit; the read size only sets the buffer size.
        if (fileInputStream != null && readsize > 0) {
            try {
                MessageDigest messagedigest = MessageDigest.getInstance("MD5");
                StringBuilder sb = new StringBuilder(32);
                byte[] buffer = new byte[readsize];
                int readlen = 0;
                while ((readlen = fileInputStream.read(buffer)) != -1) {
                    messagedigest.update(buffer, 0, readlen);
                }
                byte[] bytes = messagedigest.digest();
                for (int i = 0; i < bytes.length; i++) {
                    sb.append(Integer.toString((bytes[i] & 0xff) + 0x100, 16).substring(1));
                }
                return sb.toString();
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /** 读取buffer大小：100K */
    private static final int READ_SIZE = 102400;

    /**
     * 计算指定文件的MD5。
     * 
     * @param filePath 文件路径
     * @return MD5 16进制小写字符串
     */
    public static String getMD5(String filePath) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            return (String) change.ipc$dispatch("getMD5.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{filePath});
        }
        String result = null;
        if (filePath != null) {
            File apkFile = new File(filePath);
            // A missing file gives null without trying to open it.
            if (apkFile.exists()) {
                result = getMD5(apkFile, READ_SIZE);
            }
        }

        return result;
    }

    /**
     * 计算指定文件的MD5。
     * 
     * @param file 待计算MD5的文件
     * @return MD5 16进制小写字符串
     */
    public static String getMD5(File file) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            return (String) change.ipc$dispatch("getMD5.(Ljava/io/File;)Ljava/lang/String;", new Object[]{file});
        }
        return getMD5(file, READ_SIZE);
    }

    /**
     * 计算指定文件的MD5。
     * 
     * @param file 待计算MD5的文件
     * @param readSize 计算MD5时文件读取的大小，如果文件的大小小于指定值，以文件的大小为准。
     * @return MD5 16进制小写字符串
     */
    public static String getMD5(File file, int readSize) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            return (String) change.ipc$dispatch("getMD5.(Ljava/io/File;I)Ljava/lang/String;", new Object[]{file, new Integer(readSize)});
        }
        if (file == null || readSize <= 0 || !file.exists()) {
            return null;
        }
        FileInputStream inputStream = null;
        // The buffer is capped at the file length; for an empty file this gives 0, which the
        // stream overload rejects, so the result is null.
        long realReadSize = readSize > file.length() ? file.length() : readSize;
        try {
            inputStream = new FileInputStream(file);
            // The stream is closed here on success and again in finally; the finally close also
            // covers the case where hashing throws.
            String md5 = getMD5(inputStream, (int) realReadSize);
            inputStream.close();
            return md5;
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (null != inputStream) {
                    inputStream.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * 计算指定文件的MD5。
     * 
     * @param filePath 文件路径
     * @param offset 读取文件的偏移起始位置
     * @param length 读取数据的长度
     * @return MD5 16进制小写字符串
     */
    public static String getMD5(String filePath, int offset, int length) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            return (String) change.ipc$dispatch("getMD5.(Ljava/lang/String;II)Ljava/lang/String;", new Object[]{filePath, new Integer(offset), new Integer(length)});
        }
        String result = null;
        if (filePath != null) {
            File apkFile = new File(filePath);
            if (apkFile.exists()) {
                result = getMD5(apkFile, offset, length);
            }
        }

        return result;
    }

    /**
     * 计算指定文件的MD5。
     * 
     * @param file 待计算MD5的文件
     * @param offset 读取文件的偏移起始位置
     * @param length 读取数据的长度
     * @return MD5 16进制小写字符串
     */
    public static String getMD5(File file, int offset, int length) {
        IpChange change = $ipChange;
        if (change instanceof IpChange) {
            return (String) change.ipc$dispatch("getMD5.(Ljava/io/File;II)Ljava/lang/String;", new Object[]{file, new Integer(offset), new Integer(length)});
        }
        // The same argument rules as the stream overload are applied before the file is opened, so
        // bad input never opens a stream.
        if (file == null || !file.exists() || offset < 0 || length <= 0) {
            return null;
        }
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            // Reads in chunks of READ_SIZE bytes, whatever the size of the range.
            String md5 = getMD5(inputStream, READ_SIZE, offset, length);
            inputStream.close();
            return md5;
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (null != inputStream) {
                    inputStream.close();
                }
            } catch (IOException e) {
            }
        }
    }
}
