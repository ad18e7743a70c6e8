/*
 * Parses a JSON array of splash advertisement entries into a list of AdvItem objects and stamps
 * the result with the current local date. Each array element becomes one AdvItem, kept in array
 * order, and an empty array leaves advItems empty.
 */
package com.taobao.sns.app.advertise;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.sns.utils.CommonUtils;

import in.srain.cube.request.JsonData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Deprecated
public class AdvResult {
    public static transient volatile IpChange $ipChange;
    public String sysTime;
    public List<AdvItem> advItems;

    /**
     * Builds sysTime from the device clock as an eight-digit year, month and day string, then
     * converts every element of jsonData in index order.
     */
    public AdvResult(JsonData jsonData) {
        long l = System.currentTimeMillis();
        Date date = new Date(l);
        SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd");
        this.sysTime = s.format(date);
        this.advItems = new ArrayList<AdvItem>();
        for (int i = 0; i < jsonData.length(); ++i) {
            AdvItem item = new AdvItem(jsonData.optJson(i));
            this.advItems.add(item);
        }
    }

    public static class AdvItem {
        public static transient volatile IpChange $ipChange;
        public boolean isEnable;
        public int countdown;
        public String showTime;
        public String pic;
        public String bottomPic;
        public String spm;
        public String url;
        public String advLocalPath;
        public String bottomLocalPath;
        public boolean isShow;

        public AdvItem (JsonData jsonData) {

            // isEnable comes from the JSON key isShow and is true only for the exact string "1";
            // the isShow field of this class is not set here.
            this.isEnable = TextUtils.equals("1", jsonData.optString("isShow"));
            this.countdown = jsonData.optInt("countdown");
            this.showTime = jsonData.optString("showTime");
            this.pic = jsonData.optString("pic");
            this.bottomPic = jsonData.optString("bottomPic");
            this.spm = jsonData.optString("spm");
            this.url = jsonData.optString("url");
            // url is replaced by what CommonUtils.addSpm returns for the spm read just above, so
            // spm has to be read before this line.
            this.url = CommonUtils.addSpm(this.url, this.spm);
        }
    }
}
