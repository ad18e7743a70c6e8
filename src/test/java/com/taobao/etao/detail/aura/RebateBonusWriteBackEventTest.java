/*
 * Runs RebateBonusWriteBackEvent once, with event fields whose etaoNoahExt is an empty object. It
 * then checks through Robolectric's ShadowLog that a parameter-error line was logged under the
 * EtaoLogger tag.
 */
package com.taobao.etao.detail.aura;

import static org.junit.Assert.assertTrue;

import com.alibaba.android.aura.AURAUserContext;
import com.alibaba.android.aura.service.event.AURAEventIO;
import com.alibaba.android.aura.service.event.AURAEventModel;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RebateBonusWriteBackEventTest {

    /** The detail page's coupon write-back event logs through the wrap logger that the app registers at its start. */
    @Test
    public void anEventWithoutItsResourceKeyIsLogged() {
        AURAEventModel model = new AURAEventModel();
        JSONObject fields = new JSONObject();
        // An empty etaoNoahExt holds no resource key, and that lack is the input behind the
        // expected parameter error.
        fields.put("etaoNoahExt", new JSONObject());
        model.setEventFields(fields);

        new RebateBonusWriteBackEvent().executeEvent(new AURAUserContext(RuntimeEnvironment.getApplication(), "etao_detail", null),
                new AURAEventIO(RebateBonusWriteBackEvent.EVENT_TYPE, model));

        // startsWith, since the logged line may carry more after its pipe-separated prefix.
        assertTrue(ShadowLog.getLogsForTag("EtaoLogger").stream()
                .anyMatch(log -> log.msg.startsWith("RebateBonusWriteBackEvent|onHandleEvent|parameter error")));
    }
}
