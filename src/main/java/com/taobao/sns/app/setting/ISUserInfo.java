/*
 * Holds one user's profile fields parsed from a JSON object, and can write them back out as a
 * JsonData map or as a smaller UserInfoItem. Outside the class, fromUserInfoJson is the way to
 * fill every field, and the two update methods can then replace the avatar or nickname. Every
 * method first reads the static $ipChange hook. When the hook is set, the method forwards its call
 * through ipc$dispatch, passing a method-signature string and an argument array, and skips its own
 * body.
 */
package com.taobao.sns.app.setting;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.sns.app.user.UserInfoItem;

import in.srain.cube.request.JsonData;

public class ISUserInfo {
    /**
     * When non-null, every method in this class hands its call to this hook instead of running its
     * own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Indexed by mGender, which fromUserInfoJson keeps in 0..2 so getGender never goes out of
     * bounds.
     */
    private static final String[] GENDERS = {"保密", "男", "女"};
    private String mAvatar;
    private String mGMTCreate;
    private int mGender;
    private String mLevel;
    private String mNickName;
    private String mTaoUserNick;
    private String mUserId;

    /**
     * Builds an instance by reading each field with optString or optInt under the same keys that
     * toJsonData writes, so a map from toJsonData parses back to the same values.
     */
    public static ISUserInfo fromUserInfoJson(JsonData jsonData) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (ISUserInfo) ipChange.ipc$dispatch("fromUserInfoJson.(Lin/srain/cube/request/JsonData;)Lcom/taobao/sns/app/setting/ISUserInfo;",
                    new Object[]{jsonData});
        }
        ISUserInfo iSUserInfo = new ISUserInfo();
        iSUserInfo.mUserId = jsonData.optString("user_id");
        iSUserInfo.mAvatar = jsonData.optString("user_avatar");
        iSUserInfo.mNickName = jsonData.optString("user_nick");
        iSUserInfo.mTaoUserNick = jsonData.optString("user_taobao_nick");
        iSUserInfo.mGMTCreate = jsonData.optString("gmt_create");
        iSUserInfo.mLevel = jsonData.optString("v_desc");
        // Clamp to a valid index of GENDERS
        iSUserInfo.mGender = Math.min(2, jsonData.optInt("gender") & 3);
        return iSUserInfo;
    }

    /**
     * Copies only the id, avatar and nickname, and leaves the Taobao nick, creation time, level
     * and gender unset on the item.
     */
    public UserInfoItem toUserInfoItem() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (UserInfoItem) ipChange.ipc$dispatch("toUserInfoItem.()Lcom/taobao/sns/app/user/UserInfoItem;",
                    new Object[]{this});
        }
        UserInfoItem userInfoItem = new UserInfoItem();
        userInfoItem.userId = this.mUserId;
        userInfoItem.avatar = this.mAvatar;
        userInfoItem.userNick = this.mNickName;
        return userInfoItem;
    }

    /**
     * Writes the seven fields under the keys fromUserInfoJson reads, with gender boxed as an
     * Integer so it reads back through optInt.
     */
    public JsonData toJsonData() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (JsonData) ipChange.ipc$dispatch("toJsonData.()Lin/srain/cube/request/JsonData;", new Object[]{this});
        }
        JsonData newMap = JsonData.newMap();
        newMap.put("user_id", this.mUserId);
        newMap.put("user_avatar", this.mAvatar);
        newMap.put("user_nick", this.mNickName);
        newMap.put("user_taobao_nick", this.mTaoUserNick);
        newMap.put("gmt_create", this.mGMTCreate);
        newMap.put("v_desc", this.mLevel);
        newMap.put("gender", Integer.valueOf(this.mGender));
        return newMap;
    }

    /**
     * A null or empty avatar leaves the current value in place.
     */
    public void updateAvatar(String avatar) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateAvatar.(Ljava/lang/String;)V", new Object[]{this, avatar});
            return;
        }
        if (!TextUtils.isEmpty(avatar)) {
            this.mAvatar = avatar;
        }
    }

    /**
     * Like updateAvatar, this ignores null or empty input.
     */
    public void updateNickName(String nickName) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateNickName.(Ljava/lang/String;)V", new Object[]{this, nickName});
            return;
        }
        if (!TextUtils.isEmpty(nickName)) {
            this.mNickName = nickName;
        }
    }

    /**
     * Returns an empty string instead of null when no avatar is stored, unlike the other getters,
     * which return the raw field.
     */
    public String getAvatar() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getAvatar.()Ljava/lang/String;", new Object[]{this});
        }
        if (TextUtils.isEmpty(this.mAvatar)) {
            return "";
        }
        return this.mAvatar;
    }

    public String getNickName() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getNickName.()Ljava/lang/String;", new Object[]{this});
        }
        return this.mNickName;
    }

    public String getTaoUserNick() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getTaoUserNick.()Ljava/lang/String;", new Object[]{this});
        }
        return this.mTaoUserNick;
    }

    /**
     * On an instance made with the default constructor, mGender is 0, so this returns GENDERS[0].
     */
    public String getGender() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getGender.()Ljava/lang/String;", new Object[]{this});
        }
        return GENDERS[this.mGender];
    }

    public String getLevelDes() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getLevelDes.()Ljava/lang/String;", new Object[]{this});
        }
        return this.mLevel;
    }

    public String getUid() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getUid.()Ljava/lang/String;", new Object[]{this});
        }
        return this.mUserId;
    }

    public String getGMTCreate() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getGMTCreate.()Ljava/lang/String;", new Object[]{this});
        }
        return this.mGMTCreate;
    }
}
