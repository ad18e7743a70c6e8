package com.taobao.tao.sku.presenter.property;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.taobao.android.detail.sdk.event.basic.UpdateItemIdEvent;
import com.taobao.android.detail.sdk.model.node.NodeBundle;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.EventCenterCluster;
import com.taobao.android.trade.event.EventResult;
import com.taobao.android.trade.event.EventSubscriber;
import com.taobao.android.trade.event.ThreadMode;
import com.taobao.tao.newsku.NewSkuModel;
import com.taobao.tao.sku.entity.dto.DisplayDTO;
import com.taobao.tao.sku.model.NewSkuModelWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The sku property list with skus across items shown. */
@RunWith(RobolectricTestRunner.class)
public class PropertyPresenterTest {

    @Test
    public void pickingAValueThatCompletesAnotherItemsSkuSwitchesToThatItem() {
        // one colour property: red is a sku of this item, blue one of item 900
        NodeBundle bundle = new NodeBundle(JSON.parseObject("{\"skuBase\":{"
                + "\"props\":[{\"pid\":\"1\",\"name\":\"colour\",\"values\":[{\"vid\":\"1\",\"name\":\"red\"},{\"vid\":\"2\",\"name\":\"blue\"}]}],"
                + "\"skus\":[{\"skuId\":\"11\",\"propPath\":\"1:1\"},{\"skuId\":\"12\",\"propPath\":\"1:2\",\"itemId\":\"900\"}]}}"));
        NewSkuModelWrapper wrapper = NewSkuModelWrapper.getNewSkuModelWrapper(new NewSkuModel(bundle));
        Context context = RuntimeEnvironment.getApplication();
        final List<String> switchedTo = new ArrayList<>();
        EventCenterCluster.getInstance(context).register(UpdateItemIdEvent.EVENT_ID, new EventSubscriber<Event>() {
            @Override
            public EventResult handleEvent(Event event) {
                // the datasdk's switch event shares the id
                if (event instanceof UpdateItemIdEvent) {
                    switchedTo.add(((UpdateItemIdEvent) event).itemId);
                }
                return EventResult.SUCCESS;
            }

            @Override
            public ThreadMode getThreadMode() {
                return ThreadMode.CurrentThread;
            }
        });
        PropertyPresenter presenter = new PropertyPresenter(null);
        presenter.setContext(context);
        presenter.setSkuModel(wrapper);
        DisplayDTO display = new DisplayDTO();
        display.showSkuAcross = true;
        presenter.setDisplayDTO(display);

        presenter.onPropValueBtnClicked("1", "2", true);

        assertEquals(Arrays.asList("900"), switchedTo);
        // the value is taken on the other item, not checked here
        assertTrue(wrapper.getCheckedPropValueIdList().isEmpty());
    }
}
