/*
 * Holds one mention target in a group chat: a user id and the nickname used in that group. It can
 * travel between Android components as a Parcel and can also be Java-serialized.
 */
package com.alibaba.mobileim.xplugin.tribe;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mobileim.channel.util.AccountUtils;

import java.io.Serializable;

public class TribeAtMember implements Parcelable, Serializable {

	public TribeAtMember(){
		
	}

	/**
	 * Stores userId exactly as given, whereas setUserId first passes the value through
	 * AccountUtils.tbIdToHupanId.
	 */
	public TribeAtMember(String userId, String tribeNick) {
		super();
		this.userId = userId;
		this.tribeNick = tribeNick;
	}

	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = AccountUtils.tbIdToHupanId(userId);
	}
	public String getTribeNick() {
		return tribeNick;
	}
	public void setTribeNick(String tribeNick) {
		this.tribeNick = tribeNick;
	}
	private String userId;
	private String tribeNick;

	public static final Creator<TribeAtMember> CREATOR = new Creator<TribeAtMember>() {
		public TribeAtMember createFromParcel(Parcel source) {
			return new TribeAtMember(source);
		}

		public TribeAtMember[] newArray(int size) {
			return new TribeAtMember[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	/**
	 * Writes userId before tribeNick. The Parcel constructor below reads them in that same order;
	 * if the order differs, the two values come back swapped.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userId);
		dest.writeString(tribeNick);
	}

	protected TribeAtMember(Parcel in) {
		this.userId = in.readString();
		this.tribeNick = in.readString();
	}
}
