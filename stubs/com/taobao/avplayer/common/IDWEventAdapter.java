/* Stand-in for the video player's host-action hook (outside SDK, a device): the host app puts an item in the
   cart (and answers the callback) and opens addresses for the player. */
package com.taobao.avplayer.common;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.playercontrol.goodslist.IDWItemClickCallBack;

import java.util.HashMap;

public interface IDWEventAdapter {

    void addCart(DWContext context, IDWItemClickCallBack callback, HashMap<String, String> trackParams);

    void openUrl(String url);
}
