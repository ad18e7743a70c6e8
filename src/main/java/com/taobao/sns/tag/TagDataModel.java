/*
 * Keeps one shared map from tag type to TagData, built from a JSON array stored under a single
 * config-center key. Each read fetches the config text again and rebuilds the map when the text
 * differs from the last text applied, so callers never refresh it themselves. init performs the
 * first load.
 */
package com.taobao.sns.tag;

import android.text.TextUtils;

import com.taobao.etao.configcenter.ConfigCenter;
import com.taobao.sns.json.SafeJSONArray;

import java.util.HashMap;

public class TagDataModel {

    private static TagDataModel sTagDataModel;

    private String mConfigStr;
    private String mLastConfigStr;
    //利润标签列表
    private HashMap<String, TagData> mTagList = new HashMap<>();

    public static TagDataModel getInstance() {
        if (sTagDataModel == null) {
            sTagDataModel = new TagDataModel();
        }
        return sTagDataModel;
    }

    private void TagDataModel() {
    }

    //初始化
    public void init(){
        mConfigStr = getConfigStr();
        refreshDataModel();
    }

    //获取tag列表
    public HashMap<String, TagData> getTagList(){
        // getConfigStr also stores the fetched text in mConfigStr, which refreshDataModel reads,
        // so the fetch has to come before the refresh.
        if(isChange(getConfigStr())){
            refreshDataModel();
        }
        return mTagList;
    }
    //获取tag
    public TagData getTag(String type){
        if(isChange(getConfigStr())){
            refreshDataModel();
        }
        return mTagList.get(type);
    }

    //获取有效的tag
    public TagData getValidTag(String type){
        TagData tagData = getTag(type);
        // A missing entry and an invalid entry both come back as null.
        if(tagData == null || !tagData.isValid()){
            tagData = null;
        }
        return tagData;
    }

    //检查是否发生改变
    private boolean isChange(String config){
        return !TextUtils.equals(config, mLastConfigStr);
    }

    //获取配置文件
    private String getConfigStr(){
        mConfigStr = ConfigCenter.getInstance().getConfigResult("etao_rebateitem_flag");
        return mConfigStr;
    }

    //更新数据
    private void refreshDataModel(){
        // Empty config text leaves the map and the last-applied text untouched. Entries are put by
        // type, so a later duplicate type wins and types no longer in the config stay in the map.
        if(!TextUtils.isEmpty(mConfigStr)){
            try{
                SafeJSONArray array = new SafeJSONArray(mConfigStr);
                for(int i = 0 ; i < array.length() ; i++){
                    TagData tag = new TagData(array.optJSONObject(i));
                    mTagList.put(tag.mType,tag);
                }
            }catch (Exception e){}
            // The text is recorded as applied even when parsing threw partway, so the same text is
            // not parsed again on every read.
            mLastConfigStr = mConfigStr;
        }

    }

}
