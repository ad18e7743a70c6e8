/* Stand-in for the IM SDK's channel-level account (outside SDK): the signed-in IM user as the
 * message channel knows it, by long id (with the app prefix) and by account id. */
package com.alibaba.mobileim.channel;

public class EgoAccount {

    private final String egoId;
    private final String id;

    public EgoAccount(String egoId, String id) {
        this.egoId = egoId;
        this.id = id;
    }

    public String getEgoId() {
        return egoId;
    }

    public String getID() {
        return id;
    }
}
