/*
 * Base extension whose attached-response handler declines every response by returning false,
 * whatever the arguments, including null ones.
 */
package com.alibaba.android.aura.service.nextrpc.extension;

import androidx.annotation.Nullable;

import com.alibaba.android.aura.datamodel.parse.AURAParseIO;

public abstract class AbsAURANextRPCHandleExtension implements IAURANextRPCHandleExtension {

    @Override
    public boolean handleAttachedResponse(@Nullable AURAParseIO nextRPCParseIO, @Nullable String parentSectionBizId) {
        return false;
    }

}
