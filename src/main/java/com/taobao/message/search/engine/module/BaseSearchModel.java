/*
 * Stores, per named field, the ranges where a search key appears in that field's text.
 * putHighLightInfo asks SearchKeyHighLightUtil for the ranges in one piece of content and files
 * them under a caller-chosen key name. getHighLightMap returns the shared map, creating an empty
 * ConcurrentHashMap on first use. Every method first reads the static $ipChange hook; when it is
 * set, the call goes to its ipc$dispatch with a signature string and the receiver and arguments,
 * and the method's own body is skipped.
 */
package com.taobao.message.search.engine.module;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.search.engine.util.SearchKeyHighLightUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 统一基础属性
 *
 */
public class BaseSearchModel {
    public static transient volatile IpChange $ipChange;

    /**
     * Stays null until the first getHighLightMap call; setHighLightMap may store null again, and
     * the next getter call then replaces it with a new empty map.
     */
    private Map<String, List<SearchHighLightRange>> highLightMap;


    /**
     * 获取搜索内容高亮map
     */
    public Map<String, List<SearchHighLightRange>> getHighLightMap() {
        // The hook is read once into a local, so a concurrent change to the static field cannot
        // split the null check from the dispatch.
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Map) change.ipc$dispatch("getHighLightMap.()Ljava/util/Map;", new Object[]{this});
        }
        if (this.highLightMap == null) {

            this.highLightMap = new ConcurrentHashMap<String, List<SearchHighLightRange>>();

        }

        return highLightMap;

    }

    public void setHighLightMap(Map<String, List<SearchHighLightRange>> highLightMap) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setHighLightMap.(Ljava/util/Map;)V", new Object[]{this, highLightMap});
            return;
        }
        this.highLightMap = highLightMap;
    }

    /**
     * 将查询的搜索key内容高亮显示的数据放到集合中
     *
     * @param content   搜索内容
     * @param searchKey 搜索关键字
     * @param preTag    搜索关键字开始标签
     * @param postTag   搜索关键字结束标签
     */
    public void putHighLightInfo(String content, String searchKey, String preTag, String postTag, String keyName) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("putHighLightInfo.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V",
                    new Object[]{this, content, searchKey, preTag, postTag, keyName});
            return;
        }
        // A null or empty content or key adds nothing, and any earlier entry for keyName is left
        // as it was.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(searchKey)) {
            return;
        }

        List<SearchHighLightRange> lists = SearchKeyHighLightUtil.getHighLightScope(content, searchKey,
                postTag, preTag);
        if (lists != null && lists.size() > 0) {

            // A null or empty range list is never stored, so an existing entry is replaced only by
            // a non-empty result; with the default ConcurrentHashMap, a null keyName throws
            // NullPointerException.
            getHighLightMap().put(keyName, lists);

        }

    }

}
