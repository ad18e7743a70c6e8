/*
 * Holds the parsed sign-in calendar entries, each a JFBCalendar with a date, an amount string and
 * two sign flags kept as raw strings. The list stays null until a parser sets it.
 */
package com.cyrarex.mobile.jfb.data;

import java.util.Date;
import java.util.List;

/**
 * 签到日历结果集.
 *
 */
public class JfbCalendarResult {
  private List<JFBCalendar> calendarList;

  public List<JFBCalendar> getCalendarList() {
    return calendarList;
  }

  public void setCalendarList(List<JFBCalendar> calendarList) {
    this.calendarList = calendarList;
  }

  /**
   * JFBCalendar is a non-static inner class, so entries are created through an enclosing result;
   * each call returns a new, empty entry.
   */
  public JFBCalendar buildJFBCalendar() {
    return new JFBCalendar();
  }

  public class JFBCalendar  {
    private Date date;
    private String amount;
    private String hasSign;
    private String has8Sign;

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
