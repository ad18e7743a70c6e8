/*
 * Mutable bean for one feed-stream item, filled through setters with values like those in the JSON
 * sample above, and Serializable. Most members are plain getter and setter pairs. Two do more:
 * setGmtModified also derives minuteDistance from the device uptime clock, and getTTQTimeList
 * parses context once into a cached list of start and end Date pairs. Callers should read that
 * list only after context is set, because the first call fixes its contents.
 */
package com.cyrarex.mobile.feedstream.data;

import android.os.SystemClock;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * FeedStream(一淘晒晒(本期晒物))的Item对象类<br>
 * <p><br>
 * 返回来的Json串如下: <br>
 *  "feedId":"good_guess_2013_10_07", <br>
 *	"title":"以下图片来自淘宝图片空间: ", <br>
 *	"link":"http://www.taobao.com", <br>
 *	"[TAG]topic": "1",<br>
 *	"templeteId": "template-1", <br>
 *	"context": "1月23日,工行,18:00;2月23日,工行,18:01;3月24日,工行,18:01", <br>
 *	"tfs_pic": "TB1X8qbGFXXXXb.XXXXXXXXXXXX", <br>
 *	"tfs_picprice": 21.1, <br>
 *	"onlineTime": "2012-01-02 13:00:00", <br>
 *	"status": "2", <br>
 *  "diggNum": 10 <br>
 *</p>
 */
public class FeedStreamDO implements Serializable {
	private String feedId;
	private String title;
	private String link;
	private String originalLink;
	private String templeteId;
	private String context;
	private String tfsPic;
	private double tfsPicprice;
	private Date onlineTime;
	private Date fonlineTime;
	private int status;
	private Date gmtCreate;
	private Date gmtModified;
	/**
	 * Cache filled on the first call to getTTQTimeList; it has no setter and setContext does not
	 * reset it, so a context set after that first call is never parsed.
	 */
	private List<Date> ttqTimeList;
	private String picBK1price;
	private String picBK2price;
	private String tag;
	private boolean invalid;
	private String saleTitle;
	private String finalPrice;
	private String epid;
	private long userId;
	private String userName;
	private String appId;
	private boolean wapUrl;
	private long wankeFeedId;
	private long nid;
	// 判断事物是否置顶
	private boolean top;
    private String wankeContent;
	private int commentNum;
	private String onlineTimeShortTime;
	private String onlineTimeShortDate;
	private String displayName;

	private int diggNum;
	/**
	 * Millisecond difference computed by setGmtModified; it stays 0 until that setter or
	 * setMinuteDistance runs.
	 */
	private long minuteDistance = 0;

	public int getDiggNum() {
		return diggNum;
	}

	public void setDiggNum(int diggNum) {
		this.diggNum = diggNum;
	}

	public long getMinuteDistance() {
		return minuteDistance;
	}

	public void setMinuteDistance(long minuteDistance) {
		this.minuteDistance = minuteDistance;
	}
	
	/**
	 * Plain flag with its own accessors; nothing in this class sets it.
	 */
	private boolean liked;

	public boolean isLiked() {
		return liked;
	}

	public void setLiked(boolean liked) {
		this.liked = liked;
	}

	public String getFeedId() {
		return feedId;
	}

	public void setFeedId(String feedId) {
		this.feedId = feedId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getTempleteId() {
		return templeteId;
	}

	public void setTempleteId(String templeteId) {
		this.templeteId = templeteId;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getTfsPic() {
		return tfsPic;
	}

	public void setTfsPic(String tfsPic) {
		this.tfsPic = tfsPic;
	}

	public double getTfsPicprice() {
		return tfsPicprice;
	}

	public void setTfsPicprice(double tfsPicprice) {
		this.tfsPicprice = tfsPicprice;
	}

	public Date getOnlineTime() {
		return onlineTime;
	}

	public void setOnlineTime(Date onlineTime) {
		this.onlineTime = onlineTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Date getGmtCreate() {
		return gmtCreate;
	}

	public void setGmtCreate(Date gmtCreate) {
		this.gmtCreate = gmtCreate;
	}

	public Date getGmtModified() {
		return gmtModified;
	}

	/**
	 * Besides storing the date, records serverTime minus SystemClock.elapsedRealtime(), a Date
	 * timestamp in milliseconds minus the milliseconds since device boot; for example a serverTime
	 * of 5,000,000 with an uptime of 2,000,000 stores 3,000,000. A null argument throws
	 * NullPointerException at getTime before either field changes.
	 */
	public void setGmtModified(Date gmtModified) {
		long current = SystemClock.elapsedRealtime();
		long serverTime = gmtModified.getTime();
		minuteDistance = serverTime - current;
		this.gmtModified = gmtModified;
	}
	/**
	 * Shared by every instance and used only by getTTQTimeList; parse reads text in year-month-day
	 * hours:minutes:seconds form using the default time zone and locale.
	 */
	static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/**
	 * Builds the list from context once and caches it. Context is split on semicolons into
	 * segments and each segment on commas. Only a segment with exactly two parts adds anything,
	 * first its start Date and then its end Date, so the result alternates start, end. A segment
	 * with three comma parts, like the sample in the class comment, is skipped.
	 */
	public List<Date> getTTQTimeList(){
		if(ttqTimeList == null) {
			 ttqTimeList = new ArrayList<Date>();
			 // If context is null this throws after the empty list has been stored, so every later
			 // call returns that empty list.
			 String[] ttqTime = context.split(";");
			 for(int i = 0;i<ttqTime.length;i++) {
				 String[] ttqTimer2 = ttqTime[i].split(",");
				 if(ttqTimer2.length == 2) {
					try {
						// Both times are parsed before either is added, so a ParseException on the
						// end time drops the whole pair rather than half of it; the error is
						// printed and the loop goes on to the next segment.
						Date startTime = sdf.parse(ttqTimer2[0]);
						Date endTime = sdf.parse(ttqTimer2[1]);
						ttqTimeList.add(startTime);
						ttqTimeList.add(endTime);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				 }
			 } 
		} 
		return ttqTimeList;
	}

	public String getPicBK1price() {
		return picBK1price;
	}

	public void setPicBK1price(String picBK1price) {
		this.picBK1price = picBK1price;
	}

	public String getPicBK2price() {
		return picBK2price;
	}

	public void setPicBK2price(String picBK2price) {
		this.picBK2price = picBK2price;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public boolean isInvalid() {
		return invalid;
	}

	public void setInvalid(boolean invalid) {
		this.invalid = invalid;
	}

	public String getSaleTitle() {
		return saleTitle;
	}

	public void setSaleTitle(String saleTitle) {
		this.saleTitle = saleTitle;
	}

	public String getFinalPrice() {
		return finalPrice;
	}

	public void setFinalPrice(String finalPrice) {
		this.finalPrice = finalPrice;
	}

	public String getEpid() {
		return epid;
	}

	public void setEpid(String epid) {
		this.epid = epid;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}
	
	public boolean isWapUrl() {
		return wapUrl;
	}

	public void setWapUrl(boolean wapUrl) {
		this.wapUrl = wapUrl;
	}

	public long getWankeFeedId() {
		return wankeFeedId;
	}

	public void setWankeFeedId(long wankeFeedId) {
		this.wankeFeedId = wankeFeedId;
	}

	public long getNid() {
		return nid;
	}

	public void setNid(long nid) {
		this.nid = nid;
	}

	public String getOriginalLink() {
		return originalLink;
	}

	public void setOriginalLink(String originalLink) {
		this.originalLink = originalLink;
	}

	public boolean isTop() {
		return top;
	}

	public void setTop(boolean top) {
		this.top = top;
	}

	public Date getFonlineTime() {
		return fonlineTime;
	}

	public void setFonlineTime(Date fonlineTime) {
		this.fonlineTime = fonlineTime;
	}

	public String getWankeContent() {
		return wankeContent;
	}

	public void setWankeContent(String wankeContent) {
		this.wankeContent = wankeContent;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public String getOnlineTimeShortTime() {
		return onlineTimeShortTime;
	}

	public void setOnlineTimeShortTime(String onlineTimeShortTime) {
		this.onlineTimeShortTime = onlineTimeShortTime;
	}

	public String getOnlineTimeShortDate() {
		return onlineTimeShortDate;
	}

	public void setOnlineTimeShortDate(String onlineTimeShortDate) {
		this.onlineTimeShortDate = onlineTimeShortDate;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
}
