/*
 * Parses the data.result array of a response into time slots and orders them by start time. It
 * fills titles, states and originStatus so that index i of each array describes
 * singleItems.get(i). It also chooses the selected slot: the one whose startTime equals the target
 * time, otherwise the last slot flagged as running, otherwise index 0 with a null
 * selectServerTime.
 */
package com.taobao.etao.app.limit.item;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.common.util.StringUtils;

public class LimitRobTimeResult {
    public static transient volatile IpChange $ipChange;
    private String mCurrentServerTime;
    private int mCurrentIndex;
    private String mTargetTime;
    public String[] originStatus;
    public int selectIndex = -1;
    public String selectServerTime;
    private Map<Long, LimitRobTimeSingleItem> itemMap = new HashMap();
    public String[] states;
    public List<LimitRobTimeSingleItem> singleItems = new ArrayList();
    public String[] titles;

    public LimitRobTimeResult(SafeJSONObject safeJSONObject, String targetTime) {
        this.mTargetTime = targetTime;
        SafeJSONArray optJSONArray = safeJSONObject.optJSONObject("data").optJSONArray("result");
        long[] jArr = new long[optJSONArray.length()];
        this.titles = new String[optJSONArray.length()];
        this.states = new String[optJSONArray.length()];
        this.originStatus = new String[optJSONArray.length()];
        for (int i = 0; i < optJSONArray.length(); i++) {
            LimitRobTimeSingleItem limitRobTimeSingleItem = new LimitRobTimeSingleItem(optJSONArray.optJSONObject(i));
            // Keyed by start time in milliseconds. Two slots with the same value, including two
            // that failed to parse and kept 0, share one entry, with the later replacing the
            // earlier. That entry then appears once per duplicate in the ordered lists.
            this.itemMap.put(Long.valueOf(limitRobTimeSingleItem.now), limitRobTimeSingleItem);
            jArr[i] = limitRobTimeSingleItem.now;
        }
        // Items are ordered by start time
        Arrays.sort(jArr);
        int index = 0;
        int length2 = jArr.length;
        for (int i = 0; i < length2; i++) {
            LimitRobTimeSingleItem limitRobTimeSingleItem2 = this.itemMap.get(Long.valueOf(jArr[i]));
            String startTime = limitRobTimeSingleItem2.startTime;
            // If several slots match, the last in time order wins; an empty or null target skips
            // matching entirely.
            if (!StringUtils.isEmpty(this.mTargetTime) && this.mTargetTime.equals(startTime)) {
                this.selectServerTime = limitRobTimeSingleItem2.startTime;
                this.selectIndex = index;
            }
            if (limitRobTimeSingleItem2.isSelected) {
                this.mCurrentServerTime = limitRobTimeSingleItem2.startTime;
                this.mCurrentIndex = index;
            }
            this.singleItems.add(limitRobTimeSingleItem2);
            this.titles[index] = limitRobTimeSingleItem2.shortTime;
            this.states[index] = limitRobTimeSingleItem2.status;
            this.originStatus[index] = limitRobTimeSingleItem2.originStatus;
            index++;
        }
        // Example: slots at 10:00 (status "1"), 12:00 ("2") and 14:00 (anything else) with no
        // matching target give selectIndex 1 and the 12:00 slot's startTime.
        if (this.selectIndex == -1) {
            this.selectIndex = this.mCurrentIndex;
            this.selectServerTime = this.mCurrentServerTime;
        }
    }
}
