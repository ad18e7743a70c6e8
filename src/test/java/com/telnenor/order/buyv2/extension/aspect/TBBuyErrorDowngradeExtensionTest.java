package com.telnenor.order.buyv2.extension.aspect;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.android.aura.AURAError;
import com.alibaba.android.aura.AURAExtensionManager;
import com.alibaba.android.aura.AURAFlowData;
import com.alibaba.android.aura.AURAGlobalData;
import com.alibaba.android.aura.AURAUserContext;
import com.alibaba.android.aura.service.aspect.extension.IAURAAspectErrorExtension;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The order page's downgrade on a page error: without an activity to leave it is reported, and not marked done. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TBBuyErrorDowngradeExtensionTest {

    @Test
    public void downgradeWithoutAnActivityIsReportedEachTime() {
        AURAExtensionManager manager = new AURAExtensionManager(
                new AURAUserContext(RuntimeEnvironment.getApplication(), "buy", null));
        manager.register(TBBuyErrorDowngradeExtension.class);
        final List<AURAError> reported = new ArrayList<>();
        manager.dispatchDataChanged(IAURAAspectErrorExtension.class, new AURAFlowData(), new AURAGlobalData(), reported::add);

        AURAError pageError = new AURAError(AURAError.TYPE_ERROR, "AURANextRPCServiceDomain", "FAIL_SYS_SERVICE_UNAVAILABLE", "busy");
        for (IAURAAspectErrorExtension extension : manager.getExtensionImpls(IAURAAspectErrorExtension.class)) {
            extension.onError(pageError);
            extension.onError(pageError);
        }

        assertEquals(2, reported.size());
        assertEquals("DomainTaobaoGeneralPurchase", reported.get(0).getDomain());
        assertEquals("downgrade-failed-none-activity", reported.get(1).getCode());
    }
}
