package com.taobao.message.message_open_api_adapter;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.IBinder;

import com.taobao.message.MessageSdkSetup;
import com.taobao.message.message_open_api.constant.ErrorCodes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The open API service as another process binds it: a call goes to the API registry, its answer comes back. */
@RunWith(RobolectricTestRunner.class)
public class OpenAPIServiceTest {

    @Test
    public void callOfAnUnknownApiAnswersNotFound() throws Exception {
        MessageSdkSetup.inject();
        OpenAPIService service = Robolectric.buildService(OpenAPIService.class).create().get();
        IBinder binder = service.onBind(new Intent(OpenAPIService.ACTION));
        final List<String> errors = new ArrayList<>();

        ICallInterface.Stub.asInterface(binder).call("no.such.api", "{}", new ICrossObserver.Stub() {
            @Override
            public void onNext(String json) {
            }

            @Override
            public void onError(String errCode, String errMsg) {
                errors.add(errCode);
            }

            @Override
            public void onComplete() {
            }
        });

        assertEquals(1, errors.size());
        assertEquals(ErrorCodes.ERR_CODE_API_NOT_FOUND, errors.get(0));
    }
}
