/*
 * Plain data holder for one package or solution entry, with public string and JSON fields filled
 * in by outside code. toString renders only a subset of the fields as a JSON string; the ids, CDN
 * and app-version fields and the isSelected and isBeta flags are left out.
 */
package com.taobao.android.jarviswe.bean;

import org.json.JSONArray;
import org.json.JSONObject;

public class JarvisPkgBean {

    public String triggerId;

    public String solutionId;

    public String solutionName;

    public String sceneId;

    /**
     * 场景名
     */
    public String sceneName;
    /**
     * 任务名
     */
    @Deprecated
    public String taskName;
    @Deprecated
    public String type;
    /**
     * 下载地址
     */
    public String url;

    /**
     * 版本
     */
    public String version;
    /**
     * 任务发版时间戳
     */
    public String publishVersion;
    /**
     * 资源md5
     */
    public String mmd5;
    /**
     * 迁移版本
     */
    @Deprecated
    public String oldRes;
    /**
     * 桶数量
     */
    public String totalBuckets;

    public String ratio;

    /**
     * 优先级
     */
    @Deprecated
    public String priority;
    /**
     * 增益误差比
     */
    public String abtest;

    /**
     * 增益类型
     */
    public String abtestType;

    /**
     * 唯一标记
     */
    public String abtestName;

    /**
     * 是否同步
     */
    @Deprecated
    public String async;

    public String bucketMode;

    public String trigger;

    public JSONObject ea1;

    /**
     * runtime中的处理逻辑
     */
    @Deprecated
    public JSONObject sceneConfig;

    /**
     * 代码solution
     */
    public JSONObject solutionConfig;

    /**
     * 生效条件
     */
    public String condition;

    /**
     * 白名单appVersion
     */
    public String forceGrayAppVersion;

    /**
     * 资源配置信息
     */
    public JSONObject mix;

    //空闲线程
    public String cln;
    //灰度组
    public String augeGroup;
    public String hitType;
    public String hashSeed;
    /**
     * 是否是新规则的回退组信息
     */
    public String isCdnConfig;
    /**
     * CDN地址
     */
    public String configCdnUrl;
    /**
     * CDN的md5
     */
    public String configCdnMd5;

    //多版本支持
    public JSONArray appVersionsLocal;
    public JSONArray appVersionsCdn;

    public JSONObject resource;
    /**
     * beta信息
     */
    public JSONObject beta;

    /**
     * 线上信息
     */
    public JSONObject online;

    /**
     * Starts false; nothing in this class changes it.
     */
    public boolean isSelected = false;

    /**
     * isBeta and hasBeta are separate flags, and only hasBeta is written by toString.
     */
    public boolean isBeta;

    public boolean hasBeta;

    /**
     * Builds a fresh JSONObject from the selected fields; org.json drops a key whose value is
     * null, so unset fields simply do not appear.
     */
    @Override
    public String toString() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sceneName", sceneName);
            jsonObject.put("taskName", taskName);
            jsonObject.put("url", url);
            jsonObject.put("version", version);
            jsonObject.put("mmd5", mmd5);
            jsonObject.put("beta", beta);
            jsonObject.put("totalBuckets", totalBuckets);
            jsonObject.put("priority", priority);
            jsonObject.put("async", async);
            jsonObject.put("sceneConfig", sceneConfig);
            jsonObject.put("solutionConfig", solutionConfig);
            jsonObject.put("mix", mix);
            jsonObject.put("hasBeta", hasBeta);
            // resource and ea1 are written under the keys res and en1, so anything reading this
            // output must use those names.
            jsonObject.put("res", resource);
            jsonObject.put("en1", ea1);
            return jsonObject.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
