/*
 * Maps the response code of the claim API to a JfbResult carrying a message for the user, an image
 * resource, the claimed amount and a success flag. fillData starts from failure defaults and
 * overrides them for each known code; only code 10 marks success and reads the amount. Errors
 * while parsing yield null.
 */
package com.cyrarex.mobile.jfb.connetorhelper;

import com.cyrarex.mobile.jfb.data.JfbResult;
import com.cyrarex.mobile.mtop.EtaoMtopDataParser;
import com.taobao.etao.R;

import org.json.JSONObject;

public class JFBClainParser implements EtaoMtopDataParser {
  public static final String VERSION_KEY = "v";
  public static final String VERSION = "1.0";
  public static final String API_KEY = "api";
  public static final String API = "com.cyrarex.credit.get";

  private static final int JFB_NORMAL = R.drawable.ic_jfb_normal;
  private static final int JFB_DONE = R.drawable.ic_jfb_done;
  private static final int JFB_OUT = R.drawable.ic_jfb_out;

  private static final String JF_SOURCE_KEY = "jfSource";

  private String jfSourceValue = "0";

  @Override
  public Object parseData(JSONObject dataJson) {
    JfbResult result = null;
    try{
      result = new JfbResult();
      fillData(result, dataJson);
    }catch (Exception e) {
      e.printStackTrace();
      result = null;
    }
    return result;
  }

  private void fillData(JfbResult result,JSONObject jsonObject) {
    // optInt returns 0 when code is absent, and 0 falls through to the defaults: the generic
    // failure message and the normal image.
    int code = jsonObject.optInt("code");
    int amount = 0;
    String message = "领取失败，请稍后再试";
    int image = JFB_NORMAL;
    boolean success = false;
    // No case changes this, so every result is clickable.
    boolean clickable = true;
    switch (code) {
      case 10:
        success = true;
        image = JFB_DONE;
        // Only success reads amount; an amount of 5 gives the message 领取成功 集分宝+5.
        amount = jsonObject.optInt("amount");
        message = "领取成功 集分宝+" + amount;
        break;
      // Shown with the done image, but success stays false.
      case 2:
        // 亲，您今天已领取过集分宝
        image = JFB_DONE;
        message = "亲，您今天已领取过集分宝，请明天再来";
        break;
      case -4:
        // 没有绑定支付宝
        message = "亲，您的账号没有绑定支付宝，不能领取集分宝";
        break;
      case -6:
        // 已经领光
        image = JFB_OUT;
        message = "亲，今天集分宝已被领光，请明天早点来哦";
        break;
      case -7:
        // 领取暂停
        message = "亲，集分宝领取活动暂停，不能领取";
        break;
      case -8:
        // 频率太快
        message = "亲，您签到的速度太快啦，请稍后再试";
        break;
    }
    // All six fields are set on every path, defaults included.
    result.setJfbAmount(amount);
    result.setJfbClickable(clickable);
    result.setJfbCode(code);
    result.setJfbImage(image);
    result.setJfbMessage(message);
    result.setJfbSuccess(success);
  }
}
