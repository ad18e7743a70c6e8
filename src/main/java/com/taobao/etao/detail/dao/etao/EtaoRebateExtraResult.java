/*
 * Parses extra rebate info into price history entries, rebate notes, max and min price, and the
 * rebate text. Prices and notes stay as strings; only history dates are converted, into epoch
 * milliseconds.
 */
package com.taobao.etao.detail.dao.etao;

import android.text.TextUtils;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class EtaoRebateExtraResult {


    public EtaoRebateExtraResult(SafeJSONObject jsonObject) {
        SafeJSONArray historyJsonArray = jsonObject.optJSONArray("historyPriceDOs");
        // History entries and notes keep the order of their JSON arrays.
        for (int i = 0; i < historyJsonArray.length(); i++) {
            mHistoryPricesList.add(new HistoryPrice(historyJsonArray.optJSONObject(i)));
        }

        SafeJSONArray noteJsonArray = jsonObject.optJSONArray("rebateNoteList");
        for (int i = 0; i < noteJsonArray.length(); i++) {
            mNoteList.add(noteJsonArray.optString(i));
        }

        mMaxPrice = jsonObject.optString("maxPrice");

        mMinPrice = jsonObject.optString("minPrice");

        mRebateStr = jsonObject.optString("rebateStr");
    }


    public ArrayList<HistoryPrice> mHistoryPricesList = new ArrayList<HistoryPrice>();
    public ArrayList<String> mNoteList = new ArrayList<String>();
    public String mMaxPrice;
    public String mMinPrice;
    public String mRebateStr;


    /**
     * A history point whose date text is parsed with FORMAT in the device's default time zone.
     */
    public static class HistoryPrice {

        public HistoryPrice(SafeJSONObject jsonobject) {
            String timeStr = jsonobject.optString("date");
            try {
                // A new formatter per entry, since SimpleDateFormat is not safe to share across
                // threads.
                SimpleDateFormat sdf = new SimpleDateFormat(FORMAT);
                // An empty date gives 0. A parse failure is swallowed and mTime keeps its default
                // of 0, so 0 means "no usable date".
                mTime = TextUtils.isEmpty(timeStr) ? 0 : sdf.parse(timeStr).getTime();
            } catch (Exception e) {

            }
            mPrice = jsonobject.optString("price");
        }

        public long mTime;
        public String mPrice;

        public static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    }
}
