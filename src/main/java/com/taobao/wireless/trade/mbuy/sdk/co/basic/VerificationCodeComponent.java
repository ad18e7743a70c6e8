/*
 * Holds a verification-code input's fields and a countdown that lives only in this object, not in
 * the answer. beginCountDown stamps the start with the elapsed-realtime clock, which keeps
 * counting through sleep and ignores wall-clock changes. getRemainBtnCountDownSecond works out the
 * wait from that stamp and clears the stamp once the wait is over, so isBeginCountDown turns false
 * only after the remaining time has been asked for.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import android.os.SystemClock;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

/** A verification code the buyer types. */
public class VerificationCodeComponent extends Component {

    public VerificationCodeComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    /**
     * -1 means no countdown is running; any value from zero up is a start time.
     */
    private long countDownStart = -1;

    public String getTitle() {
        return fields.getString("title");
    }

    public String getPlaceholder() {
        return fields.getString("placeholder");
    }

    public String getValue() {
        return fields.getString("value");
    }

    public void setValue(String value) {
        fields.put("value", value);
    }

    public String getBtnTitle() {
        return fields.getString("btnTitle");
    }

    public String getBtnCountDownTitle() {
        return fields.getString("btnCountDownTitle");
    }

    public int getBtnClickCount() {
        return fields.getIntValue("btnClickCount");
    }

    public void setBtnClickCount(int count) {
        fields.put("btnClickCount", count);
    }

    public boolean isBeginCountDown() {
        return countDownStart >= 0;
    }

    /** Starts the wait before another code may be asked for ("countDownSecond", 60 by default). */
    public void beginCountDown() {
        countDownStart = SystemClock.elapsedRealtime();
    }

    /** Seconds still to wait; 0 once the wait is over or when it never began. */
    public int getRemainBtnCountDownSecond() {
        if (countDownStart < 0) {
            return 0;
        }
        int total = fields.containsKey("countDownSecond") ? fields.getIntValue("countDownSecond") : 60;
        // Integer division rounds the passed seconds down: with a total of 60 and 59.9 s gone,
        // passed is 59 and 1 second remains.
        long passed = (SystemClock.elapsedRealtime() - countDownStart) / 1000;
        int remain = (int) (total - passed);
        if (remain <= 0) {
            countDownStart = -1;
            return 0;
        }
        return remain;
    }
}
