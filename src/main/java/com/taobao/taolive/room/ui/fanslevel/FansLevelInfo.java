package com.taobao.taolive.room.ui.fanslevel;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The viewer's fan level in the current room and the small level icons, shared by the chat list,
 * the input frames and the PK views. destroy() clears it when the room closes.
 */
public class FansLevelInfo {

    private static FansLevelInfo sInstance;

    private String mCurrentLevel;
    private String mScopeId;
    private String mSubScopeId;
    private final Map<String, String> mLevelIconsSmall = new HashMap<>();
    private String mOriginDetailData;

    public static synchronized FansLevelInfo getInstace() {
        if (sInstance == null) {
            sInstance = new FansLevelInfo();
        }
        return sInstance;
    }

    public String getCurrentLevel() {
        return mCurrentLevel;
    }

    public void setCurrentLevel(String level) {
        mCurrentLevel = level;
    }

    public void setScopeId(String scopeId) {
        mScopeId = scopeId;
    }

    public void setSubScopeId(String subScopeId) {
        mSubScopeId = subScopeId;
    }

    /** The level, scope and sub-scope as a chat message's renders, the empty ones left out. */
    public HashMap<String, String> getRenderMap() {
        HashMap<String, String> renders = new HashMap<>();
        if (!TextUtils.isEmpty(mCurrentLevel)) {
            renders.put("fanLevel", mCurrentLevel);
        }
        if (!TextUtils.isEmpty(mScopeId)) {
            renders.put("scopeId", mScopeId);
        }
        if (!TextUtils.isEmpty(mSubScopeId)) {
            renders.put("subScopeId", mSubScopeId);
        }
        return renders;
    }

    /** The level data as it came, for the room's weex pages; null before any came. */
    public String getOriginDetailData() {
        return mOriginDetailData;
    }

    /**
     * Loads the level icons. No source for them is configured here, so the icon map stays as it
     * is and the views fall back to their drawables.
     */
    public void getResources() {
    }

    public String getFansLevelIconSmall(String level) {
        return mLevelIconsSmall.get(level);
    }

    public void destroy() {
        mCurrentLevel = null;
        mScopeId = null;
        mSubScopeId = null;
        mOriginDetailData = null;
        mLevelIconsSmall.clear();
    }
}
