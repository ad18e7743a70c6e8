/*
 * Holds the texts, layout flags and button callbacks for a dialog whose callbacks are typed
 * PrivacyDialog.PrivacyCallBack. Values are set through setters and read back through matching
 * getters. Every setter except setSpanModels returns this, so calls can be chained. No method
 * checks, copies or combines its input, and each method first passes its call to $ipChange when
 * that field is set. SpanModel pairs a span string with a jump URL for the list form of that data.
 */
package com.taobao.privacy;

import android.view.Gravity;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

public class PrivacyConfig {

  /**
   * When non-null, every accessor below returns whatever this object's dispatch returns for the
   * method's signature string, skipping the field access.
   */
  public static transient volatile IpChange $ipChange;
  /**
   * All String fields start as null and stay null until their setter is called.
   */
  private String content;
  private String jumpUrl;
  private String leftText;
  private String rightText;
  private String spanStr;
  private String title;
  /**
   * False until setVertical(true) is called.
   */
  private boolean isVertical;
  /**
   * Null until setSpanModels is called. The list passed in is kept by reference, so later changes
   * to it show through getSpanModels.
   */
  private List<SpanModel> spanModels;
  /**
   * Either callback may stay null. Nothing here requires one to be set.
   */
  private PrivacyDialog.PrivacyCallBack leftCallback;
  private PrivacyDialog.PrivacyCallBack rightCallback;
  /**
   * Defaults to Gravity.CENTER. Any int is accepted by setContentGravity.
   */
  private int contentGravity = Gravity.CENTER;

  public PrivacyConfig setTitle(String title) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      return (PrivacyConfig) ipChange.ipc$dispatch("setTitle.(Ljava/lang/String;)Lcom/taobao/privacy/PrivacyConfig;", new Object[]{this, title});
    }
    this.title = title;
    return this;
  }

  /**
   * Returns void, unlike the other setters, so it cannot sit in the middle of a chain.
   */
  public void setSpanModels(List<SpanModel> spanModels) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("setSpanModels.(Ljava/util/List;)V", new Object[]{this, spanModels});
      return;
    }
    this.spanModels = spanModels;
  }

  public List<SpanModel> getSpanModels() {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      return (List) ipChange.ipc$dispatch("getSpanModels.()Ljava/util/List;", new Object[]{this});
    }
    return spanModels;
  }

  public String getTitle() {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      return (String) ipChange.ipc$dispatch("getTitle.()Ljava/lang/String;", new Object[]{this});
    }
    return title;
  }

  public PrivacyConfig setContent(String content) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      return (PrivacyConfig) ipChange.ipc$dispatch("setContent.(Ljava/lang/String;)Lcom/taobao/privacy/PrivacyConfig;", new Object[]{this, content});
    }
    this.content = content;
    return this;
  }

  public String getContent() {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      return (String) ipChange.ipc$dispatch("getContent.()Ljava/lang/String;", new Object[]{this});
    }
    return content;
  }

  /**
   * When forwarding, the primitive argument is boxed into a Boolean so it fits the Object array.
   */
  public PrivacyConfig setVertical(boolean vertical) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      return (PrivacyConfig) ipChange.ipc$dispatch("setVertical.(Z)Lcom/taobao/privacy/PrivacyConfig;", new Object[]{this, new Boolean(vertical)});
    }
    isVertical = vertical;
    return this;
  }

  public boolean isVertical() {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      return ((Boolean) ipChange.ipc$dispatch("isVertical.()Z", new Object[]{this})).booleanValue();
    }
    return isVertical;
  }

  public PrivacyConfig setLeftCallback(PrivacyDialog.PrivacyCallBack callBack) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      return (PrivacyConfig) ipChange.ipc$dispatch("setLeftCallback.(Lcom/taobao/privacy/PrivacyDialog$PrivacyCallBack;)Lcom/taobao/privacy/PrivacyConfig;", new Object[]{this, callBack});
    }
    this.leftCallback = callBack;
    return this;
  }

  public PrivacyConfig setRightCallback(PrivacyDialog.PrivacyCallBack callBack) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      return (PrivacyConfig) ipChange.ipc$dispatch("setRightCallback.(Lcom/taobao/privacy/PrivacyDialog$PrivacyCallBack;)Lcom/taobao/privacy/PrivacyConfig;", new Object[]{this, callBack});
    }
    this.rightCallback = callBack;
    return this;
  }

  public PrivacyConfig setRightText(String rightText) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      return (PrivacyConfig) ipChange.ipc$dispatch("setRightText.(Ljava/lang/String;)Lcom/taobao/privacy/PrivacyConfig;", new Object[]{this, rightText});
    }
    this.rightText = rightText;
    return this;
  }

  /**
   * spanStr and jumpUrl at this level are a single pair stored beside the spanModels list. Nothing
   * in this class links or reconciles the two forms.
   */
  public PrivacyConfig setSpanStr(String spanStr) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      return (PrivacyConfig) ipChange.ipc$dispatch("setSpanStr.(Ljava/lang/String;)Lcom/taobao/privacy/PrivacyConfig;", new Object[]{this, spanStr});
    }
    this.spanStr = spanStr;
    return this;
  }

  public PrivacyConfig setJumpUrl(String jumpUrl) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      return (PrivacyConfig) ipChange.ipc$dispatch("setJumpUrl.(Ljava/lang/String;)Lcom/taobao/privacy/PrivacyConfig;", new Object[]{this, jumpUrl});
    }
    this.jumpUrl = jumpUrl;
    return this;
  }

  public PrivacyConfig setLeftText(String leftText) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      return (PrivacyConfig) ipChange.ipc$dispatch("setLeftText.(Ljava/lang/String;)Lcom/taobao/privacy/PrivacyConfig;", new Object[]{this, leftText});
    }
    this.leftText = leftText;
    return this;
  }

  public String getSpanStr() {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      return (String) ipChange.ipc$dispatch("getSpanStr.()Ljava/lang/String;", new Object[]{this});
    }
    return spanStr;
  }

  public String getJumpUrl() {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      return (String) ipChange.ipc$dispatch("getJumpUrl.()Ljava/lang/String;", new Object[]{this});
    }
    return jumpUrl;
  }

  public PrivacyDialog.PrivacyCallBack getLeftCallback() {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      return (PrivacyDialog.PrivacyCallBack) ipChange.ipc$dispatch("getLeftCallback.()Lcom/taobao/privacy/PrivacyDialog$PrivacyCallBack;", new Object[]{this});
    }
    return leftCallback;
  }

  public String getLeftText() {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      return (String) ipChange.ipc$dispatch("getLeftText.()Ljava/lang/String;", new Object[]{this});
    }
    return leftText;
  }

  public PrivacyDialog.PrivacyCallBack getRightCallback() {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      return (PrivacyDialog.PrivacyCallBack) ipChange.ipc$dispatch("getRightCallback.()Lcom/taobao/privacy/PrivacyDialog$PrivacyCallBack;", new Object[]{this});
    }
    return rightCallback;
  }

  public String getRightText() {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      return (String) ipChange.ipc$dispatch("getRightText.()Ljava/lang/String;", new Object[]{this});
    }
    return rightText;
  }

  /**
   * The int is boxed into an Integer for forwarding. Locally it is stored without range checks.
   */
  public PrivacyConfig setContentGravity(int contentGravity) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      return (PrivacyConfig) ipChange.ipc$dispatch("setContentGravity.(I)Lcom/taobao/privacy/PrivacyConfig;", new Object[]{this, new Integer(contentGravity)});
    }
    this.contentGravity = contentGravity;
    return this;
  }

  /**
   * The forwarded result is read as a Number and narrowed with intValue().
   */
  public int getContentGravity() {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      return ((Number) ipChange.ipc$dispatch("getContentGravity.()I", new Object[]{this})).intValue();
    }
    return contentGravity;
  }

  /**
   * A plain holder with public fields and no accessors. Both fields are null until assigned, and
   * its own $ipChange is unused by any method here.
   */
  public static class SpanModel {
    public static transient volatile IpChange $ipChange;
    public String jumpUrl;
    public String spanStr;
  }
}
