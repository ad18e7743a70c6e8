/*
 * Wraps a custom message's field map and exposes a header, an internal payload and an extra
 * string, keeping local copies alongside originData. The header is stored as JSON under "header"
 * and parsed on demand. Its degrade settings travel as a JSON string inside the header and are
 * re-parsed into degradeObject on every getHeader call. getOriginDataStr serializes the whole map
 * once and then returns the cached text.
 */
package com.taobao.message.datasdk.facade.message.newmsgbody;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.message.kit.util.ValueUtil;

import java.util.Map;

/**
 * Description: 定制消息Body
 */

public class CustomMsgBody extends BaseMsgBody {

    /**
     * Parsed on the first getHeader call or set by setHeader, then reused.
     */
    private Header header;
    private String internal;
    private String extra;
    private String originDataStr;

    public CustomMsgBody(Map<String, Object> originData) {
        super(originData);
    }

    public Header getHeader() {
        // Falls back to an empty Header when the stored value yields no object, so callers never
        // receive null.
        if (header == null) {
            header = JSON.parseObject(ValueUtil.getString(originData, "header"), Header.class);
            if (header == null) {
                header = new Header();
            }
        }
        // degradeObject is rebuilt from the degrade string each time, so a change made only to
        // degradeObject is overwritten here; the change has to be written to degrade instead.
        header.degradeObject = JSON.parseObject(header.degrade, Header.Degrade.class);
        if (header.degradeObject == null) {
            header.degradeObject = new Header.Degrade();
        }
        return header;
    }

    public void setHeader(Header header) {
        if (header == null) {
            return;
        }
        this.header = header;
        // Stores a JSON structure of the header rather than a string, and degradeObject is left
        // out of it by its annotation.
        originData.put("header", JSON.toJSON(header));
    }

    public String getInternal() {
        // Only a non-empty value is cached, so an empty or absent entry is re-read from the map on
        // each call.
        if (TextUtils.isEmpty(internal)) {
            internal = ValueUtil.getString(originData, "internal");
        }
        return internal;
    }

    public void setInternal(String internal) {
        if (TextUtils.isEmpty(internal)) {
            return;
        }
        originData.put("internal", internal);
    }

    public String getExtra() {
        if (extra != null) {
            return extra;
        }
        // The raw entry is cast, so a non-String value under "extra" would throw.
        return (String) originData.get("extra");
    }

    public void setExtra(String extra) {
        if (extra == null) {
            return;
        }
        this.extra = extra;
        originData.put("extra", extra);
    }

    public String getOriginDataStr() {
        if (originDataStr == null) {
            // Computed on first use only; later writes to originData do not change the returned
            // text.
            originDataStr = JSON.toJSONString(originData);
        }
        return originDataStr;
    }

    public static class Header {

        /**
         * 是否透传
         */
        public String cstmMsgTrans;

        /**
         * 列表摘要
         */
        public String summary;

        public String degrade;

        /**
         * Excluded from JSON both ways; it is filled only from the degrade string in getHeader.
         */
        @JSONField(serialize = false, deserialize = false)
        public Degrade degradeObject;

        public static class Degrade {

            public String alternative = "";

            public Strategy strategy = new Strategy();

            public static class Strategy {
                /**
                 * Mapped to the JSON key "default", which cannot be used as a Java field name.
                 */
                @JSONField(name = "default")
                public int defaultValue = 0;
            }
        }
    }


}
