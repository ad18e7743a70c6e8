/*
 * Converts the Map stored in a folder's data to and from JSON text with fastjson, for use by
 * FolderModelDao. A null map becomes null, and a null or empty string becomes null. Any other
 * value is written with JSONObject.toJSONString and read back with JSON.parseObject. Both methods
 * forward to $ipChange when it is set.
 */
package com.taobao.message.tree.db.orm;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import org.greenrobot.greendao.converter.PropertyConverter;

public class MapConvert implements PropertyConverter<Map, String> {

  public static transient volatile IpChange $ipChange;

  @Override
  public Map convertToEntityProperty(String databaseValue) {
    IpChange change = $ipChange;
    if (change != null) {
      return (Map) change.ipc$dispatch(
          "convertToEntityProperty.(Ljava/lang/String;)Ljava/util/Map;",
          new Object[]{this, databaseValue});
    }

    // Both null and "" come back as null, so an empty DATA value reads as no map rather than an
    // empty one.
    if (TextUtils.isEmpty(databaseValue)) {
      return null;
    }
    Map result = JSON.parseObject(databaseValue, Map.class);
    return result;
  }

  @Override
  public String convertToDatabaseValue(Map entityProperty) {
    IpChange change = $ipChange;
    if (change != null) {
      return (String) change.ipc$dispatch(
          "convertToDatabaseValue.(Ljava/util/Map;)Ljava/lang/String;",
          new Object[]{this, entityProperty});
    }

    // Returning null here makes no value for DATA, though FolderModelDao already skips null maps
    // itself.
    if (null == entityProperty) {
      return null;
    }
    String result = JSONObject.toJSONString(entityProperty);
    return result;
  }

}
