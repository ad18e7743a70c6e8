/*
 * Turns a UTF-8 server response into a login result, using ApiResponse to decide success and to
 * supply the data object and the error code and info.
 */
package com.taobao.android.ssologin;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaoSsoLoginResult extends SsoLoginResult{

    /**
     * Return code set when decoding or JSON access throws.
     */
    public static final String UNKNOWERR = "unknow_err";
    public static final String SERVICE_BUSY_INFO = "service busy";

    public String mSid = null;
    public String mNick = null;
    public String mEcode = null;
    public String mUserid = null;
    public String mTopsession = null;
    public String mLoginTime = null;
    public String[] mCookie = null;
    public boolean mIsSuccess = false;

    @Override
    public boolean isSuccess() {
        return mIsSuccess;
    }

    public static class Cookie {
        public String mName;
        public String mValue;
        public int mVersion;
        public String mDomain;
        public int mMaxAge;
        public boolean mSecure;
    }

    public static TaoSsoLoginResult parser(byte[] data){
        TaoSsoLoginResult ssoRet = new TaoSsoLoginResult();
        try{
            String strContent = new String(data, "utf-8");
            ApiResponse respose = new ApiResponse();
            // Only a successful response fills the fields, and each field is copied only if its
            // key is present, so absent keys stay null.
            if(respose.parseResult(strContent).success){
                ssoRet.mIsSuccess = true;
                JSONObject jData = respose.data;
                if(jData.has("sid")){
                    ssoRet.mSid = jData.getString("sid");
                }
                if(jData.has("loginTime")){
                    ssoRet.mLoginTime = jData.getString("loginTime");
                }
                if(jData.has("nick")){
                    // The nick arrives HTML-escaped and is unescaped before it is stored.
                    ssoRet.mNick = StringEscapeUtil.unescapeHtml(jData.getString("nick"));
                }
                if(jData.has("ecode")){
                    ssoRet.mEcode = jData.getString("ecode");
                }
                if(jData.has("topSession")){
                    ssoRet.mTopsession = jData.getString("topSession");
                }
                if(jData.has("userId")){
                    ssoRet.mUserid = jData.getString("userId");
                }
                if(jData.has("loginCookie")){
                    JSONArray cookieLists = jData.getJSONArray("loginCookie");
                    // Each entry of the loginCookie array is kept as a raw string; an empty array
                    // gives an empty array, not null.
                    String[] cookies = new String[cookieLists.length()];
                    for(int i=0; i<cookieLists.length(); i++) {
                        cookies[i] = new String(cookieLists.getString(i));
                    }
                    ssoRet.mCookie = cookies;

                }
            }
            // Return code and info are copied for failed responses too, so callers can read the
            // reason when isSuccess is false.
            ssoRet.mRetCode = respose.errCode;
            ssoRet.mRetInfo = respose.errInfo;
        }catch(Exception e){
            // An exception thrown after mIsSuccess was set leaves it true, along with whatever
            // fields were read so far, while the return code becomes UNKNOWERR.
            e.printStackTrace();
            ssoRet.mRetCode = UNKNOWERR;
        }
        return ssoRet;
    }
}
