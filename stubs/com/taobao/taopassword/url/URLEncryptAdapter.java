/* Stand-in for the share-password SDK's link signer interface (outside SDK, security): signs a link; getSign gives
   the signature of the last link signed. */
package com.taobao.taopassword.url;

public interface URLEncryptAdapter {

    String encryptURL(String url);

    String getSign();
}
