package com.taobao.cart.protocol.event;

/**
 * Event all ids, all values start from 20001
 */
public interface EventIds {


    /**
     * view抛出的事件开始
     * */
    //    切换商品编辑状态
    int EVENT_SWITCH_ITEM_EDIT_STATUS = 20001;
    //    修改商品数量
    int EVENT_SET_CART_NUM = 20002;
    //    删除商品
    int EVENT_DELETE_CART_GOODS = 20003;
    //    删除所有选择的商品
    int EVENT_DELETE_CHECKED_GOODS = 20004;
    //    删除无效商品
    int EVENT_DELETE_INVALID_GOODS = 20005;
    //    清除无效商品
    int EVENT_CLEAR_INVALID_GOODS = 20006;
    //    添加收藏
    int EVENT_ADD_TO_FAVORIT = 20007;
    //    分享购物车
    int EVENT_CART_SHARE = 20008;
    //    去SKU页面
    int EVENT_GO_TO_SKU_PAGE = 20009;
    //    去结算
    int EVENT_TO_CHARGE = 20010;
    //    去失效宝贝推荐
    int EVENT_GO_TO_INVALID_RECOMMEND = 20011;
    //    去宝贝详情
    int EVENT_TO_DETAIL = 20012;
    //    去店铺
    int EVENT_TO_SHOP = 20013;
    //    去首页
    int EVENT_TO_HOMEPAGE = 20014;
    //    显示营销
    int EVENT_SHOW_PROMOTION = 20015;
    //    关闭营销信息
    int EVENT_CLOSE_PROMOTION = 20016;
    //    goto url
    int EVENT_GOTO_URL = 20017;
    //    点击猜你喜欢查看更多
    int EVENT_RECOMMEND_SEE_MORE = 20018;
    //    猜你喜欢goto detail
    int EVENT_RECOMMEND_GOTO_DETAIL = 20019;
    //    猜你喜欢goto sku
    int EVENT_RECOMMEND_GOTO_SKU = 20020;
    //    加购成功
    int EVENT_RECOMMEND_ADD_CART_SUCCESS = 20021;
    //    加购失败
    int EVENT_RECOMMEND_ADD_CART_ERROR = 20022;
    //    gather order
    int EVENT_GATHER_ORDER = 20023;
    //    选择商品
    int EVENT_CHECK_CHANGED = 20024;
    //    团购展示
    int EVENT_SHOW_GROUP_CHARGE = 20025;
    //    长按自定义弹窗
    int EVENT_SHOW_LONG_CLICK_CUSTOM_DIALOG = 20026;
    //寻找相似
    int EVENT_GO_TO_SIMILAR = 20027;
    //数量编辑
    int EVENT_EDIT_ITEM_COUNT = 20028;

    /**
     * view层事件参数
     * */
    class ViewEventParams {
        /**
         * Plain mutable slots. Nothing here says which slot an event uses, so poster and
         * subscriber must agree. An unset argInt stays 0.
         */
        public int argInt;
        public String argString;
        /**
         * Untyped payload that receivers must cast. It stays null when unset, like argString.
         */
        public Object obj;
    }

}
