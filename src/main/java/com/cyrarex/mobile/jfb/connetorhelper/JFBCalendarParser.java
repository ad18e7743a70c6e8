/*
 * Turns the JSON body of the calendar API response into a JfbCalendarResult, with one JFBCalendar
 * for each array entry that has a date, an amount other than "0", and a date DateUtil converts.
 * parseData returns a result object even when parsing fails. If the creditDrawCalandar array is
 * missing, or an error other than JSONException escapes the loop, the result's list stays null.
 */
package com.cyrarex.mobile.jfb.connetorhelper;

import android.text.TextUtils;

import com.cyrarex.mobile.jfb.data.JfbCalendarResult;
import com.cyrarex.mobile.mtop.EtaoMtopDataParser;
import com.cyrarex.util.DateUtil;
import com.taobao.etao.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JFBCalendarParser implements EtaoMtopDataParser {
  /**
   * Key and value pairs that name the remote API and its version.
   */
  public static final String VERSION_KEY = "v";
  public static final String VERSION = "1.0";
  public static final String API_KEY = "api";
  public static final String API = "com.cyrarex.credit.draw.calendar";

  private static final int JFB_NORMAL = R.drawable.ic_jfb_normal;
  private static final int JFB_DONE = R.drawable.ic_jfb_done;
  private static final int JFB_OUT = R.drawable.ic_jfb_out;

  @Override
  public Object parseData(JSONObject dataJson) {
    JfbCalendarResult result = new JfbCalendarResult();
    try{
      fillData(result, dataJson);
    }catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  private void fillData(JfbCalendarResult result, JSONObject dataObj) {
    // The key is spelled creditDrawCalandar and is matched as is; a missing or non-array value
    // gives null.
    JSONArray jfbArray = dataObj.optJSONArray("creditDrawCalandar");
    if (jfbArray != null) {
      List<JfbCalendarResult.JFBCalendar> calendarList = new ArrayList<JfbCalendarResult.JFBCalendar>();
      for (int i = 0; i < jfbArray.length(); i++) {
        try {
          // A non-object entry throws ClassCastException, which is not caught here and ends
          // parsing of the whole array.
          JSONObject obj = (JSONObject) jfbArray.get(i);
          String dateStr = obj.optString("date");
          String amount = obj.optString("amount");
          String hasSign = obj.optString("hasSign");
          String has8Sign = obj.optString("has8Sign");
          // optString returns an empty string for absent keys, so entries missing a date or amount
          // are dropped here.
          if (!TextUtils.isEmpty(dateStr) && !TextUtils.isEmpty(amount)&&!amount.equals("0")) {
            Date date = DateUtil.convertStrToDate(dateStr);
            // Entries whose date string DateUtil does not convert are skipped.
            if (date != null) {
              // JFBCalendar is an inner class that needs an enclosing instance, so it is built
              // through the result.
              JfbCalendarResult.JFBCalendar item = result.buildJFBCalendar();
              item.setAmount(amount);
              item.setDate(date);
              // Both sign flags are stored as raw strings, empty when absent.
              item.setHas8Sign(has8Sign);
              item.setHasSign(hasSign);
              calendarList.add(item);
            }
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
      result.setCalendarList(calendarList);
    }
  }
}
