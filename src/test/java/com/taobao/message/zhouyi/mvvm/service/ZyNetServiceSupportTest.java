/*
 * Sends TBUnitCenterBusiness's layout preview request to the local Gateway, first with the
 * "message-unitcenter" answers and then with "message-unitcenter-fail". The callback writes every
 * call into the events list as a pair: either a load event and its data, or an error code and its
 * message. Gateway.waitFor runs the main looper until the first pair arrives, so the assertions
 * read positions 0 and 1.
 */
package com.taobao.message.zhouyi.mvvm.service;

import static org.junit.Assert.assertEquals;

import com.taobao.message.MessageSdkSetup;
import com.taobao.message.zhouyi.databinding.model.DataLoadEvent;
import com.taobao.message.zhouyi.mvvm.support.net.mtop.MtopModelLoadDataCallBack;
import com.taobao.sns.Gateway;
import com.taobao.unit.center.mtop.TBUnitCenterBusiness;
import com.taobao.unit.center.mtop.UnitCenterLayoutPreviewData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The card layout preview of the unit center goes out through the zhouyi net service (ZyServiceManager's type 3):
 * the answer's data comes back parsed as the preview, a refused call as an error with the server's code.
 */
@RunWith(RobolectricTestRunner.class)
public class ZyNetServiceSupportTest {

    /**
     * The callback fills this in pairs and the test reads it by index; clearing it between the two
     * requests puts the second pair at 0 and 1 again.
     */
    private final List<Object> events = new ArrayList<>();

    @Test
    public void thePreviewArrivesParsedAndARefusalAsAnError() throws Exception {
        MessageSdkSetup.inject();
        try (Gateway gateway = Gateway.serve("message-unitcenter")) {
            TBUnitCenterBusiness.getInstance().requestUnitCenterLayoutPreview("card-7", "12", callback());
            Gateway.waitFor(() -> !events.isEmpty());
            assertEquals(DataLoadEvent.SUCCESS, events.get(0));
            UnitCenterLayoutPreviewData preview = (UnitCenterLayoutPreviewData) events.get(1);
            assertEquals("card-7", preview.model.layoutId);
            assertEquals(12L, preview.model.version);

            events.clear();
            // Same server with another answer set: only the mtop.base property changes, so the
            // next request reads the failing answers.
            gateway.use("message-unitcenter-fail");
            TBUnitCenterBusiness.getInstance().requestUnitCenterLayoutPreview("card-8", "1", callback());
            Gateway.waitFor(() -> !events.isEmpty());
            assertEquals("FAIL_BIZ_CARD_NOT_FOUND", events.get(0));
            assertEquals("卡片不存在", events.get(1));
        }
    }

    private MtopModelLoadDataCallBack callback() {
        return new MtopModelLoadDataCallBack() {
            @Override
            public void onLoadEvent(DataLoadEvent event, String loadType) {
                events.add(event);
                // The null keeps the pair shape, so events.get(1) is the data slot whichever
                // overload was called.
                events.add(null);
            }

            @Override
            public void onLoadEvent(DataLoadEvent event, String loadType, Object data) {
                events.add(event);
                events.add(data);
            }

            @Override
            public void onError(String loadType, String errorCode, String errorMessage, Object data) {
                events.add(errorCode);
                events.add(errorMessage);
            }
        };
    }
}
