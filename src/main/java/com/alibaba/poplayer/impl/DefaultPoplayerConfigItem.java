/*
 * Holds one pop-layer configuration as public fields plus the raw JSON it came from, and exposes
 * them through the IConfigItem accessors. Most getters return a field as is. The start and end
 * timestamps are instead parsed from text on each call, and getExtra parses extra into a
 * JSONObject once and caches it. The event and priority can be replaced after creation through
 * their setters.
 */
package com.alibaba.poplayer.impl;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.norm.IConfigItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class DefaultPoplayerConfigItem implements IConfigItem {

    /**
     * Raw configuration text, returned unchanged by toString; it stays null until setJsonString is
     * called.
     */
    private String json;

    //要发送到web 容器中的 url
    public String url;

    //是否显示关闭按钮
    public boolean showCloseBtn;

    //是否是一个embed
    public boolean embed;

    //content 占屏幕百分比阈值
    public double modalThreshold = 0.8;

    //配置的唯一id
    public String uuid;

    //本次发布的uri
    public String uri;

    //pageName 要出现在哪个页面上呢?
    public String mustAppearIn;

    //是否需要packageManage加持?
    public boolean mustPackageApp;

    /**
     * getUris hands out this same array reference, so callers share it with the item.
     */
    public String[] uris;

    //生效时间,日期或时间戳字符串
    public String startTime;

    //结束时间,日期或时间戳字符串
    public String endTime;

    //次数
    public int times;

    //debug 信息
    public String debugInfo;

    //appear字段
    public boolean appear;

    //透传参数
    public Object extra;

    /**
     * Substring that DefaultConfigManager requires in the event param, URL-decoded there before
     * matching; null or empty disables that check.
     */
    public String paramContains;

    //触发的事件
    public PopLayer.Event mEvent;

    //用于获取传入的extra的值
    private JSONObject mJSONExtra;

    /**
     * 云控优先级
     */
    public int priority;

    /**
     * 是否打开硬件加速
     */
    public boolean enableHardwareAcceleration;

    /**
     * 是否加入队列
     */
    public boolean enqueue;

    /**
     * 是否按优先级弹窗
     */
    public boolean forcePopRespectingPriority;

    /**
     * Parses local date-times written as yyyy-MM-dd HH:mm:ss in the default time zone; the locale
     * only affects formatting symbols.
     */
    private static final SimpleDateFormat sFormat
            = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    @Override
    public void setJsonString(String jsonString) {
        json = jsonString;
    }

    @Override
    public String toString() {
        return json;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public double getModalThreshold() {
        return this.modalThreshold;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public String getUri() {
        return uri;
    }

    @Override
    public String[] getUris() {
        return uris;
    }

    @Override
    public String getDebugInfo() {
        return debugInfo;
    }

    /**
     * ignoreTime reports the appear flag, so setting appear to true is what marks the time window
     * as ignored.
     */
    @Override
    public boolean ignoreTime() {
        return appear;
    }

    @Override
    public long getStartTimeStamp() {
        // Tries the date pattern first, then falls back to reading startTime as a plain number in
        // the same milliseconds unit as Date.getTime. Text that matches neither lets the
        // NumberFormatException from parseLong escape to the caller.
        try {
            Date start = sFormat.parse(startTime);
            return start.getTime();
        } catch (ParseException e) {
            return Long.parseLong(startTime);
        }
    }

    @Override
    public long getEndTimeStamp() {
        // Same two-step parse as getStartTimeStamp, applied to endTime.
        try {
            Date end = sFormat.parse(endTime);
            return end.getTime();
        } catch (ParseException e) {
            return Long.parseLong(endTime);
        }
    }

    @Override
    public boolean isEmbed() {
        return embed;
    }

    @Override
    public int getPriority(){
        return priority;
    }

    /**
     * Overwrites the configured priority, so later getPriority calls see the new value.
     */
    @Override
    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public boolean enqueue(){
        return enqueue;
    }

    @Override
    public boolean forcePopRespectingPriority(){
       return forcePopRespectingPriority;
    }

    @Override
    public PopLayer.Event getEvent() {
        return mEvent;
    }

    @Override
    public void setEvent(PopLayer.Event event) {
        this.mEvent = event;
    }

    @Override
    public JSONObject getExtra() throws JSONException {
        // A missing extra yields null rather than an empty object.
        if (extra == null) {
            return null;
        }

        // Parsed once from extra's toString and cached, so a later change to extra is not seen. A
        // parse failure throws JSONException and leaves the cache empty, so the next call retries.
        if (mJSONExtra == null) {
            mJSONExtra = new JSONObject(extra.toString());
        }
        return mJSONExtra;
    }
}
