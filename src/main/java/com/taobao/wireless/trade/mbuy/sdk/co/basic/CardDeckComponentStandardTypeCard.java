/*
 * Turns the "cells" array of a standard-type card's JSON into check-box item objects, reading the
 * cardData that the parent card class holds.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CardDeckComponentStandardTypeCard extends CardDeckComponentCard {
  public CardDeckComponentStandardTypeCard(JSONObject cardData) {
    super(cardData);
  }
  @Override
  public List<CardDeckComponentCheckBoxItemData> getCheckBoxItems() {
       JSONArray cardDeckCardCheckBoxItems = this.cardData.getJSONArray("cells");
       if (cardDeckCardCheckBoxItems != null && cardDeckCardCheckBoxItems.size() > 0) {
           int size = cardDeckCardCheckBoxItems.size();
           List<CardDeckComponentCheckBoxItemData> list = new ArrayList<CardDeckComponentCheckBoxItemData>(size);
           for (int i = 0; i < size; i++) {
               JSONObject cell = cardDeckCardCheckBoxItems.getJSONObject(i);
               String displayTitle = cell.getString("displayTitle");
               String realValue = cell.getString("realValue");
               String child = cell.getString("child");
               // Cells missing a displayTitle or realValue are skipped, so the list can be shorter
               // than the array, while child may be null and is stored as it is; for example,
               // three cells where one lacks realValue give two items.
               if (!TextUtils.isEmpty(displayTitle) && !TextUtils.isEmpty(realValue)) {
                   CardDeckComponentCheckBoxItemData itemData = new CardDeckComponentCheckBoxItemData();
                   itemData.setDisplayTitle(displayTitle);
                   itemData.setRealValue(realValue);
                   itemData.setChild(child);
                   list.add(itemData);

               }
           }
           return list;
       }
       // A missing or empty cells array gives null rather than an empty list, so callers must
       // check for null.
       return null;
   }
}
