/* Stand-in for the live SDK's EndEditItemMessage (outside SDK): the message that an item's editing has ended. */
package com.taobao.taolive.sdk.model.message;

public class EndEditItemMessage {
    public int status;
}
