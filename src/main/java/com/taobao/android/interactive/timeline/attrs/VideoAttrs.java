/*
 * Holds the settings for one video: identifiers, source URL, cover, mode, business codes and
 * tracking parameters, all set once through the constructor. It also holds display flags that
 * start at false and are changed later through setters or directly. copy() rebuilds an instance
 * from the constructor values only, so the flags go back to false and the UTParams object is
 * shared between the original and the copy.
 */
package com.taobao.android.interactive.timeline.attrs;

import com.alibaba.fastjson.JSONObject;

public class VideoAttrs {
    public int     videoType;
    public String  src;
    public String  videoSource;
    public String  cover;
    public String  mode;
    public String  bizCode;
    public String  videoId;
    public String  interactiveId;
    public String  feedId;
    public String  userId;
    public String  bizId;

    /**
     * These flags are not constructor arguments; hidePlayingIcon has no setter and can only be set
     * through its public field.
     */
    public boolean hidePlayingIcon = false;
    public boolean showCloseButton = false;
    public boolean needScreenButton = false;
    public boolean isContinuePlay=false;
    public boolean showBackCover=false;

    public JSONObject UTParams;

    public VideoAttrs(final int videoType, final String src, final String videoSource, final String cover, final String mode, final String bizCode, final String videoId, final String interactiveId, final String feedId, final String userId, final JSONObject UTParams, final String bizId) {
        this.videoType = videoType;
        this.src = src;
        this.videoSource = videoSource;
        this.cover = cover;
        this.mode = mode;
        this.bizCode = bizCode;
        this.videoId = videoId;
        this.interactiveId = interactiveId;
        this.feedId = feedId;
        this.userId = userId;
        this.UTParams = UTParams;
        this.bizId = bizId;
    }

    public String getSrc() {
        return this.src;
    }

    public String getMode() {
        return this.mode;
    }

    public void setMode(String newMode) {
        this.mode = newMode;
    }

    public void setNeedScreenButton(boolean param){
        this.needScreenButton = param;
    }

    public void setContinuePlay(boolean param){this.isContinuePlay = param; }

    public void setShowBackCover(boolean param){this.showBackCover = param; }

    /**
     * Despite its name this only stores the flag; it does not show anything.
     */
    public void showCloseButton(boolean param){
        this.showCloseButton = param;
    }

    /**
     * Only the twelve constructor values are passed, so the five flags read false on the copy, and
     * UTParams refers to the same JSONObject as the original.
     */
    public VideoAttrs copy() {
        return new VideoAttrs(videoType, src, videoSource, cover, mode, bizCode, videoId, interactiveId, feedId, userId, UTParams, bizId);
    }
}
