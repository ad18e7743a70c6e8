/*
 * Holds one banner entry read from a JSON object: title, picture URL, target URL, login and
 * toolbar flags, name and platform, of which only title, picture URL and target URL have getters.
 */
package com.cyrarex.mobile.feedstream.will;

import in.srain.cube.request.JsonData;

public class BannerItemData {

  private String mTitle;
  private String mPicUrl;
  private String mUrl;
  private boolean mNeedLogin;
  private String mName;
  private boolean mHideWebToolBar;
  private int mPlatform;

  public BannerItemData(JsonData data) {
    mTitle = data.optString("title");
    mPicUrl = data.optString("picUrl");
    mUrl = data.optString("url");
    mNeedLogin = data.optBoolean("needLogin");
    mName = data.optString("name");
    mHideWebToolBar = data.optBoolean("hideWebToolbar");
    mPlatform = data.optInt("platform");
  }

  public String getTitle() {
    return mTitle;
  }

  public String getPicUrl() {
    return mPicUrl;
  }

  public String getUrl() {
    return mUrl;
  }
}
