/*
 * A plain mutable bean: each field has a getter and setter that store and return it unchanged,
 * with no checks or derived values. Unset fields keep Java's zero, null or false. By implementing
 * IImageMsg, and through it IMsg, it lets upload and image code read width, height, mime type,
 * preview url, show type and resolution type straight from these fields. Being Serializable, it
 * carries every field when serialized, so the map placed in msgExtInfo must itself be serializable
 * for that to succeed.
 */
package com.taobao.message.datasdk.ext.wx.model;

import com.taobao.message.datasdk.ext.wx.constant.WxEnum;
import com.taobao.message.datasdk.ext.wx.model.base.IImageMsg;

import java.io.Serializable;
import java.util.Map;

/**
 * A message of the old wx channel: its id and type (subType), the author and target, content and
 * preview, the media facts of files and images, and where the uploaded file lies (fts host, port,
 * session, hash).
 */
public class MessageItem implements IImageMsg, Serializable {

    private long msgId;
    /**
     * OriginalImageRelatedBasicProcesser treats 1 and 4 as images, and IMsg names 2 as audio.
     */
    private int subType;
    /**
     * Per IMsg, media messages hold the local file path or url here.
     */
    private String content;
    private String previewUrl;
    private String authorId;
    private String authorName;
    private String targetId;
    private long time;
    /**
     * Send time in milliseconds, as IMsg reports it. It is set independently of time, so the two
     * are not kept in step by this class.
     */
    private long millisecondTime;
    private String mimeType;
    /**
     * Width and height stay 0 until set. ImageMsgUtil.calculateThumailSize treats any value of 0
     * or below as 480x640, so an unset size gives a 225x300 thumbnail.
     */
    private int width;
    private int height;
    private int fileSize;
    private String fileHash;
    private String ftsip;
    private int ftsport;
    private String ssession;
    /**
     * The setter keeps the caller's map by reference, so later changes to that map show through
     * getMsgExtInfo.
     */
    private Map<String, String> msgExtInfo;
    private WxEnum.MessageShowType showType;
    /**
     * When this is null, isOriginalPicRelatedType returns false. Only ORIGINAL_IMAGE makes
     * uploadFileAddParamIfIsOriginalImage add original=1 to the upload params.
     */
    private WxEnum.SendImageResolutionType sendImageResolutionType;
    private boolean offline;

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getMillisecondTime() {
        return millisecondTime;
    }

    public void setMillisecondTime(long millisecondTime) {
        this.millisecondTime = millisecondTime;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileHash() {
        return fileHash;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }

    public String getFtsip() {
        return ftsip;
    }

    public void setFtsip(String ftsip) {
        this.ftsip = ftsip;
    }

    public int getFtsport() {
        return ftsport;
    }

    public void setFtsport(int ftsport) {
        this.ftsport = ftsport;
    }

    public String getSsession() {
        return ssession;
    }

    public void setSsession(String ssession) {
        this.ssession = ssession;
    }

    public Map<String, String> getMsgExtInfo() {
        return msgExtInfo;
    }

    public void setMsgExtInfo(Map<String, String> msgExtInfo) {
        this.msgExtInfo = msgExtInfo;
    }

    public WxEnum.MessageShowType getShowType() {
        return showType;
    }

    public void setShowType(WxEnum.MessageShowType showType) {
        this.showType = showType;
    }

    public WxEnum.SendImageResolutionType getSendImageResolutionType() {
        return sendImageResolutionType;
    }

    public void setSendImageResolutionType(WxEnum.SendImageResolutionType sendImageResolutionType) {
        this.sendImageResolutionType = sendImageResolutionType;
    }

    /** Whether the message came while the user was offline (through the push channel). */
    public boolean isOffline() {
        return offline;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }
}
