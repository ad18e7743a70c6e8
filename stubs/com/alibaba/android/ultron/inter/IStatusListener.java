/* Stand-in for the ultron debug tool's status callback (outside SDK): told of a status event the tool sends. */
package com.alibaba.android.ultron.inter;

import java.util.Map;

public interface IStatusListener {
    void onStatusReceive(String name, Map<String, Object> data);
}
