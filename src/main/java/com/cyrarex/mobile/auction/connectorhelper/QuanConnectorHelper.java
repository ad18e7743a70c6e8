/*
 * Sends a coupon-claim request, with the seller id, coupon id and source as data, through
 * ETaoMTopSimpleRequest, and passes the reply to the caller's handler.
 */
package com.cyrarex.mobile.auction.connectorhelper;

import com.cyrarex.mobile.common.request.ETaoMTopSimpleRequest;
import com.cyrarex.mobile.mtop.MtopApiInfo;

import in.srain.cube.request.RequestJsonHandler;

import java.util.HashMap;

public class QuanConnectorHelper {

    private static final String SELLER_ID_KEY = "sellerId";

    private static final String QUAN_ID_KEY = "quanId";

    private static final String SOURCE_KEY = "source";

    public static void claimQuan(String sellerId, String quanId, String source,
            RequestJsonHandler handler) {
        HashMap<String, String> data = new HashMap<String, String>();
        // String.valueOf turns a null argument into the text "null" rather than skipping the key.
        data.put(SELLER_ID_KEY, String.valueOf(sellerId));
        data.put(QUAN_ID_KEY, String.valueOf(quanId));
        data.put(SOURCE_KEY, String.valueOf(source));

        new ETaoMTopSimpleRequest<>(handler).setData(data)
                .setApiInfo(MtopApiInfo.CLAIM_QUAN)
                .send();
    }

}
