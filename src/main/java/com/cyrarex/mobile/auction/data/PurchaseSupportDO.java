/*
 * Holds six strings about a coupon and its rebate, including a card id, a password and a deadline,
 * and moves them between Android components through a Parcel. writeToParcel and the Parcel
 * constructor must list the fields in the same order. Because all six are strings, a mismatch
 * would not fail; it would silently put values into the wrong fields.
 */
package com.cyrarex.mobile.auction.data;

import android.os.Parcel;
import android.os.Parcelable;

public class PurchaseSupportDO implements Parcelable {

	private String quanTitle;  // 券标题
	private String deadLine;
	private String cardId;
	private String cardPassword;
	private String quanHintContent;
	private String rebateHintContent;

	/**
	 * Delegates to the Parcel constructor, so the read order is kept in one place.
	 */
	public static final Creator<PurchaseSupportDO> CREATOR = new Creator<PurchaseSupportDO>() {
		@Override
		public PurchaseSupportDO createFromParcel(Parcel source) {
			return new PurchaseSupportDO(source);
		}

		@Override
		public PurchaseSupportDO[] newArray(int size) {
			return new PurchaseSupportDO[size];
		}
	};

	public PurchaseSupportDO() {
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them; null strings come back as
	 * null.
	 */
	public PurchaseSupportDO(Parcel source) {
		quanTitle = source.readString();
		deadLine = source.readString();
		cardId = source.readString();
		cardPassword = source.readString();
		quanHintContent = source.readString();
		rebateHintContent = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * A new field needs a write here and a read in the Parcel constructor, both at the same
	 * position.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(quanTitle);
		dest.writeString(deadLine);
		dest.writeString(cardId);
		dest.writeString(cardPassword);
		dest.writeString(quanHintContent);
		dest.writeString(rebateHintContent);
	}

	public String getQuanTitle() {
		return quanTitle;
	}

	public void setQuanTitle(String quanTitle) {
		this.quanTitle = quanTitle;
	}

	public String getDeadLine() {
		return deadLine;
	}

	public void setDeadLine(String deadLine) {
		this.deadLine = deadLine;
	}

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getCardPassword() {
		return cardPassword;
	}

	public void setCardPassword(String cardPassword) {
		this.cardPassword = cardPassword;
	}

	public String getQuanHintContent() {
		return quanHintContent;
	}

	public void setQuanHintContent(String quanHintContent) {
		this.quanHintContent = quanHintContent;
	}

	public String getRebateHintContent() {
		return rebateHintContent;
	}

	public void setRebateHintContent(String rebateHintContent) {
		this.rebateHintContent = rebateHintContent;
	}
	
}
