package com.alibaba.android.aura.service.nextrpc.extension;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.aura.datamodel.nextrpc.AURANextPRCResponse;
import com.alibaba.android.aura.datamodel.nextrpc.AURANextRPCEndpoint;
import com.alibaba.android.aura.service.IAURAExtension;

import java.util.Map;

/**
 * Hooks of the next-rpc service: data parameters and headers to add to each request, and the
 * moments before a request goes out and after its main answer came.
 */
public interface IAURANextRPCExtension extends IAURAExtension {
    @Nullable
    Map<String, String> getDataParams();

    @Nullable
    Map<String, String> getRequestHeaders();

    void willSendRequest(@NonNull AURANextRPCEndpoint endpoint);

    void didReceiveResponse(@NonNull AURANextPRCResponse response);
}
