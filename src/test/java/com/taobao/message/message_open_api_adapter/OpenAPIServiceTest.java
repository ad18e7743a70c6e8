package com.taobao.message.message_open_api_adapter;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.taobao.message.MessageSdkSetup;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.ui.launcher.init.UIInitializer;
import com.taobao.sns.Gateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The open API service as another process binds it: a call goes to the API registry, its answer comes back. */
@RunWith(RobolectricTestRunner.class)
public class OpenAPIServiceTest {

    @Test
    public void callOfAnUnknownApiAnswersNotFound() throws Exception {
        MessageSdkSetup.inject();

        assertEquals(Arrays.asList("error " + ErrorCodes.ERR_CODE_API_NOT_FOUND), call("no.such.api", "{}"));
    }

    /**
     * Once the SDK's init progress starts the message screens (UIInitializer.initialize), the open API module has
     * filled the registry: a value written through toolAPI.localStorage.write is read back by toolAPI.localStorage.read.
     */
    @Test
    public void theRegisteredLocalStorageCallsKeepAValue() throws Exception {
        MessageSdkSetup.signIn(3201L);
        UIInitializer.initialize(TaoIdentifierProvider.getIdentifier("3201"));

        assertEquals(Arrays.asList("next true", "complete"),
                call("toolAPI.localStorage.write", "{\"key\":\"greeting\",\"value\":\"hello\",\"fileName\":\"openapi_test\"}"));
        assertEquals(Arrays.asList("next \"hello\"", "complete"),
                call("toolAPI.localStorage.read", "{\"key\":\"greeting\",\"default\":\"none\",\"fileName\":\"openapi_test\"}"));
    }

    /** sendMemoryMessage checks its message before it looks for the message flow: none given is a parameter error. */
    @Test
    public void aMemoryMessageCallWithoutMessageIsAParameterError() throws Exception {
        MessageSdkSetup.signIn(3202L);
        UIInitializer.initialize(TaoIdentifierProvider.getIdentifier("3202"));

        assertEquals(Arrays.asList("error " + ErrorCodes.ERR_CODE_INVALID_PARAM),
                call("componentAPI.msgflow.sendMemoryMessage", "{\"id\":\"flow\"}"));
    }

    /** markConversationRead answers the conversation's mark result before it completes. */
    @Test
    public void markingAConversationReadAnswersItsResult() throws Exception {
        MessageSdkSetup.start(3203L);
        UIInitializer.initialize(TaoIdentifierProvider.getIdentifier("3203"));

        assertEquals(Arrays.asList("next [true]", "complete"), call("dataAPI.conversation.markConversationRead", "{\"dataSource\":\"im_bc\","
                + "\"conversationIdentifiers\":[{\"bizType\":11001,\"entityType\":\"U\",\"target\":{\"targetType\":\"3\",\"targetId\":\"5001\"}}]}"));
    }

    private static List<String> call(String api, String params) throws Exception {
        OpenAPIService service = Robolectric.buildService(OpenAPIService.class).create().get();
        final List<String> answers = new ArrayList<>();
        ICallInterface.Stub.asInterface(service.onBind(new Intent(OpenAPIService.ACTION))).call(api, params, new ICrossObserver.Stub() {
            @Override
            public void onNext(String json) {
                answers.add("next " + json);
            }

            @Override
            public void onError(String errCode, String errMsg) {
                answers.add("error " + errCode);
            }

            @Override
            public void onComplete() {
                answers.add("complete");
            }
        });
        Gateway.waitFor(() -> !answers.isEmpty() && !answers.get(answers.size() - 1).startsWith("next"));
        return answers;
    }
}
