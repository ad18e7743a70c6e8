/* Stand-in for the live SDK's AccountInfo (outside SDK): the broadcaster's account as the server
 * sends it (fields named as in the JSON). */
package com.taobao.taolive.sdk.model.common;

import java.io.Serializable;

public class AccountInfo implements Serializable {
    public String accountId;
    public String accountName;
    public String subAccountName;
    public String headImg;
    public String type;
    public boolean follow;
    public String accountInfoUrl;
    public String ratingPicUrl;
    public String shopName;
}
