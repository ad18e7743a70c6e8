/* Stand-in for the live SDK's ShareGoodMessage (outside SDK): one item the anchor shares. */
package com.taobao.taolive.sdk.model.message;

import java.util.Map;

public class ShareGoodMessage {
    public String itemId;
    public String itemName;
    public String itemPic;
    public String itemPrice;
    public String itemUrl;
    public String itemH5TaokeUrl;
    public String buyCount;
    public String isDuplicate;
    public Map<String, String> extendVal;
}
