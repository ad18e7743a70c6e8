/*
 * Parses the sign-in status API response into a JfbCheckResult by matching the systemStatus and
 * userStatus strings against the enum codes and reading persisDays. Any exception while parsing is
 * logged and null is returned, so callers must handle a null result.
 */
package com.cyrarex.mobile.jfb.connetorhelper;

import android.text.TextUtils;
import android.util.Log;

import com.cyrarex.mobile.jfb.data.JfbCheckResult;
import com.cyrarex.mobile.mtop.EtaoMtopDataParser;
import com.taobao.etao.R;

import org.json.JSONObject;

public class JFBCheckParser implements EtaoMtopDataParser {
  public static final String VERSION_KEY = "v";
  public static final String VERSION = "1.0";
  public static final String API_KEY = "api";
  public static final String API = "com.cyrarex.credit.draw.status";

  private static final int JFB_NORMAL = R.drawable.ic_jfb_normal;
  private static final int JFB_DONE = R.drawable.ic_jfb_done;
  private static final int JFB_OUT = R.drawable.ic_jfb_out;

  @Override
  public Object parseData(JSONObject dataObj) {
    JfbCheckResult result = null;
    try{
      result = new JfbCheckResult();
      fillData(result, dataObj);
    }catch (Exception e) {
      Log.e("JFBCheckConnectorHelper().syncPaser", "签到状态查询接口", e);
      result = null;
    }
    return result;
  }

  private void fillData(JfbCheckResult result, JSONObject dataObj) {
    String systemStatus = dataObj.optString("systemStatus");
    if (!TextUtils.isEmpty(systemStatus)) {
      // A value that matches no code, such as "3", leaves systemStatus null; the loop runs past a
      // match, but the codes are distinct.
      for(JfbCheckResult.SystemStatus status : JfbCheckResult.SystemStatus.values()){
        if(status.getCode().equals(systemStatus))
          result.setSystemStatus(status);
      }
    }
    String userStatus = dataObj.optString("userStatus");
    if (!TextUtils.isEmpty(userStatus)) {
      for(JfbCheckResult.UserStatus status : JfbCheckResult.UserStatus.values()){
        // Same matching as above; "1", for example, selects USER_STATE_ALREADY.
        if(status.getCode().equals(userStatus))
          result.setUserStatus(status);
      }
    }
    // optInt gives 0 when persisDays is absent or not numeric.
    int persisDays = dataObj.optInt("persisDays");
    result.setPersisDays(persisDays);
  }
}
