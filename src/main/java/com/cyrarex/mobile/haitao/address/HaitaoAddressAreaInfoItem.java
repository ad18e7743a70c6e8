/*
 * One node of the area tree: the superclass builds this node's children from its "sub" array, and
 * cText and id hold the node's name and identifier.
 */
package com.cyrarex.mobile.haitao.address;

import in.srain.cube.request.JsonData;

public class HaitaoAddressAreaInfoItem extends HaitaoAddressAreaInfoItemContainer {

    public String cText;
    public String id;

    public HaitaoAddressAreaInfoItem(JsonData data) {
        super(data.optJson("sub"));
        cText = data.optString("cText");
        id = data.optString("id");
    }

}
