/* Stand-in for the share-password SDK's share settings (outside SDK, security): the link signer. The signing key
   is not in this build, so the default signer leaves links unsigned and gives an empty signature, which matches no
   signed link: every signed link fails verification unless the app sets a real signer. */
package com.taobao.taopassword.config;

import com.taobao.taopassword.url.URLEncryptAdapter;

public class TPShareConfig {

    private static URLEncryptAdapter urlEncryptAdapter = new URLEncryptAdapter() {
        @Override
        public String encryptURL(String url) {
            return url;
        }

        @Override
        public String getSign() {
            return "";
        }
    };

    public static URLEncryptAdapter getURLEncryptAdapter() {
        return urlEncryptAdapter;
    }

    public static void setURLEncryptAdapter(URLEncryptAdapter adapter) {
        urlEncryptAdapter = adapter;
    }
}
