package com.taobao.android.ultron.utils;

import com.alibaba.android.ultron.trade.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * The push-channel parameters a page's request carries, so that the server can push updates of the page to this
 * device. The push channel (accs) is a stand-in here and the device holds no channel id, so there are none.
 */
public class AccsUtils {

    public static Map<String, String> getAccsParams(BasePresenter presenter) {
        return new HashMap<>();
    }
}
