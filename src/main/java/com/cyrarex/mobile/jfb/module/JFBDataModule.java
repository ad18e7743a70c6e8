/*
 * Turns server sign-in records into a flat list of CalendarCell objects covering the days from
 * CalendarUtil.GetStartDate up to today. The one-argument getCalendarCellList splits that range
 * into day numbers of the previous month and of the current month. It then passes them to the
 * four-argument overload, which creates one cell per day, colours each through fillCellInfo and
 * marks today. The next-month list is built empty, so the one-argument path produces no trailing
 * cells.
 */
package com.cyrarex.mobile.jfb.module;

import android.text.TextUtils;

import com.cyrarex.mobile.jfb.data.CalendarCell;
import com.cyrarex.mobile.jfb.data.JfbCalendarResult;
import com.cyrarex.mobile.jfb.data.JfbCalendarResult.JFBCalendar;
import com.cyrarex.mobile.util.CalendarUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class JFBDataModule {

    private JfbCalendarResult jfbCalendarResult;

    private static final int JFB_GREEN_COLOR = 0xFF86C85A;
    private static final int JFB_RED_COLOR = 0xFFFF7A8B;
    private static final int JFB_BLUE_COLOR = 0xFF377BEE;

    public List<CalendarCell> getCalendarCellList(
            List<JFBCalendar> calendarlist) {
        Calendar calToday = Calendar.getInstance();
        Calendar startDate = CalendarUtil.GetStartDate();
        // Setting the date to the 1st and then subtracting one day gives the last day of the
        // previous month.
        Calendar lastMonthDay = Calendar.getInstance();
        lastMonthDay.set(Calendar.DATE, 1);
        lastMonthDay.add(Calendar.DATE, -1);
        int lastMonthDayNum = CalendarUtil.GetNumFromDate(lastMonthDay,
                startDate);
        // 上个月的日期列表
        List<Integer> lastMonthList = new ArrayList<Integer>();

        int startNum = startDate.getTime().getDate();
        // Adds lastMonthDayNum + 1 consecutive day numbers starting at the start day; e.g. a start
        // on the 28th with a count of 2 gives 28, 29, 30. A negative count adds none.
        for (int i = 0; i <= lastMonthDayNum; i++) {
            lastMonthList.add(startNum++);
        }

        // 这个月的日期列表
        List<Integer> thisMonthList = new ArrayList<Integer>();

        // A negative count means the range starts in this month, so it runs from the start day to
        // today; otherwise it runs from the 1st to today.
        if (lastMonthDayNum < 0) {
            // 都在这个月的
            for (int i = startDate.get(Calendar.DATE); i <= calToday
                    .get(Calendar.DATE); i++) {
                thisMonthList.add(i);
            }
        } else {
            // 开始时间是上个月的
            for (int i = 1; i <= calToday.get(Calendar.DATE); i++) {
                thisMonthList.add(i);
            }

        }

        // 下个月的日期列表
        List<Integer> nextMonthList = new ArrayList<Integer>();

        List<CalendarCell> calendarCellList = getCalendarCellList(
                lastMonthList, thisMonthList, nextMonthList, calendarlist);

        return calendarCellList;
    }

    /**
     * 获取日历行数据
     *
     * @param lastMonthDays
     * @param thisMonthDays
     * @param nextMonthDays
     * @param calendarlist
     * @return
     */
    public List<CalendarCell> getCalendarCellList(List<Integer> lastMonthDays,
                                                  List<Integer> thisMonthDays, List<Integer> nextMonthDays,
                                                  List<JFBCalendar> calendarlist) {
        List<CalendarCell> calendarCells = new ArrayList<CalendarCell>();
        // 前面上个月的数据
        for (Integer day : lastMonthDays) {
            CalendarCell cell = new CalendarCell();
            cell.setFrontColor(0xFFBABABA);
            cell.setDay(day);
            fillCellInfo(cell, day, calendarlist, true);
            calendarCells.add(cell);
        }

        // 这个月的数据
        for (Integer day : thisMonthDays) {
            CalendarCell cell = new CalendarCell();
            cell.setDay(day);
            cell.setFrontColor(0xFF666666);
            fillCellInfo(cell, day, calendarlist, false);
            // Today is matched by day of month only. An existing red or green sign-in background
            // is kept, otherwise blue marks today, and the text turns white in both cases.
            int nowDay = Calendar.getInstance().get(Calendar.DATE);
            if (day == nowDay) {
                int backgroundColor = cell.getBackgroundColor();
                if (backgroundColor != JFB_RED_COLOR
                        && backgroundColor != JFB_GREEN_COLOR)
                    cell.setBackgroundColor(JFB_BLUE_COLOR);
                cell.setToday(true);
                cell.setFrontColor(0xFFFFFFFF);
            }
            calendarCells.add(cell);
        }
        // Cells for next-month days get grey text and no sign-in data.
        for (Integer day : nextMonthDays) {
            CalendarCell cell = new CalendarCell();
            cell.setDay(day);
            cell.setFrontColor(0xFFBABABA);
            calendarCells.add(cell);
        }
        return calendarCells;
    }

    /**
     * Matches server entries by month and day only; the year is not compared. A null list leaves
     * the cell with its base colours.
     */
    private void fillCellInfo(CalendarCell cell, int day,
                              List<JFBCalendar> calendarlist, boolean isPreviousMonth) {
        if (calendarlist == null) {
            return;
        }
        // In March Calendar.MONTH is 2, so current-month cells look for month 3 and previous-month
        // cells for month 2.
        int month = Calendar.getInstance().get(Calendar.MONTH);
        // Calendar.MONTH 从 0 开始，当月需加一；一月的上个月是十二月
        if (!isPreviousMonth) {
            month++;
        } else if (month == 0) {
            month = 12;
        }
        for (JFBCalendar calendar : calendarlist) {
            int calMonth = calendar.getDate().getMonth() + 1;
            // 如果是当月的才处理数据
            if (month == calMonth) {
                int calDay = calendar.getDate().getDate();
                // Only an entry for this day with a non-empty amount colours the cell: white text,
                // red for hasSign and green for has8Sign. Green wins when both are true because it
                // is set last, and the loop then stops.
                if (calDay == day
                        && !TextUtils.isEmpty(calendar.getAmount())) {
                    cell.setFrontColor(0xFFFFFFFF);
                    if (calendar.getHasSign().equals("true")
                            || calendar.getHas8Sign().equals("true")) {
                        if (calendar.getHasSign().equals("true")) {
                            cell.setBackgroundColor(JFB_RED_COLOR);
                        }
                        if (calendar.getHas8Sign().equals("true")) {
                            cell.setBackgroundColor(JFB_GREEN_COLOR);
                        }

                    }
                    break;
                } else {
                    // Entries for other days of the same month reset the text to the base grey or
                    // dark colour. A match never gets overwritten this way, because it breaks out
                    // of the loop first.
                    if (isPreviousMonth)
                        cell.setFrontColor(0xFFBABABA);
                    else
                        cell.setFrontColor(0xFF666666);
                }

            }

        }

    }
}
