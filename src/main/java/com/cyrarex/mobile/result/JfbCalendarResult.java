/*
 * Holds a list of daily sign-in calendar entries that come with an mtop result. Each entry keeps
 * its sign flags as strings, plus a date and an amount. Entries are made through buildJFBCalendar
 * because JFBCalendar is an inner, non-static class.
 */
package com.cyrarex.mobile.result;

import com.cyrarex.mobile.mtop.EtaoMtopResult;

import java.util.Date;
import java.util.List;

public class JfbCalendarResult extends EtaoMtopResult {
	private List<JFBCalendar> calendarList;

	public List<JFBCalendar> getCalendarList() {
		return calendarList;
	}

	public void setCalendarList(List<JFBCalendar> calendarList) {
		this.calendarList = calendarList;
	}

	/***
	 * 创建集分宝签到日历对象
	 */
	public JFBCalendar buildJFBCalendar() {
		return new JFBCalendar();
	}

	/**
	 * Because this class is non-static, every JFBCalendar is tied to an enclosing
	 * JfbCalendarResult, so outside code creates one with result.buildJFBCalendar() rather than a
	 * plain new.
	 */
	public class JFBCalendar {
		private String hasSign;// 是否签到
		private String has8Sign;
		private Date date;// 日期
		private String amount;

		public String getHasSign() {
			return hasSign;
		}

		public void setHasSign(String hasSign) {
			this.hasSign = hasSign;
		}

		public String getHas8Sign() {
			return has8Sign;
		}

		public void setHas8Sign(String has8Sign) {
			this.has8Sign = has8Sign;
		}

		public Date getDate() {
			return date;
		}

		public void setDate(Date date) {
			this.date = date;
		}

		public String getAmount() {
			return amount;
		}

		public void setAmount(String amount) {
			this.amount = amount;
		}
	}
}
