/*
 * Checks that ImEventService, built for account 3001 on the im_cc channel, submits a conversation
 * event and reports the outcome through a DataCallback. It runs first against a gateway scenario
 * that accepts the event and then against one that refuses it. Every callback from callback()
 * appends to the shared heard list, so the assertions read the order of callbacks: the data before
 * completion, or the error message alone. The SDK's EnvParamsProvider is replaced for the test and
 * put back in the finally block, so later tests in the same process see the app's own provider.
 */
package com.taobao.message.datasdk.ext.event;

import static org.junit.Assert.assertEquals;

import com.taobao.message.MessageSdkSetup;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.EnvParamsProvider;
import com.taobao.message.launcher.init.AmpConfig;
import com.taobao.message.launcher.init.GlobalConfigInfo;
import com.taobao.message.launcher.init.dependency.EnvParamsProviderImpl;
import com.taobao.sns.Gateway;
import com.telnenor.unwmsgsdk.impl.LoginProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The event service of the "im_cc" channel (CCNewChannelInitialize registers it for a host that enables im_cc): a conversation event is submitted
 * through mtop.taobao.messagebox.event.submit; the caller hears true and then completion, or the refusal.
 */
@RunWith(RobolectricTestRunner.class)
public class ImEventServiceTest {
    /**
     * Shared by every callback the test creates; it is cleared between the two sends so the second
     * assertion sees only what the refused submit produced.
     */
    private final List<Object> heard = new ArrayList<>();

    @Test
    public void submitsTheEventAndReportsARefusal() throws Exception {
        // Signs in as the same account number the service below is built for.
        MessageSdkSetup.signIn(3001L);
        // the SDK's environment as injectGlobalDependency makes it for a host that enables im_cc (its mtop key pair);
        // the app's own IM start enables only im_bc
        EnvParamsProvider appsOwn = ConfigManager.getInstance().getEnvParamsProvider();
        // Installed before the service is built and before any send, so every submit in this test
        // runs under the im_cc configuration.
        ConfigManager.getInstance().setEnvParamsProvider(new EnvParamsProviderImpl(RuntimeEnvironment.getApplication(),
                new GlobalConfigInfo.Builder().setAppKey("test-app").setAppLoginStateProvider(new LoginProvider())
                        .setAppBackGroundProvider(() -> false).enableCCChannel(new AmpConfig("test-app", "test-token"))
                        .setEnvType(1).setTTID("test").build()));
        EventService events = new ImEventService("3001", "im_cc", 3001L);
        EventParam enter = new EventParam();
        enter.eventType = "enterConversation";
        enter.bizType = "11001";
        enter.conversationCode = "0_U_3001_3002";
        // The try-with-resources closes the gateway when the block ends, even if an assertion
        // fails, and the finally then restores the provider.
        try (Gateway gateway = Gateway.serve("message-event")) {
            events.sendEvent(enter, callback());
            // The answer arrives asynchronously, so the test waits until both onData and
            // onComplete have been heard.
            Gateway.waitFor(() -> heard.size() >= 2);
            // List equality compares element by element, so this passes only for the order true,
            // then "complete".
            assertEquals(List.of(true, "complete"), heard);

            heard.clear();
            // Switches the same gateway to the failing scenario; the event and the service are
            // reused unchanged, so only the answer differs.
            gateway.use("message-event-fail");
            events.sendEvent(enter, callback());
            Gateway.waitFor(() -> !heard.isEmpty());
            // The error message comes first; the error code and anything heard after it are not
            // checked.
            assertEquals("enterConversation error!", heard.get(0));
        } finally {
            ConfigManager.getInstance().setEnvParamsProvider(appsOwn);
        }
    }

    /**
     * Each call builds a new callback over the same heard list: onData adds the Boolean,
     * onComplete adds "complete", and onError adds only errorMsg.
     */
    private DataCallback<Boolean> callback() {
        return new DataCallback<Boolean>() {
            @Override
            public void onData(Boolean data) {
                heard.add(data);
            }

            @Override
            public void onComplete() {
                heard.add("complete");
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object errorData) {
                heard.add(errorMsg);
            }
        };
    }
}
