package com.taobao.message.x.decoration.inputmenu.resourcefetcher;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.taobao.message.x.decoration.inputmenu.fatigue.model.FatiguePeriodType;
import com.taobao.message.x.decoration.inputmenu.resourcefetcher.mtop.data.MtopResponseValue;

import org.junit.Test;

/** The input menu's resources as the server sends them, turned into the app's own data. */
public class ResourceFetcherConvertTest {

    /** The server's fatigue rules keep their period: a minute rule stays a minute rule. */
    @Test
    public void eachRuleKeepsThePeriodTheServerGave() {
        MtopResponseValue value = JSON.parseObject("{\"containerCode\":\"inputMenu\",\"fatigueRuleList\":["
                + "{\"enabled\":true,\"fatigueKey\":\"tip\",\"frequency\":1,\"period\":1,\"periodType\":\"MINUTE\"},"
                + "{\"enabled\":true,\"fatigueKey\":\"tip\",\"frequency\":3,\"period\":1,\"periodType\":\"WEEK\"}]}",
                MtopResponseValue.class);

        ResourceFetcherDataWithCache data = new ResourceFetcherConvert().convertResourceFetcherDataWithCache(value);

        assertEquals(FatiguePeriodType.MINUTE, data.getFatigueRuleList().get(0).getPeriodType());
        assertEquals(FatiguePeriodType.WEEK, data.getFatigueRuleList().get(1).getPeriodType());
    }
}
