/* Stand-in for the ability hub's callback (outside SDK): hears each result of an ability call. */
package com.alibaba.ability.callback;

import com.alibaba.ability.result.ExecuteResult;

public interface IOnCallbackListener {
    void onCallback(ExecuteResult result);
}
