/*
 * Static helpers that keep notification settings under keys "MSG_SWITCH_" + type, both in the
 * "ETAO_MSG_SWITCH" SharedPreferences file and in the in-memory map TaoApplication.msgSwitch.
 * Writes go to both stores; reads try the map first and fall back to preferences with MsgConst
 * defaults. Switch states are stored as the SWITCH_ON or SWITCH_OFF keys, and do-not-disturb times
 * as "HH:00" strings that getDNDHour turns back into hours. IsDNDLimits compares the current hour
 * with the saved range.
 */
package com.cyrarex.mobile.msgcenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;

import java.util.Calendar;
import java.util.TimeZone;

public class MsgUtil {
	public static boolean voiceIsOpen() {
		return getSwitchStatus(MsgConst.VOICE_SWITCH.getKey(), MsgConst.VOICE_SWITCH.getStatus());
	}

	public static boolean shockIsOpen() {
		return getSwitchStatus(MsgConst.SHOCK_SWITCH.getKey(), MsgConst.SHOCK_SWITCH.getStatus());
	}

	public static boolean DNDIsOpen() {
		return getSwitchStatus(MsgConst.DND_SWITCH.getKey(), MsgConst.DND_SWITCH.getStatus());
	}

	/**
	 * Range check with the end hour excluded: for 22 to 7 the range wraps, so hour 23 gives true
	 * and hour 7 gives false; for 9 to 18, hour 18 gives false.
	 */
	public static boolean IsDNDLimits() {
		// equal begin and end hours count as always limited
		boolean isLimit = true;
		// The hour is taken in fixed GMT+08:00, whatever the device time zone.
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00")); 
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int from = getDNDHour(getDNDBeginTime());
        int to = getDNDHour(getDNDEndTime());
        if(from!=to){
        	if(from>to){
        		isLimit = ((hour>=from) || (hour<to));
        	}else{
        		isLimit = ((hour>=from) && (hour<to));
        	}
        }
		return isLimit;
	}

	public static String getDNDBeginTime() {
		return getValue(MsgConst.DND_LIMITS_BEGIN.getKey(), MsgConst.DND_LIMITS_BEGIN.getMessage());
	}

	public static void setDNDBeginTime(String value) {
		setValue(MsgConst.DND_LIMITS_BEGIN.getKey(), value);
	}

	public static String getDNDEndTime() {
		return getValue(MsgConst.DND_LIMITS_END.getKey(), MsgConst.DND_LIMITS_END.getMessage());
	}

	public static void setDNDEndTime(String value) {
		setValue(MsgConst.DND_LIMITS_END.getKey(), value);
	}

	/**
	 * Makes two-digit hour strings, so 7 becomes "07:00" and 15 becomes "15:00", and getDNDHour
	 * can read the hour from the first two characters.
	 */
	public static String formateDNDTime(int value) {
		String DNDTimetime = "";
		if (value > 9) {
			DNDTimetime = value + ":00";
		} else {
			DNDTimetime = "0" + value + ":00";
		}
		return DNDTimetime;
	}

	/**
	 * An empty or null value gives 0. Otherwise the first two characters are parsed, so "07:00"
	 * gives 7; the string needs two leading digits.
	 */
	public static int getDNDHour(String value) {
		if (TextUtils.isEmpty(value)) {
			return 0;
		} else {
			return Integer.parseInt(value.substring(0, 2));
		}
	}

	private static void setSwitchStatus(String type, boolean isOpen) {
		String status;
		if (isOpen) {
			status = MsgConst.SWITCH_ON.getKey();
		} else {
			status = MsgConst.SWITCH_OFF.getKey();
		}
		SharedPreferences sp = TaoApplication.context.getSharedPreferences("ETAO_MSG_SWITCH", Context.MODE_PRIVATE);
		// commit writes the preference at once, and the map is then updated so later reads hit the
		// cached value.
		sp.edit().putString("MSG_SWITCH_" + type, status).commit();
		TaoApplication.msgSwitch.put("MSG_SWITCH_" + type, status);
	}

	/**
	 * isOpen is used only as the fallback default when the map has no entry; a cached value other
	 * than the SWITCH_OFF key counts as open.
	 */
	public static boolean getSwitchStatus(String type, boolean isOpen) {
		boolean isSwitchOpen = true;
		String status = TaoApplication.msgSwitch.get("MSG_SWITCH_" + type);
		if (TextUtils.isEmpty(status)) {
			isSwitchOpen = getSwitchStatusFromDB(type, isOpen);
		} else {
			if (MsgConst.SWITCH_OFF.getKey().equals(status)) {
				isSwitchOpen = false;
			} else {
				isSwitchOpen = true;
			}
		}
		return isSwitchOpen;
	}

	private static boolean getSwitchStatusFromDB(String type, boolean isOpen) {
		boolean isSwitchOpen = false;
		String defStatus;
		if (isOpen) {
			defStatus = MsgConst.SWITCH_ON.getKey();
		} else {
			defStatus = MsgConst.SWITCH_OFF.getKey();
		}
		SharedPreferences sp = TaoApplication.context.getSharedPreferences("ETAO_MSG_SWITCH", Context.MODE_PRIVATE);
		String status = sp.getString("MSG_SWITCH_" + type, defStatus);
		// A stored value that is empty or "0" means off, and anything else means on. The value
		// read here is not put into the map, so each call reads the preferences again until
		// something writes this key.
		if ((TextUtils.isEmpty(status)) || ("0".equals(status))) {
			isSwitchOpen = false;
		} else {
			isSwitchOpen = true;
		}
		return isSwitchOpen;
	}

	public static void setSwitchStatus(ImageView iv, boolean isOpen) {
		if (isOpen) {
			iv.setImageResource(R.drawable.ic_switch_on);
		} else {
			iv.setImageResource(R.drawable.ic_switch_off);
		}
	}

	/**
	 * Sets the image and also saves the state, unlike the two-argument overload, which only sets
	 * the image.
	 */
	public static void setSwitchStatus(ImageView iv, String type, boolean isOpen) {
		if (isOpen) {
			iv.setImageResource(R.drawable.ic_switch_on);
		} else {
			iv.setImageResource(R.drawable.ic_switch_off);
		}
		setSwitchStatus(type, isOpen);
	}

	/**
	 * Flips the saved state: it reads the current state (defaulting to SWITCH_ON's status), shows
	 * the opposite image, saves the opposite value and returns it.
	 */
	public static boolean setting(View v, String type) {
		boolean isOpen = getSwitchStatus(type, MsgConst.SWITCH_ON.getStatus());
		ImageView iv = (ImageView) v;
		if (isOpen) {
			iv.setImageResource(R.drawable.ic_switch_off);
			isOpen = false;
		} else {
			iv.setImageResource(R.drawable.ic_switch_on);
			isOpen = true;
		}
		setSwitchStatus(type, isOpen);
		return isOpen;
	}

	/**
	 * Uses the same file, key prefix and cache as the switch states, so time values and switch
	 * states share one namespace.
	 */
	private static void setValue(String type, String value) {
		SharedPreferences sp = TaoApplication.context.getSharedPreferences("ETAO_MSG_SWITCH", Context.MODE_PRIVATE);
		sp.edit().putString("MSG_SWITCH_" + type, value).commit();
		TaoApplication.msgSwitch.put("MSG_SWITCH_" + type, value);
	}

	/**
	 * An empty cached value falls back to preferences and then to defValue; the fallback result is
	 * not cached.
	 */
	private static String getValue(String type, String defValue) {
		String value = TaoApplication.msgSwitch.get("MSG_SWITCH_" + type);
		if (TextUtils.isEmpty(value)) {
			SharedPreferences sp = TaoApplication.context.getSharedPreferences("ETAO_MSG_SWITCH", Context.MODE_PRIVATE);
			value = sp.getString("MSG_SWITCH_" + type, defValue);
		}
		return value;
	}
}
