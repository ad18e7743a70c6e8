/* Stand-in for the live SDK's LiveEndMessage (outside SDK): the message that the live show has ended. */
package com.taobao.taolive.sdk.model.message;

public class LiveEndMessage {
}
