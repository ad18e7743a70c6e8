/*
 * 描述一次页面跳转的来源：来源页面、点击的控件、埋点参数和附加信息，可放进 Bundle 的 "jumpRefer" 传给目标页面。无参及不带 page 的构造函数把 page 取为构造时
 * PageContext.PAGE 的值。
 */
package com.cyrarex.mobile.common.panel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.cyrarex.mobile.stat.PageContext;

/**
 * 页面跳转来源：来源页面、点击的控件、埋点参数，随 Bundle 的 "jumpRefer" 传给目标页面
 */
public class JumpRefer implements Parcelable {

	public String page;
	public String ctrlName;
	public String args;
	public String attachment;

	public JumpRefer() {
		this.page = PageContext.PAGE;
	}

	public JumpRefer(String ctrlName) {
		this(ctrlName, null, null);
	}

	public JumpRefer(String ctrlName, String args, String attachment) {
		this(PageContext.PAGE, ctrlName, args, attachment);
	}

	public JumpRefer(String page, String ctrlName, String args, String attachment) {
		this.page = page;
		this.ctrlName = ctrlName;
		this.args = args;
		this.attachment = attachment;
	}

	/**
	 * 把当前页面的跳转来源放进 bundle 的 "jumpRefer"
	 */
	public static void setMyJumpRefer(String ctrlName, String args, String attachment, Bundle bundle) {
		if (bundle == null) {
			return;
		}
		// A null bundle is skipped above; any earlier "jumpRefer" entry is replaced.
		bundle.putParcelable("jumpRefer", new JumpRefer(ctrlName, args, attachment));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Written in the same order that createFromParcel reads them back; the two must change
		// together.
		dest.writeString(page);
		dest.writeString(ctrlName);
		dest.writeString(args);
		dest.writeString(attachment);
	}

	public static final Parcelable.Creator<JumpRefer> CREATOR = new Parcelable.Creator<JumpRefer>() {
		@Override
		public JumpRefer createFromParcel(Parcel source) {
			// Java evaluates the arguments left to right, so the reads fill page, ctrlName, args
			// and attachment in the order they were written.
			return new JumpRefer(source.readString(), source.readString(), source.readString(),
					source.readString());
		}

		@Override
		public JumpRefer[] newArray(int size) {
			return new JumpRefer[size];
		}
	};
}
