/*
 * Holds a user's account and community ("wanke") profile. fromUserInfoJson builds it from response
 * JSON, toJsonData writes it back under the same keys, and toUserInfoItem turns it into the
 * community list form. mNickName and mTaobaoUserNick are both read from taobao_user_nick, but only
 * mNickName is written back under that key, so a stored copy reads back with both equal.
 * getDesensitize masks the nick for display.
 */
package com.taobao.sns.app.uc.data;

import in.srain.cube.request.JsonData;
import android.text.TextUtils;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.sns.app.user.UserInfoItem;

public class UserInfo {
    private String mUserId;
    private String mWankeUserId;
    public String mAvatar;
    public String mNickName;
    private String mLevelPic;
    private String mRebateDes;
    public String mTaobaoUserNick;
    public String mRebateNum;
    public String mWankeAvatar;
    public String mWankeNick;
    private String mUserVipInfo;

    public static UserInfo fromUserInfoJson(SafeJSONObject json) {
        // Returns null rather than a half-filled user when the JSON is null or empty, or when
        // user_id is blank.
        if(json == null || json.length() == 0 || TextUtils.isEmpty(json.optString("user_id"))) {
            return null;
        }
        UserInfo info = new UserInfo();
        info.mUserId = json.optString("user_id");
        info.mWankeUserId = json.optString("wanke_user_id");
        info.mWankeAvatar = json.optString("wanke_user_avatar");
        info.mAvatar = json.optString("user_avatar");
        // The "user_nick" key is the community nick; the nick shown as the account comes from
        // taobao_user_nick.
        info.mWankeNick = json.optString("user_nick");
        info.mNickName = json.optString("taobao_user_nick");
        info.mLevelPic = json.optString("level_pic");
        info.mRebateDes = json.optString("rebate_desc");
        info.mTaobaoUserNick = json.optString("taobao_user_nick");
        info.mRebateNum = json.optString("rebate_num");
        info.mUserVipInfo = json.optString("user_vip");
        return info;
    }

    /** The older parser's form: the same keys, read from the cube request's JsonData. */
    public static UserInfo fromUserInfoJson(JsonData json) {
        // Wraps the JsonData map in a SafeJSONObject and uses the SafeJSONObject form, so the same
        // null rules apply.
        return fromUserInfoJson(new SafeJSONObject(json.optMapOrNew()));
    }

    /**
     * The user under the keys fromUserInfoJson reads, so that a cached copy reads back the same.
     */
    public JsonData toJsonData() {
        JsonData json = JsonData.newMap();
        json.put("user_id", mUserId);
        json.put("wanke_user_id", mWankeUserId);
        json.put("wanke_user_avatar", mWankeAvatar);
        json.put("user_avatar", mAvatar);
        json.put("user_nick", mWankeNick);
        json.put("taobao_user_nick", mNickName);
        json.put("level_pic", mLevelPic);
        json.put("rebate_desc", mRebateDes);
        // mTaobaoUserNick has no key of its own here; reading back fills it from taobao_user_nick,
        // which holds mNickName.
        json.put("rebate_num", mRebateNum);
        json.put("user_vip", mUserVipInfo);
        return json;
    }

    /**
     * The user as the community's lists show it (a digger of a discuss, say): the community id,
     * avatar and nick.
     */
    public UserInfoItem toUserInfoItem() {
        UserInfoItem item = new UserInfoItem();
        // Uses only the community id, avatar and nick, not the account ones.
        item.userId = mWankeUserId;
        item.avatar = mWankeAvatar;
        item.userNick = mWankeNick;
        return item;
    }

    public String getAvatar() {
        return mAvatar;
    }

    /**
     * Returns the same nick as getNickName.
     */
    public String getUserNameForBroadcast() {
        return mNickName;
    }

    public String getNickName() {
        return mNickName;
    }

    public String getUid() {
        return  mUserId;
    }

    public String getWankeUserId() {
        return  mWankeUserId;
    }

    public String getLevelPic() {
        return mLevelPic;
    }
    public String getRebateDes() {
        return mRebateDes;
    }

    public String getTaobaoUserNick() {
        return mTaobaoUserNick;
    }

    /**
     * Masks the nick read from taobao_user_nick.
     */
    public String getDesensitizeAccount() {
        return getDesensitize(mNickName);
    }

    /**
     * Returns null for null. A string of two characters or fewer, empty included, becomes "**". A
     * longer one keeps only its first and last characters around "**", so "abcdef" becomes "a**f".
     */
    public static String getDesensitize(String value){
        if(value == null) {
            return null;
        }
        int length01 = value.length();
        StringBuffer buffer01 = new StringBuffer();
        if(length01<=2){
            buffer01.append("**");
        }else{
            buffer01.append(value.substring(0,1));
            buffer01.append("**");
            buffer01.append(value.substring(length01-1,length01));
        }
        return buffer01.toString();
    }

    public String getUserVipInfo() {
        return mUserVipInfo;
    }
}
