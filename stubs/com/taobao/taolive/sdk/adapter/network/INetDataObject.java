/* Stand-in for the live SDK's INetDataObject (outside SDK): marks a request object (API_NAME, VERSION, NEED_ECODE,
 * NEED_SESSION and the parameters as fields) or a reply's data object. */
package com.taobao.taolive.sdk.adapter.network;

import java.io.Serializable;

public interface INetDataObject extends Serializable {
}
