/*
 * Unchecked exception for the data SDK. The three-argument constructor keeps code, msg and obj in
 * public fields and joins them into the message, while the other two constructors leave those
 * fields null.
 */
package com.taobao.message.datasdk.facade;

/**
 *
 * DataSDK统一异常
 *
 */
public class DataSDKRuntimeException extends RuntimeException {

  /**
   * 异常码
   */
  public String code ;

  /**
   * 错误信息
   */
  public String msg;

  /**
   * 存放自定义信息
   */
  public Object obj;

  public DataSDKRuntimeException(String message, Throwable cause) {
    super(message, cause);
  }

  public DataSDKRuntimeException(String message) {
    super(message);
  }

  public DataSDKRuntimeException(String code,String msg,Object obj){
    // For example, code "E1", msg "fail" and a null obj give the message "E1_fail_null".
    super(code+"_"+msg+"_"+obj);

    this.code = code;
    this.msg = msg;
    this.obj = obj;
  }
}
