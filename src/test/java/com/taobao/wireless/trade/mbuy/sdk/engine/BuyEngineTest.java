package com.taobao.wireless.trade.mbuy.sdk.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentTag;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.QuantityComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.RootComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.TermsComponent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The order engine on a build-order answer: the components the page shows, the checks before submitting, the linkage of a change. */
@RunWith(RobolectricTestRunner.class)
public class BuyEngineTest {
    private BuyEngine engine;
    private List<Component> components;

    @Before
    public void parse() throws Exception {
        try (InputStream in = getClass().getResourceAsStream("/gateway/trade-order/mtop.trade.buildOrder/3.0")) {
            JSONObject answer = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            engine = new BuyEngine();
            components = engine.parse(answer.getJSONObject("data"));
        }
    }

    @Test
    public void buildsTheComponentsInTreeOrder() {
        List<String> keys = new ArrayList<>();
        for (Component component : components) {
            keys.add(component.getKey());
        }
        // an unknown type and tag gives no component
        assertEquals("[root_1, address_1, order_1, item_1, quantity_1, cascade_1, memo_1, memo_2, terms_1, submitOrder_1]",
                keys.toString());
        assertTrue(components.get(0) instanceof RootComponent);
        assertEquals("￥", engine.getCurrencySymbol());
    }

    @Test
    public void validationSkipsHiddenAndFoldedComponents() {
        // memo_1 (under a folded cascade) and memo_2 (hidden) fail their rule but are not checked
        ValidateResult result = engine.validate();
        assertFalse(result.isValid());
        assertEquals("Agree to the terms", result.getErrorMsg());
        TermsComponent terms = (TermsComponent) engine.getComponentByTag(ComponentTag.TERMS, null);
        assertSame(terms, result.getInvalidComponent());
        terms.setAgree(true);
        assertTrue(engine.validate().isValid());
    }

    @Test
    public void aPricedChangeAsksTheServerAndRollsBack() {
        final List<LinkageNotification> notes = new ArrayList<>();
        engine.setLinkageDelegate(notes::add);
        QuantityComponent quantity = (QuantityComponent) engine.getComponentByTag(ComponentTag.QUANTITY, null);
        quantity.setQuantity(4);
        // min 1 and step 2: 4 goes up to the next step, 5
        assertEquals(5, quantity.getQuantity());
        assertEquals(LinkageAction.REQUEST, notes.get(0).getLinkageAction());
        assertSame(quantity, notes.get(0).getTrigger());
        assertEquals("5", JSON.parseObject(engine.generateAsyncRequestDataWithZip(quantity)).getJSONObject("data")
                .getJSONObject("quantity_1").getJSONObject("fields").getString("quantity"));
        // the adjust answer failed: the quantity goes back
        assertTrue(engine.executeRollback());
        assertEquals(1, quantity.getQuantity());
        assertFalse(engine.executeRollback());
    }

    @Test
    public void aQuantityAtTheMaximumStaysWithinIt() {
        QuantityComponent quantity = (QuantityComponent) engine.getComponentByTag(ComponentTag.QUANTITY, null);
        quantity.setQuantity(10);
        // min 1, step 2 and max 10: the highest step within the maximum is 9
        assertEquals(9, quantity.getQuantity());
    }
}
