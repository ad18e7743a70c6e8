/* Stand-in for the live SDK's NetBaseOutDo (outside SDK): the typed answer of a live API call; each reply class
 * gives its "data" object through getData(). */
package com.taobao.taolive.sdk.adapter.network;

import java.io.Serializable;

public abstract class NetBaseOutDo implements Serializable {

    public abstract Object getData();
}
