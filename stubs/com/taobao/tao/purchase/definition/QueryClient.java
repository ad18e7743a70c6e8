/* Stand-in for the purchase SDK's query definition (outside SDK): the host app sends the order page's gateway queries. */
package com.taobao.tao.purchase.definition;

import android.content.Context;

import com.taobao.tao.purchase.inject.Definition;
import com.taobao.tao.purchase.network.QueryListener;

import java.util.Map;

public interface QueryClient extends Definition {
    QueryClient initQuery(Context context, String domain, String api, String version, Map<String, String> params,
            QueryListener listener);

    void executeQuery();

    void cancelQuery();
}
