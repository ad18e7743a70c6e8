/*
 * Holds the outcome of an ID-card upload: string codes naming which card sides exist, plus the
 * result code and message.
 */
package com.cyrarex.mobile.haitao.dao;

public class UpLoadIDCardResult {
  /**
   * 正面
   */
  public static final String IDENTITY_CODE_FRONT = "0";

  /**
   * 反面
   */
  public static final String IDENTITY_CODE_BACK = "1";

  /**
   * 正反面
   */
  public static final String IDENTITY_CODE_ALL = "2";
  
  /**
   * 什么都没有
   */
  public static final String IDENTITY_CODE_NONE = "-1";

  public String resultCode = "";
  public String resultInfo = "";
}
