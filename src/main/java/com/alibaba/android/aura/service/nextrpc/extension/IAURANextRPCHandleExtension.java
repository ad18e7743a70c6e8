package com.alibaba.android.aura.service.nextrpc.extension;

import androidx.annotation.Nullable;

import com.alibaba.android.aura.datamodel.parse.AURAParseIO;
import com.alibaba.android.aura.service.IAURAExtension;

/**
 * Takes the answers attached to a next-rpc request (those of a section, by its biz id) before the
 * page parses them; true means it handled them.
 */
public interface IAURANextRPCHandleExtension extends IAURAExtension {
    boolean handleAttachedResponse(@Nullable AURAParseIO nextRPCParseIO, @Nullable String parentSectionBizId);
}
