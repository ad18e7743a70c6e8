package com.alibaba.android.aura.datamodel.parse;

import androidx.annotation.NonNull;

import com.alibaba.android.aura.datamodel.nextrpc.AURANextPRCResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The input of a page's parse flow: the next-rpc answers whose bodies become the page's protocol.
 */
public class AURAParseIO implements Serializable {
    private final List<AURANextPRCResponse> mResponses;

    public AURAParseIO(@NonNull List<AURANextPRCResponse> responses) {
        mResponses = new ArrayList<>(responses);
    }

    @NonNull
    public List<AURANextPRCResponse> getData() {
        return mResponses;
    }
}
