package com.taobao.etao.common.factor;

/**
 * Where each list (home, search, user centre, rebate) registers its kinds of rows, so that
 * CommonItemInfo can build them by type and draw them by view type.
 */
public class CommonItemFactory {
    public static void registItem(CommonItemInfo info) {
        CommonItemInfo.register(info);
    }
}
