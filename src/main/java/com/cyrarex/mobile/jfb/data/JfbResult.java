/*
 * Holds the outcome of a claim attempt as filled by the claim parser: whether it succeeded, the
 * raw response code, a message to show, a drawable resource id, the amount gained and whether the
 * control stays clickable.
 */
package com.cyrarex.mobile.jfb.data;

/**
 * 签到操作结果集.
 *
 */
public class JfbResult {
  private boolean jfbSuccess;
  /**
   * Raw code from the response, for example 10 on success or -6 when none are left.
   */
  private int jfbCode;
  private String jfbMessage;
  /**
   * A drawable resource id.
   */
  private int jfbImage;
  /**
   * Nonzero only after a successful claim.
   */
  private int jfbAmount;
  private boolean jfbClickable;

  public boolean isJfbSuccess() {
    return this.jfbSuccess;
  }

  public void setJfbSuccess(boolean jfbSuccess) {
    this.jfbSuccess = jfbSuccess;
  }

  public int getJfbCode() {
    return this.jfbCode;
  }

  public void setJfbCode(int jfbCode) {
    this.jfbCode = jfbCode;
  }

  public String getJfbMessage() {
    return this.jfbMessage;
  }

  public void setJfbMessage(String jfbMessage) {
    this.jfbMessage = jfbMessage;
  }

  public int getJfbAmount() {
    return this.jfbAmount;
  }

  public void setJfbAmount(int jfbAmount) {
    this.jfbAmount = jfbAmount;
  }

  public int getJfbImage() {
    return this.jfbImage;
  }

  public void setJfbImage(int jfbImage) {
    this.jfbImage = jfbImage;
  }

  public boolean isJfbClickable() {
    return this.jfbClickable;
  }

  public void setJfbClickable(boolean jfbClickable) {
    this.jfbClickable = jfbClickable;
  }
}
