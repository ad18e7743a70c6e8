/* Stand-in for the live SDK's TextMessage (outside SDK): a text message with its parameters. */
package com.taobao.taolive.sdk.model.message;

import java.util.Map;

public class TextMessage {
    public String message;
    public Map<String, String> params;
}
