/*
 * Adds, finds and deletes reminder events in the device calendar through the calendar content
 * provider. Adding first asks for calendar permission from an Activity. It then takes the first
 * calendar row, or creates a local sync-adapter account named from remote config, inserts the
 * event under it and attaches an alert reminder. Lookup and delete scan every event row and match
 * on exact title. Results go to optional callbacks, and several failures, such as a null cursor,
 * end without any callback.
 */
package com.taobao.sns.utils;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IOrange;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * When $ipChange holds an IpChange, each static method below forwards its arguments to
 * ipc$dispatch with its descriptor and returns that result instead of running its own body.
 */
public class CalendarReminderUtils {
    /**
     * Provider Uris for events, reminders and calendars; every query and insert here goes through
     * one of these three.
     */
    private static String CALENDER_EVENT_URL = "content://com.android.calendar/events";
    private static String CALENDER_REMINDER_URL = "content://com.android.calendar/reminders";
    private static String CALENDER_URL = "content://com.android.calendar/calendars";
    public static volatile transient IpChange $ipChange;

    /**
     * Returns a usable calendar id or -1. Example: with no calendar rows, checkCalendarAccount
     * gives -1, so addCalendarAccount inserts one. If that insert yields an id of 0 or more, the
     * calendars are queried again and the first row's _id is returned; otherwise the result is -1.
     */
    private static int checkAndAddCalendarAccount(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("checkAndAddCalendarAccount.(Landroid/content/Context;)I", new Object[]{context})).intValue();
        }
        int calendarId = checkCalendarAccount(context);
        if (calendarId >= 0) {
            return calendarId;
        } else {
            return addCalendarAccount(context) >= 0 ? checkCalendarAccount(context) : -1;
        }
    }

    private static int checkCalendarAccount(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("checkCalendarAccount.(Landroid/content/Context;)I", new Object[]{context})).intValue();
        }
        // The query has no projection, selection or sort, so every calendar row the provider
        // exposes is read, and only the first one's _id is used.
        Cursor cursor = context.getContentResolver().query(Uri.parse(CALENDER_URL), null, null, null, null);
        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return -1;
        }
        try {
            // An empty result maps to -1, so callers treat it the same as a failed query; the
            // finally block still closes the cursor on this early return.
            if (cursor.getCount() <= 0) {
                return -1;
            }
            cursor.moveToFirst();
            return cursor.getInt(cursor.getColumnIndex("_id"));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Each of these four values comes from remote config with a built-in default, so a missing
     * config service or key still yields a name.
     */
    public static String getCalenderName() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? getValue("CALENDARS_NAME", "一淘") : (String) ipChange.ipc$dispatch("getCalenderName.()Ljava/lang/String;", new Object[0]);
    }

    public static String getCalenderAccountName() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? getValue("CALENDARS_ACCOUNT_NAME", "一淘") : (String) ipChange.ipc$dispatch("getCalenderAccountName.()Ljava/lang/String;", new Object[0]);
    }

    public static String getCalenderAccountType() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? getValue("CALENDARS_ACCOUNT_TYPE", "com.android.etao") : (String) ipChange.ipc$dispatch("getCalenderAccountType.()Ljava/lang/String;", new Object[0]);
    }

    public static String getCalenderDisPlayName() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? getValue("CALENDARS_DISPLAY_NAME", "一淘") : (String) ipChange.ipc$dispatch("getCalenderDisPlayName.()Ljava/lang/String;", new Object[0]);
    }

    private static String getValue(String key, String defaultV) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getValue.(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{key, defaultV});
        }
        IOrange orange = UNWManager.getInstance().getService(IOrange.class);
        // Reads key from the calendar_config namespace; when the IOrange service is unavailable,
        // the default is returned with no lookup.
        return orange == null ? defaultV : orange.getConfig("calendar_config", key, defaultV);
    }

    /**
     * Creates a visible, synced local calendar at access level 700, the provider's owner level.
     * Returns the new row id parsed from the returned Uri, or -1 when the insert returns null.
     */
    private static long addCalendarAccount(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("addCalendarAccount.(Landroid/content/Context;)J", new Object[]{context})).longValue();
        }
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put("name", getCalenderName());
        value.put("account_name", getCalenderAccountName());
        value.put("account_type", getCalenderAccountType());
        value.put("calendar_displayName", getCalenderDisPlayName());
        value.put("visible", (Integer) 1);
        value.put("calendar_color", "0xFF0033");
        value.put("calendar_access_level", (Integer) 700);
        value.put("sync_events", (Integer) 1);
        // The calendar takes the device's default time zone id, unlike events, which get a fixed
        // zone in addCalendarEvent.
        value.put("calendar_timezone", timeZone.getID());
        value.put("ownerAccount", getCalenderAccountName());
        value.put("canOrganizerRespond", (Integer) 0);
        // Inserting a calendar row requires acting as a sync adapter, so the Uri carries
        // caller_is_syncadapter plus the same account name and type as the row.
        Uri calendarUri = Uri.parse(CALENDER_URL).buildUpon().appendQueryParameter("caller_is_syncadapter", "true").appendQueryParameter("account_name", getCalenderAccountName()).appendQueryParameter("account_type", getCalenderAccountType()).build();
        Uri calendarEventUri = context.getContentResolver().insert(calendarUri, value);
        return calendarEventUri == null ? -1 : ContentUris.parseId(calendarEventUri);
    }

    /**
     * The event is written only after the permission callback reports success. callBack.onSucceed
     * then fires after addCalendarEvent returns, whether or not its inserts wrote anything. A
     * denied permission calls only onFailed.
     */
    public static void checkPerimissionAndAddEvent(Context context, String title, String myDescription, long date, long endDate, int previousDate, final AddEventCallBack callBack) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // only an Activity can request the calendar permission
            if (context instanceof Activity) {
                PermissionUtil.getCalendarPermission((Activity) context, new PermissionUtil.PermissionCallback() {
                    public static volatile transient IpChange $ipChange;

                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> permissions) {
                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                            CalendarReminderUtils.addCalendarEvent(context, title, myDescription, date, endDate, previousDate);
                            AddEventCallBack addEventCallBack = callBack;
                            if (addEventCallBack != null) {
                                addEventCallBack.onSucceed();
                            }
                        } else {
                            ipChange2.ipc$dispatch("onSucceed.(ILjava/util/List;)V", new Object[]{this, new Integer(requestCode), permissions});
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> permissions) {
                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                            AddEventCallBack addEventCallBack = callBack;
                            if (addEventCallBack != null) {
                                addEventCallBack.onFailed();
                            }
                        } else {
                            ipChange2.ipc$dispatch("onFailed.(ILjava/util/List;)V", new Object[]{this, new Integer(requestCode), permissions});
                        }
                    }
                });
            }
            // For a context that is not an Activity, nothing is added and neither callback is
            // invoked.
            return;
        }
        ipChange.ipc$dispatch("checkPerimissionAndAddEvent.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;JJILcom/taobao/sns/utils/CalendarReminderUtils$AddEventCallBack;)V", new Object[]{context, title, myDescription, new Long(date), new Long(endDate), new Integer(previousDate), callBack});
    }

    /**
     * Same as the overload above with no callback, so neither success nor failure is reported.
     */
    public static void checkPerimissionAndAddEvent(Context context, String title, String myDescription, long date, long endDate, int previousDate) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            checkPerimissionAndAddEvent(context, title, myDescription, date, endDate, previousDate, null);
        } else {
            ipChange.ipc$dispatch("checkPerimissionAndAddEvent.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;JJI)V", new Object[]{context, title, myDescription, new Long(date), new Long(endDate), new Integer(previousDate)});
        }
    }

    /**
     * A null context or a missing calendar id leaves the calendar unchanged and reports nothing.
     * When the event insert returns no Uri, no reminder is added.
     */
    public static void addCalendarEvent(Context context, String title, String description, long startDate, long endDate, int previousDate) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (context != null) {
                int calendarId = checkAndAddCalendarAccount(context);
                // A negative id means no calendar could be found or created, and the event is
                // dropped.
                if (calendarId >= 0) {
                    // Setting and reading back the Calendar leaves the millisecond values
                    // unchanged, so dtstart and dtend equal startDate and endDate.
                    Calendar mCalendar = Calendar.getInstance();
                    mCalendar.setTimeInMillis(startDate);
                    long mStartMillis = mCalendar.getTime().getTime();
                    mCalendar.setTimeInMillis(endDate);
                    long mEndMillis = mCalendar.getTime().getTime();
                    ContentValues values = new ContentValues();
                    values.put("title", title);
                    values.put("description", description);
                    values.put("calendar_id", Integer.valueOf(calendarId));
                    values.put("dtstart", Long.valueOf(mStartMillis));
                    values.put("dtend", Long.valueOf(mEndMillis));
                    values.put("hasAlarm", (Integer) 1);
                    // The event zone is fixed here and does not follow the device default used for
                    // the calendar account.
                    values.put("eventTimezone", "Asia/Shanghai");
                    Uri eventUri = context.getContentResolver().insert(Uri.parse(CALENDER_EVENT_URL), values);
                    if (eventUri != null) {
                        ContentValues reminderValues = new ContentValues();
                        // The reminder links to the new event by the id parsed from its Uri.
                        // minutes is previousDate, so a value of 15 gives an alert 15 minutes
                        // before dtstart.
                        reminderValues.put("event_id", Long.valueOf(ContentUris.parseId(eventUri)));
                        reminderValues.put("minutes", Integer.valueOf(previousDate));
                        reminderValues.put("method", Integer.valueOf(CalendarContract.Reminders.METHOD_ALERT));
                        context.getContentResolver().insert(Uri.parse(CALENDER_REMINDER_URL), reminderValues);
                    }
                }
            }
        } else {
            ipChange.ipc$dispatch("addCalendarEvent.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;JJI)V", new Object[]{context, title, description, new Long(startDate), new Long(endDate), new Integer(previousDate)});
        }
    }

    /**
     * Reports onSucceed for the first event whose title equals title, and onFailed when none
     * matches; a null context or a null cursor calls neither callback.
     */
    public static void checkCalendarEvent(Context context, String title, CheckEventCallBack callBack) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (context != null) {
                // Reads every event with no selection, so the title match happens row by row here
                // and costs one pass over the whole table.
                Cursor cursor = context.getContentResolver().query(Uri.parse(CALENDER_EVENT_URL), null, null, null, null);
                if (cursor == null) {
                    return;
                }
                boolean found = false;
                try {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            String eventTitle = cursor.getString(cursor.getColumnIndex("title"));
                            // A null or empty title never matches, so once a cursor is returned
                            // the call ends in onFailed.
                            if (!TextUtils.isEmpty(title) && title.equals(eventTitle)) {
                                if (callBack != null) {
                                    callBack.onSucceed();
                                }
                                found = true;
                                break;
                            }
                            cursor.moveToNext();
                        }
                    }
                } catch (Throwable e) {
                    // a failed lookup is reported as not found
                }
                cursor.close();
                if (!found && callBack != null) {
                    callBack.onFailed();
                }
            }
        } else {
            ipChange.ipc$dispatch("checkCalendarEvent.(Landroid/content/Context;Ljava/lang/String;Lcom/taobao/sns/utils/CalendarReminderUtils$CheckEventCallBack;)V", new Object[]{context, title, callBack});
        }
    }

    /**
     * Removes every event whose title equals title, deleting each one by its _id; a null or empty
     * title deletes nothing.
     */
    public static void deleteCalendarEvent(Context context, String title) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (context != null) {
                Cursor cursor = context.getContentResolver().query(Uri.parse(CALENDER_EVENT_URL), null, null, null, null);
                if (cursor == null) {
                    if (cursor != null) {
                        cursor.close();
                        return;
                    }
                    return;
                }
                try {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            String eventTitle = cursor.getString(cursor.getColumnIndex("title"));
                            if (!TextUtils.isEmpty(title) && title.equals(eventTitle)) {
                                // Each delete targets the event's own Uri. A result of -1 ends the
                                // scan at once, and the finally block still closes the cursor.
                                if (context.getContentResolver().delete(ContentUris.withAppendedId(Uri.parse(CALENDER_EVENT_URL), (long) cursor.getInt(cursor.getColumnIndex("_id"))), null, null) == -1) {
                                    return;
                                }
                            }
                            cursor.moveToNext();
                        }
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        } else {
            ipChange.ipc$dispatch("deleteCalendarEvent.(Landroid/content/Context;Ljava/lang/String;)V", new Object[]{context, title});
        }
    }

    /**
     * Outcome of checkCalendarEvent: onSucceed when an event with the same title exists, onFailed
     * when none is found.
     */
    public interface CheckEventCallBack {
        void onFailed();

        void onSucceed();
    }

    /**
     * Outcome of the permission step in checkPerimissionAndAddEvent, not of the calendar inserts
     * themselves.
     */
    public interface AddEventCallBack {
        void onFailed();

        void onSucceed();
    }
}
