/*
 * Presenter for goods message cells. It opens the item page for a clicked goods id, requests a
 * goods list from the IGoodService in GlobalContainer, and forwards item range change and removal
 * notices to the message view's parent component.
 */
package com.taobao.message.chat.component.messageflow.view.extend.goods;

import android.os.Bundle;

import com.taobao.android.nav.Nav;
import com.taobao.message.chat.component.messageflow.IMessageView;
import com.taobao.message.chat.component.messageflow.IMessageViewPresenter;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.datasdk.ext.wx.goods.IGoodService;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.callback.RequestCallback;
import com.taobao.message.kit.util.Env;

import java.util.List;

public class GoodsMessagePresenter extends BaseReactPresenter<BaseState> implements IMessageViewPresenter {

    private IMessageView messageView;
    public GoodsMessagePresenter(IMessageView messageView){
        this.messageView = messageView;
    }

    @Override
    public void start() {

    }

    public void doGoodsViewItemClickAction(String itemId) {
        Bundle bundle = new Bundle();
        bundle.putString("item_id", itemId);
        // The item id is placed directly into the page path; for example, id 123 gives a path
        // ending in i123.htm.
        Nav.from(Env.getApplication()).toUri("http://a.m.taobao.com/i" + itemId + ".htm");
    }

    public void listGoods(String recentGoodsId, RequestCallback callback) {
        IGoodService service = GlobalContainer.getInstance().get(IGoodService.class);
        // When no IGoodService is registered, the request is skipped and the callback is never
        // invoked.
        if (service != null) {
            service.listGoods(recentGoodsId, callback);
        }
    }

    @Override
    public void notifyItemRangeChanged(int start, int count, List listMessage) {
        // Start, count and list pass through unchanged to the parent component.
        messageView.getParentComponent().notifyItemRangeChanged(start, count, listMessage);
    }

    @Override
    public void notifyItemRangeRemoved(int position, int count) {
        messageView.getParentComponent().notifyItemRangeRemoved(position, count);
    }
}
