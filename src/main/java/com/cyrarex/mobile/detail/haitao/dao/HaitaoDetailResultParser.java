/*
 * Turns item-detail JSON into a HaiTaoDetailResult, either directly through parseData or from a
 * raw string through resultHandler, which unwraps "data" first. After copying the item fields it
 * walks the SKU list. It builds the ordered SKU keys, the values seen per key, a lookup from a
 * comma-joined value tuple to its SkuInfo, and, for each value, the other values it appears with.
 */
package com.cyrarex.mobile.detail.haitao.dao;

import android.text.TextUtils;

import com.cyrarex.mobile.haitao.util.request.Request;
import com.cyrarex.mobile.mtop.EtaoMtopDataParser;
import com.cyrarex.util.EtaoJSONArray;
import com.cyrarex.util.EtaoJSONObject;
import com.cyrarex.util.NumberUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class HaitaoDetailResultParser implements EtaoMtopDataParser, Request.HttpResultHandle {

  @Override
  public Object parseData(JSONObject ori) {

    EtaoJSONObject object = new EtaoJSONObject(ori);
    HaiTaoDetailResult result = new HaiTaoDetailResult();
    HaiTaoDetailResult.PlusResult plusResult = new HaiTaoDetailResult.PlusResult();
    JSONObject plusObj = object.optJSONObject("plusResult");
    plusResult.resultCode = NumberUtil.toInt(plusObj.optString("resultCode"), 0);
    plusResult.resultInfo = plusObj.optString("resultInfo");
    result.plusResult = plusResult;
    // Item fields are read only when resultCode is at most 2000 or at least 4000. A code such as
    // 3000 returns just plusResult and the defaults.
    if (plusResult.resultCode <= 2000 || plusResult.resultCode >= 4000) {

      object = object.optEtaoJSONObject("result");
      EtaoJSONArray picArray = object.optJSONArray("itemPicGroup");
      List<String> picList = new ArrayList<String>();
      for (int i = 0; i < picArray.length(); i++) {

        // The first picture also becomes picUrl and stays in picGroup.
        if (i == 0) {
          result.picUrl = picArray.optString(i);
        }
        picList.add(picArray.optString(i));
      }
      result.stock = NumberUtil.toInt(object.optString("stock"), 0);
      result.maxBuyCount = NumberUtil.toInt(object.optString("maxBuyCount"), 0);
      result.picGroup = picList;
      result.title = object.optString("titleCn");
      result.outerCNPrice = object.optString("itemCNYPrice");
      result.outerUSPrice = object.optString("itemPrice");
      result.innerCNPrice = object.optString("referencePrice");
      result.disCount = object.optString("itemDiscount");
      result.sellerName = object.optString("shopName");
      result.logo = object.optString("logo");
      result.weight = object.optString("weightDesc");
      result.itemDetail = object.optString("itemDetail");
      result.transferSpeed = object.optString("transSpeedInfo");
      result.transferFee = object.optString("transferFee");
      result.exchangeRate = object.optString("exchangeRate");

      result.shareUrl = object.optString("shareUrl");


      JSONObject skuCNNameMap = object.optJSONObject("skuCHName");
      Iterator<?> nameIt = skuCNNameMap.keys();
      while (nameIt.hasNext()) {
        String nameKey = nameIt.next().toString();
        result.skuCNName.put(nameKey, skuCNNameMap.optString(nameKey));
      }

      List<HaiTaoDetailResult.SkuInfo> skuInfoList = new ArrayList<HaiTaoDetailResult.SkuInfo>();
      EtaoJSONArray skuArray = object.optJSONArray("skuList");
      // tempKey holds one slot per allSkuKey entry, in the same order, and is reused for every
      // SKU. Slots are blanked first, so a SKU lacking a key leaves that slot empty.
      List<String> tempKey = new ArrayList<String>();
      for (int j = 0; j < skuArray.length(); j++) {
        HaiTaoDetailResult.SkuInfo info = new HaiTaoDetailResult.SkuInfo();
        object = skuArray.optJSONObject(j);
        info.itemId = object.optString("itemId");
        info.skuId = object.optString("skuId");
        info.skuPrice = object.optString("skuPrice");
        info.skuImg = object.optString("pictureUrl");
        info.stock = object.optString("stock");
        info.weight = object.optString("weightDesc");
        info.skuTransportFee = object.optString("skuTransportFee");

        // 清空上一个sku的取值
        for (int k = 0; k < tempKey.size(); k++) {
          tempKey.set(k, "");
        }

        try {
          JSONObject infoObj = new JSONObject(object.optString("skuInfo"));
          Iterator<?> it = infoObj.keys();
          //key值也就是skukey
          Set<String> addAll = new HashSet<String>();
          while (it.hasNext()) {
            // A new key is appended to allSkuKey and gets a new slot, so its position stays fixed
            // for later SKUs whatever order the JSON keys come in.
            String key = it.next().toString();
            String value = infoObj.optString(key);
            if (!result.allSkuKey.contains(key)) {
              result.allSkuKey.add(key);
              tempKey.add("");
            }
            addAll.add(value);
            result.allCategory.add(value);
            int index = result.allSkuKey.indexOf(key);
            if (result.allSkuMap.containsKey(key)) {
              List<String> temp = result.allSkuMap.get(key);
              if (!temp.contains(value)) {
                temp.add(value);
              }
              result.allSkuMap.put(key, temp);
              tempKey.set(index, value);
            } else {
              List<String> temp = new ArrayList<String>();
              temp.add(value);
              result.allSkuMap.put(key, temp);
              tempKey.set(index, value);
            }
          }

          if(!"0".equals(info.stock)) {

            // Example: the first SKU {color:red, size:M} is stored under "red,M"; a later SKU with
            // only color blue is stored under "blue,". SKUs with stock "0" still add their keys
            // and values above but get no entry here.
            String tempSkuKey = TextUtils.join(",",tempKey);
            result.valueMap.put(tempSkuKey, info);
            //筛选出关联的
            for (String tempCategory : addAll) {
              // Each value is linked to the other values of the same SKU, merged across SKUs:
              // red,M then red,L give red→{M,L}, M→{red}, L→{red}.
              Set<String> myRelation = new HashSet<String>(addAll);
              myRelation.remove(tempCategory);
              if (result.cateGeryRelation.get(tempCategory) == null) {
                result.cateGeryRelation.put(tempCategory, myRelation);
              } else {
                Set<String> existRelation = result.cateGeryRelation.get(tempCategory);
                existRelation.addAll(myRelation);
              }
            }
          }
        } catch (JSONException e) {
          // An skuInfo that is not valid JSON leaves that SKU out of the lookup maps, and parsing
          // continues with the next SKU.
          e.printStackTrace();
        }
        skuInfoList.add(info);
      }
    }
    return result;
  }

  /**
   * Parses the string, takes its "data" object and hands it to parseData. Input that is not valid
   * JSON returns null.
   */
  @Override
  public Object resultHandler(String json) {
    Object result = null;
    try {
      JSONObject jo = new JSONObject(json);
      jo = jo.optJSONObject("data");
      result = parseData(jo);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return result;
  }
}
