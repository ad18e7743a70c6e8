package com.alibaba.android.aura.service.nextrpc;

import androidx.annotation.NonNull;

import com.alibaba.android.aura.datamodel.nextrpc.AURANextPRCResponse;

import java.util.List;

/**
 * Hears the answers of one next-rpc request: the cached main answer, the remote main answer with
 * the attached answers that came with it, attached answers that come later, and main failures.
 */
public interface DataListener {
    void cachedMainResponse(@NonNull AURANextPRCResponse response);

    void remoteResponse(@NonNull AURANextPRCResponse mainResponse, @NonNull List<AURANextPRCResponse> attachedResponses);

    void attachedResponse(@NonNull List<AURANextPRCResponse> attachedResponses);

    void mainResponseError(@NonNull AURANextPRCResponse response);
}
