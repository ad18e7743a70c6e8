package com.taobao.etao.mine;

/**
 * Posted on the EventCenter when the order list closes, so the "mine" page can reload its order
 * counts. It carries no data.
 */
public class MineOrderRefreshEvent {
}
