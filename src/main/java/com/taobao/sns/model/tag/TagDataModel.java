/*
 * Keeps one shared map from tag type to TagData, built from a JSON array stored in the config
 * center under a single key. Every read fetches the current config string. If it differs from the
 * last string parsed, the map is rebuilt before the lookup. getConfigStr stores the fetched string
 * in mConfigStr, which refreshDataModel then parses, so the fetch must come before the refresh.
 */
package com.taobao.sns.model.tag;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telnenor.uicomponents.viewmodel.IconFlagData;
import com.ixvanor.base.configcenter.EtaoConfigCenter;
import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;

import java.util.HashMap;

public class TagDataModel {
    private HashMap<String,TagData> mTagList = new HashMap<String,TagData>();
    private String mConfigStr;
    private String mLastConfigStr;

    private static TagDataModel sTagDataModel;

    private TagDataModel() {};

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static TagDataModel getInstance() {
        if (sTagDataModel ==null) {
            sTagDataModel = new TagDataModel();
        }
        return sTagDataModel;
    }

    public void init() {
        mConfigStr = getConfigStr();
        refreshDataModel();
    }

    public HashMap<String,TagData> getTagList() {
        if (isChange(getConfigStr())) {
            refreshDataModel();
        }

        return mTagList;
    }

    @Nullable
    public TagData getTag(String type) {

        if(isChange(getConfigStr())) {
            refreshDataModel();
        }

        return mTagList.get(type);

    }

    /**
     * Copies the tag's fields into a new IconFlagData. Returns it only if IconFlagData.isValid
     * accepts it, and returns null when the type is unknown.
     */
    public IconFlagData getValidIconFlag(@NonNull String type) {
        TagData tag = getTag(type);
        if (tag == null) {
            return null;
        }

        IconFlagData flag = new IconFlagData();
        flag.img = tag.img;
        flag.width = tag.width;
        flag.height = tag.height;
        flag.type = tag.type;

        return flag.isValid()?flag:null;
    }

    public TagData getValidTag(String type) {
        TagData tagData = getTag(type);
        if (tagData != null && tagData.isValid()) {
            return tagData;
        } else {
            return null;
        }
    }


    private boolean isChange(String configStr) {
        // TextUtils.equals treats two nulls as equal, so a config that is still missing before any
        // parse does not count as a change.
        boolean isChange = !TextUtils.equals(configStr, mLastConfigStr);
        return isChange;
    }

    private String getConfigStr() {
        mConfigStr = EtaoConfigCenter.getInstance().getConfigResult("ems_etao_rebateitem_flag");
        return mConfigStr;
    }

    /**
     * A null or empty config leaves both the map and mLastConfigStr untouched. Entries are keyed
     * by type, so a later entry with the same type replaces an earlier one.
     */
    private void refreshDataModel() {
        if (!TextUtils.isEmpty(mConfigStr)) {
            try {
                SafeJSONArray jsonArray = new SafeJSONArray(mConfigStr);
                mTagList.clear();
                for (int i=0;i<jsonArray.length();i++) {
                    SafeJSONObject object = jsonArray.optJSONObject(i);
                    TagData tagData = new TagData(object);
                    mTagList.put(tagData.type,tagData);
                }

            } catch (Exception e) {

            }
            // This is set even when parsing throws, so a malformed string is not parsed again
            // until the config changes. In that case the map may already be cleared or only partly
            // filled.
            mLastConfigStr = mConfigStr;
        }
    }



}
