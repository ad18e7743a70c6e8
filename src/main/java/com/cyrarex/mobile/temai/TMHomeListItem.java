/*
 * Turns one brand entry of the home list JSON into display-ready fields: brand id, logo and name,
 * the new flag, a remaining-time label, three product pictures with price and discount labels, and
 * two wireless title strings. The raw entry is kept so getItemList can hand out a single product
 * later, tagged with the brand id.
 */
package com.cyrarex.mobile.temai;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import in.srain.cube.request.JsonData;

import java.util.ArrayList;

public class TMHomeListItem {

  /**
   * Fullwidth yuan sign placed before prices.
   */
  private static final String CMB = "\uFFE5";
  private static final String REMAIN = "剩余";
  private static final String DISCOUNT_PRE = "  ";
  private static final String DISCOUNT_POST = "折";
  public String id;
  public String logoUrl;
  public String title;
  public JsonData rawData;
  public boolean isNew;
  public SpannableString remainTime;
  public String picUrlG1;
  public String picUrlG2;
  public String picUrlG3;
  public SpannableString desG1;
  public SpannableString desG2;
  public SpannableString desG3;
  public String g4Left;
  public String g4Right;

  public TMHomeListItem(JsonData data) {
    rawData = data;
    id = data.optString("id");
    logoUrl = data.optJson("brand").optString("logo");
    title = data.optJson("brand").optString("name");
    isNew = data.optBoolean("new");
    String remainT = data.optString("leftTime");
    remainTime = new SpannableString(REMAIN + remainT);

    // Only the time value after the 剩余 prefix is coloured green.
    remainTime.setSpan(new ForegroundColorSpan(Color.parseColor("#4e8c57")), REMAIN.length(), remainTime.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    JsonData jsonData = data.optJson("itemList");
    // Groups 1 to 3 always read itemList indexes 0, 1 and 2; group 4 comes from the two title
    // fields instead.
    picUrlG1 = jsonData.optJson(0).optString("imgUrl");
    picUrlG2 = jsonData.optJson(1).optString("imgUrl");
    picUrlG3 = jsonData.optJson(2).optString("imgUrl");


    desG1 = buildDesForGroup1To3(jsonData.optJson(0));
    desG2 = buildDesForGroup1To3(jsonData.optJson(1));
    desG3 = buildDesForGroup1To3(jsonData.optJson(2));

    g4Left = data.optString("titleWireless");
    g4Right = data.optString("saleTitleWireless");
  }

  private SpannableString buildDesForGroup1To3(JsonData jsonData) {
    String pricePart1 = CMB + jsonData.optString("activityPrice");
    String pricePart2 = DISCOUNT_PRE + jsonData.optString("discount") + DISCOUNT_POST;
    SpannableString ret = new SpannableString(pricePart1 + pricePart2);
    ret.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, pricePart1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    // The discount span starts one character past the price, skipping the first of the two spaces;
    // activityPrice 99 and discount 8.5 give ￥99  8.5折 with grey over 0 to 3 and red over 4 to 9.
    ret.setSpan(new ForegroundColorSpan(Color.parseColor("#f34f2e")), pricePart1.length() + 1, ret.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    return ret;
  }

  /**
   * Returns null when index is negative or past the end; otherwise writes the brand id under the
   * item's id key before returning it.
   */
  public JsonData getItemList(int index) {
    JsonData partDes = rawData.optJson("itemList");
    ArrayList<JsonData> itemList = partDes.toArrayList();
    JsonData ret = null;
    if (itemList.size() > index && index >= 0) {
      ret = itemList.get(index);
      ret.put("id", id);
    }
    return ret;
  }

}
