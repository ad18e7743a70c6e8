/*
 * Groups four local exposure items, one each for a minute, day, week and month window, in a
 * serializable bean whose fields start null and are filled through the constructor or the setters.
 */
package com.taobao.message.x.decoration.inputmenu.fatigue.model.local;

import java.io.Serializable;

public class LocalExposureConfig implements Serializable {
	private LocalExposureItem day;
	private LocalExposureItem week;
	private LocalExposureItem month;
	private LocalExposureItem minute;

	public LocalExposureConfig() {
	}


	/**
	 * Parameters go day, week, month, minute, not in order of window length, so positional calls
	 * must follow this order.
	 */
	public LocalExposureConfig(LocalExposureItem day, LocalExposureItem week, LocalExposureItem month, LocalExposureItem minute) {
		this.day = day;
		this.week = week;
		this.month = month;
		this.minute = minute;
	}

	public LocalExposureItem getDay() {
		return day;
	}

	public void setDay(LocalExposureItem day) {
		this.day = day;
	}

	public LocalExposureItem getWeek() {
		return week;
	}

	public void setWeek(LocalExposureItem week) {
		this.week = week;
	}

	public LocalExposureItem getMonth() {
		return month;
	}

	public void setMonth(LocalExposureItem month) {
		this.month = month;
	}

	public LocalExposureItem getMinute() {
		return minute;
	}

	public void setMinute(LocalExposureItem minute) {
		this.minute = minute;
	}

}
