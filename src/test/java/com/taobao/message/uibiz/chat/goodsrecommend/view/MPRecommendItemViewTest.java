package com.taobao.message.uibiz.chat.goodsrecommend.view;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.dynamic.container.DynamicContainer;
import com.taobao.message.uibiz.chat.goodsrecommend.MPRecommendItemState;
import com.taobao.message.uibiz.chat.goodsrecommend.model.GoodsItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * The pager of a shop's recommended goods in a chat (MPRecommendItemComponent): it shows the answers to the user's
 * collect and uncollect taps.
 */
@RunWith(RobolectricTestRunner.class)
public class MPRecommendItemViewTest {

    /** The shop's goods change while a collect tap is pending: its late answer leaves the new goods on show. */
    @Test
    public void aLateCollectAnswerForGoodsNoLongerShownIsLeftOut() {
        FragmentActivity chat = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MPRecommendItemView goods = new MPRecommendItemView(null);
        goods.onCreate(new RuntimeContext(new DynamicContainer(chat, "4301")), null);
        GoodsItem shirt = goodsItem(1L, "衬衫");
        GoodsItem shoes = goodsItem(2L, "球鞋");
        goods.setItems(Collections.singletonList(shirt));
        goods.setItems(Collections.singletonList(shoes));

        MPRecommendItemState answer = new MPRecommendItemState();
        answer.state = MPRecommendItemState.ADD_COLLECTION_SUCCESS;
        answer.goodsItem = shirt;
        goods.render(goods.getView(), answer);

        assertEquals(Collections.singletonList(shoes), goods.items);
        assertEquals(1, goods.adapter.getCount());
    }

    private static GoodsItem goodsItem(long id, String title) {
        GoodsItem item = new GoodsItem();
        item.setGoodsItemId(id);
        item.setGoodsItemTitle(title);
        return item;
    }
}
