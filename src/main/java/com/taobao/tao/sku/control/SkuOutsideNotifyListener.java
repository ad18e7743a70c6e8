package com.taobao.tao.sku.control;

/**
 * What the sku panel tells its host: 1 buy now, 2 add to the cart, 3 close, 4 finish, 5 refresh,
 * 6 area changed, 7 recommend, 8 a component's action; data is the choice or the action.
 */
public interface SkuOutsideNotifyListener {

    void notify(int type, Object data);
}
