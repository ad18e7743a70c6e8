/*
 * Builds a DetailInfoBean from a JSON object whose wxItemInfo holds title, price, img and
 * sellerNick, and checks that itemPrice comes from price and itemImg from img.
 */
package com.alibaba.ariver.detai.utils;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The detail page's rebate data as the mini app hands it over. */
@RunWith(RobolectricTestRunner.class)
public class DetailInfoBeanTest {

    @Test
    public void itemImageComesFromTheItemsImageAndPriceFromItsPrice() {
        DetailInfoBean bean = new DetailInfoBean(JSONObject.parseObject("{\"wxItemInfo\":{\"title\":\"杯子\","
                + "\"price\":\"19.90\",\"img\":\"https://img.example.com/cup.jpg\",\"sellerNick\":\"cupshop\"}}"));

        // The price stays the string "19.90" exactly as given.
        assertEquals("19.90", bean.itemPrice);
        assertEquals("https://img.example.com/cup.jpg", bean.itemImg);
    }
}
