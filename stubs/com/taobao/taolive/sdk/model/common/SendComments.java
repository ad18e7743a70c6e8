/* Stand-in for the live SDK's SendComments (outside SDK): the answer to a sent comment. */
package com.taobao.taolive.sdk.model.common;

import java.io.Serializable;

public class SendComments implements Serializable {
}
