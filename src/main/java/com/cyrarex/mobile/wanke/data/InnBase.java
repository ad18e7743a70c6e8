/*
 * Holds one record's data as fastjson parses it from JSON, where the JSONField annotations map
 * snake_case keys such as user_num onto camel-case public fields. Yes/no flags arrive as strings,
 * and the is... methods turn them into booleans by reading only the exact value "1" as true.
 * Nested tags, tabs and sort types come as CodeDO lists, and the rank comes as a RankDO.
 */
package com.cyrarex.mobile.wanke.data;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class InnBase implements Serializable{
	
public String id;
public String name;
/**
 * Counts like this are primitive longs, so a key missing from the JSON leaves them at 0 rather
 * than null.
 */
@JSONField(name="days_counter")
public long daysCounter;
@JSONField(name="user_num")
public long userNum;
public String sort;
public String status;
public String banner;
public String avatar;
@JSONField(name="is_followed")
public String isFollowed;
@JSONField(name="is_admin")
public String isAdmin;
@JSONField(name="is_creater")
public String isCreater;
@JSONField(name="is_baoliao")
public String isBaoliao;
public String desc;
@JSONField(name="gmt_create")
public String gmtCreate;
@JSONField(name="gmt_modified")
public String gmtModified;
@JSONField(name="creater_id")
public String createrId;
@JSONField(name="feed_num")
public long feedNum;
@JSONField(name="item_num")
public long itemNum;
@JSONField(name="daren_Name")
public String darenName;
@JSONField(name="creater_nick")
public String createrNick;
public String score;
@JSONField(name="level_name")
public String levelName;


@JSONField(name="exp_follow_site")
public int expFollowSite;
@JSONField(name="tab_show")
public String tabShow;
@JSONField(name="sort_show")
public String sortShow;
/**
 * Starts as "0", so isSigned returns false when the parsed JSON never sets this field.
 */
public String signed = "0";
public String information;
/**
 * These lists and rank stay null when absent from the JSON, so callers of getTags, getTabs,
 * getSortTypes and getRank must check for null.
 */
public List<CodeDO> tags;
public List<CodeDO> tabs;
public RankDO rank;
@JSONField(name="sort_types")
public List<CodeDO> sortTypes;

public String getId() {
	return id;
}
public void setId(String id) {
	this.id = id;
}
public long getDaysCounter() {
	return daysCounter;
}
public String getName() {
	return name;
}
public void setName(String name) {
	this.name = name;
}
public long getUserNum() {
	return userNum;
}
public boolean isBaoliao(){
	// Returns true only for the exact string "1"; null, empty, "0" or "true" all give false, so a
	// missing key reads as false.
	return !TextUtils.isEmpty(isBaoliao) && "1".equals(isBaoliao)?true:false;
}
public String getSort() {
	return sort;
}
public void setSort(String sort) {
	this.sort = sort;
}
public String getStatus() {
	return status;
}
public void setStatus(String status) {
	this.status = status;
}
public String getDesc() {
	return desc;
}
public void setDesc(String desc) {
	this.desc = desc;
}
public String getBanner() {
	return banner;
}
public void setBanner(String banner) {
	this.banner = banner;
}
public String getAvatar() {
	return avatar;
}
public void setAvatar(String avatar) {
	this.avatar = avatar;
}

/**
 * isFollowed, isAdmin, isCreater and isSigned follow the same rule as isBaoliao: true only when
 * the backing string equals "1".
 */
public boolean isFollowed(){
	return !TextUtils.isEmpty(isFollowed) && "1".equals(isFollowed)?true:false;
}
public boolean isAdmin(){
	return !TextUtils.isEmpty(isAdmin) && "1".equals(isAdmin)?true:false;
}
public boolean isCreater(){
	return !TextUtils.isEmpty(isCreater) && "1".equals(isCreater)?true:false;
}
public boolean isSigned(){
	return !TextUtils.isEmpty(signed) && "1".equals(signed)?true:false;
}
public List<CodeDO> getTabs() {
	return tabs;
}
public List<CodeDO> getTags() {
	return tags;
}
public List<CodeDO> getSortTypes() {
	return sortTypes;
}
public RankDO getRank() {
	return rank;
}

}
