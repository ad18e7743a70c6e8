/* Stand-in for the relationship SDK's follow request callback (outside SDK). */
package com.taobao.relationship.followinterface;

import java.util.HashMap;

public interface FollowMtopListener {
    void onBusSuccess(String api, long requestType, long extraData, HashMap<String, Object> extraInfo);

    void onBusFail(String api, long requestType, long extraData, HashMap<String, Object> extraInfo);
}
