package com.taobao.android.tlog.protocol.model.request.base;

/**
 * 文件信息: a log file as the upload protocol describes it.
 */
public class FileInfo {
    /**
     * 文件名
     */
    public String fileName;
    /**
     * 文件路径
     */
    public String absolutePath;
    /**
     * 文件大小
     */
    public Long contentLength;
    /**
     * 最后修改时间
     */
    public Long lastModified;
    /**
     * 内容类型
     */
    public String contentType;
    /**
     * 内容编码
     */
    public String contentEncoding;
    /**
     * 内容MD5
     */
    public String contentMD5;
}
