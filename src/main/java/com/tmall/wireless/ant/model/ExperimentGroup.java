/*
 * Models one experiment group read from JSON: its time window, its sample range and the experiment
 * items it holds. create parses the JSON and builds each ExperimentItem, indexing them by the
 * component::module key that getItemBy and contains rebuild for lookups. isEffective compares the
 * shared static TIME_STAMP, or the device clock, against the begin/end window. isInSample tests a
 * caller's value against the sample range scaled by SAMPLE_FACTOR.
 */
package com.tmall.wireless.ant.model;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.tmall.wireless.ant.spi.ITimeStamp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分组数据
 */
public class ExperimentGroup {
    /**
     * releaseId
     */
    public int releaseId;

    /**
     * 实验名称
     */
    public String name;
    /**
     * 实验类型（pre,pub）
     */
    public String type;

    /**
     * 生效页面
     */
    public List<String> pageName;

    /**
     * 实验开始时间
     */
    public long beginTime;

    /**
     * 实验结束时间
     */
    public long endTime;

    /**
     * 实验生效倒数时间
     */
    public long grey;

    /**
     * 实验放量条件
     */
    public String condition;

    /**
     * 分组ID
     */
    public int groupId;

    /**
     * 分组名
     */
    public String groupName;

    /**
     * 实验状态
     */
    public String status;

    /**
     * 分组数量
     */
    public int groupSize;

    /**
     * 命中用户范围
     */
    public JSONArray sampleRange;

    /**
     * 计算模式
     */
    public String calculateMode;

    /**
     * antId
     */
    public int antId;

    /**
     * 当前分组的执行顺序
     */
    public int groupOrder;

    /**
     * 当前用户是否在白名单中
     */
    public boolean inWhiteList;

    /**
     * 该组包含的实验项
     * key: component::module
     */
    public ArrayMap<String, ExperimentItem> results;

    /**
     * 系统时间戳
     */
    public static ITimeStamp TIME_STAMP;

    /**
     * 空分组
     */
    public static final ExperimentGroup EMPTY_GROUP = new ExperimentGroup();

    /**
     * 取样因子
     */
    public static final int SAMPLE_FACTOR = 1000000;

    /**
     * 获取固定组件下的实验内容
     *
     * @param component
     * @param module
     * @return
     */
    public ExperimentItem getItemBy(String component, String module) {
        // Returns null for a group without a results map, such as EMPTY_GROUP or one made by
        // create from a null JSON.
        if (this.results == null || TextUtils.isEmpty(component) || TextUtils.isEmpty(module)) {
            return null;
        }

        String key = ExperimentItem.createKey(component, module);
        return this.results.get(key);
    }

    /**
     * 该组是否已经有效
     * @return
     */
    public boolean isEffective() {
        long currentTime;
        // TIME_STAMP is static and shared by all groups, and without it the device clock is used.
        // beginTime and endTime are compared to whichever clock is chosen as they are, so they
        // must use the same unit.
        if (TIME_STAMP == null) {
            currentTime = System.currentTimeMillis();
        } else {
            currentTime = TIME_STAMP.getServerTimestamp();
        }

        // Both ends of the window are inclusive.
        return currentTime >= this.beginTime && currentTime <= this.endTime;
    }

    /**
     * 是否是正式的实验
     *
     * @return
     */
    public boolean isPub() {
        // The match ignores case, so "PUB" also counts, while an empty or any other type does not.
        return "pub".equalsIgnoreCase(type);
    }

    /**
     * 是否存在固定的实验组件组合
     *
     * @return
     */
    public boolean contains(
            String component,
            String module) {
        if (this.results == null || TextUtils.isEmpty(component) || TextUtils.isEmpty(module)) {
            return false;
        }

        String key = ExperimentItem.createKey(component, module);
        return this.results.containsKey(key);
    }

    /**
     * 目标是否在采样中
     *
     * @param dk
     * @return
     */
    public boolean isInSample(long dk) {

        if (this.sampleRange == null) {
            return false;
        }

        // Bounds are percentages scaled to parts per million: [10, 25.5] becomes 100000 and
        // 255000, and [0, 100] spans 0 to 1000000. A missing or non-numeric bound reads as NaN,
        // which casts to 0.
        long sampleLeft = (long) (this.sampleRange.optDouble(0) * SAMPLE_FACTOR) / 100;
        long sampleRight = (long) (this.sampleRange.optDouble(1) * SAMPLE_FACTOR) / 100;

        // The upper bound is exclusive, so with [10, 25.5] a dk from 100000 up to 254999 is in
        // sample and adjacent ranges do not overlap.
        return dk >= sampleLeft && dk < sampleRight;
    }

    /**
     * 创建实例
     *
     * @param json
     * @return
     */
    public static ExperimentGroup create(JSONObject json) {

        ExperimentGroup group = new ExperimentGroup();
        // A null json yields a group whose pageName and results stay null.
        if (json == null) {
            return group;
        }

        group.releaseId = json.optInt("releaseId");
        group.name = json.optString("name");
        group.type = json.optString("type");
        group.pageName = new ArrayList<String>();
        String pageStr = json.optString("pageName");

        // Splits on commas by hand, trimming each part and dropping blank ones: " home,
        // detail,,cart " gives [home, detail, cart]. An absent key reads as an empty string and
        // leaves the list empty.
        if (!TextUtils.isEmpty(pageStr)) {
            int split;
            int nextStart = 0;
            while ((split = pageStr.indexOf(',', nextStart)) >= 0) {
                String page = pageStr.substring(nextStart, split).trim();
                if (page.length() > 0) {
                    group.pageName.add(page);
                }
                nextStart = split + 1;
            }
            String page = pageStr.substring(nextStart).trim();
            if (page.length() > 0) {
                group.pageName.add(page);
            }
        }

        group.beginTime = json.optLong("begin");
        group.endTime = json.optLong("end");
        group.grey = json.optLong("greyTime");
        group.condition = json.optString("condition");
        group.groupId = json.optInt("groupId");
        group.groupName = json.optString("groupName");
        group.status = json.optString("status");
        group.groupSize = json.optInt("groupSize");
        group.sampleRange = json.optJSONArray("sampleRange");
        group.calculateMode = json.optString("calculateMode");
        group.antId = json.optInt("antId");
        group.groupOrder = json.optInt("groupOrder");
        group.inWhiteList = json.optBoolean("inWhiteList");

        group.results = new ArrayMap<String, ExperimentItem>();

        JSONArray array = json.optJSONArray("result");

        if (array != null) {
            int length = array.length();
            for (int i = 0; i < length; i++) {
                ExperimentItem item = ExperimentItem.create(group, array.optJSONObject(i));
                // A later item with the same component::module key replaces an earlier one.
                group.results.put(item.indexKey, item);
            }
        }

        return group;
    }

    public void copy(ExperimentGroup srcGroup) {
        if (null == srcGroup) {
            return;
        }
        this.name = srcGroup.name;
        this.type = srcGroup.type;
        // pageName, sampleRange and results are shared references, not copies, so changes made
        // through either group show in both. grey, condition and status keep this group's own
        // values.
        this.pageName = srcGroup.pageName;
        this.releaseId = srcGroup.releaseId;
        this.antId = srcGroup.antId;
        this.beginTime = srcGroup.beginTime;
        this.endTime = srcGroup.endTime;
        this.groupId = srcGroup.groupId;
        this.groupName = srcGroup.groupName;
        this.groupOrder = srcGroup.groupOrder;
        this.groupSize = srcGroup.groupSize;
        this.sampleRange = srcGroup.sampleRange;
        this.inWhiteList = srcGroup.inWhiteList;
        this.calculateMode = srcGroup.calculateMode;
        this.results = srcGroup.results;
    }

    @Override
    public String toString() {
        return "ExperimentGroup{" +
                "releaseId=" + releaseId +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", pageName=" + pageName +
                ", beginTime=" + beginTime +
                ", endTime=" + endTime +
                ", groupId=" + groupId +
                ", groupName='" + groupName + '\'' +
                ", status='" + status + '\'' +
                ", groupSize=" + groupSize +
                ", sampleRange='" + sampleRange + '\'' +
                ", calculateMode='" + calculateMode + '\'' +
                ", antId=" + antId +
                ", groupOrder=" + groupOrder +
                ", inWhiteList=" + inWhiteList +
                ", results=" + results +
                '}';
    }
}
