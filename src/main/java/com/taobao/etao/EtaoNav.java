/*
 * Maps the AliNavServiceInterface navigation API onto the IRouter service. from() returns a new
 * builder. Its with/forResult setters record options on that builder, and toUri passes the URI
 * string, the stored bundle and the request code to IRouter.gotoPage. Navigation returns false
 * when no IRouter service is available.
 */
package com.taobao.etao;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IRouter;
import telnenor.com.unwbase.tools.UNWLog;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.AliNavInterface;
import com.taobao.android.AliNavServiceInterface;

public class EtaoNav implements AliNavServiceInterface {
    @Override
    public AliNavInterface from(Context activityIns) {
        // The Context argument is not passed on. A new builder per call keeps options from one
        // navigation out of the next.
        return new EtaoNav.JumpImpl();
    }

    public class JumpImpl implements  AliNavInterface {

        private String category;
        private Bundle bundle;
        private int flag;
        private int requestCode;

        private IRouter router;

        public JumpImpl(){
            // The router is looked up once, when the builder is built. It may be null, and each
            // toUri call checks for that before navigating.
            this.router = UNWManager.getInstance().getService(IRouter.class);
        }
        @Override
        public AliNavInterface withCategory(String category) {
            this.category = category;
            return this;
        }

        @Override
        public AliNavInterface withExtras(Bundle bundle) {
            this.bundle = bundle;
            return this;
        }

        @Override
        public AliNavInterface withFlags(int flag) {
            this.flag = flag;
            return this;
        }

        @Override
        public AliNavInterface forResult(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        @Override
        public boolean toUri(String uriString) {
            if(router == null){
                return false;
            }
            UNWLog.error("UNWCart","toUri:" + uriString);
            // If forResult was never called, requestCode is 0. If withExtras was never called, the
            // bundle is null.
            router.gotoPage(uriString,this.bundle,this.requestCode);
            return true;
        }

        @Override
        public boolean toUri(Uri uri) {
            // A null Uri returns false before anything is logged or routed.
            if(uri == null){
                return false;
            }
            UNWLog.error("UNWCart","toUri:" + uri.toString());
            if(router == null){
                return false;
            }
            router.gotoPage(uri.toString(),this.bundle,this.requestCode);
            return true;
        }

        @Override
        public Uri createPostUri(String s, JSONObject jsonObject) {
            if(TextUtils.isEmpty(s)){
                return null;
            }
            // Returns null for null or empty input. Otherwise it returns the parsed Uri, and any
            // Throwable raised while parsing is turned into null.
            try {
                Uri uri = Uri.parse(s);
                return uri;
            } catch (Throwable e) {
                return null;
            }
        }
    }
}
