/* Stand-in for the older IM kit's action callback (outside SDK): told the outcome of a card's actions: a screen's
 * result intent, the action's result data, or an error. */
package com.alibaba.mobileim.gingko.plugin.action;

import android.content.Intent;

import java.util.Map;

public interface IActionCallback {

    void onSuccessResultIntent(int requestCode, Intent intent);

    void onSuccess(Map<String, Object> data);

    void onError(int resultCode, String result);
}
