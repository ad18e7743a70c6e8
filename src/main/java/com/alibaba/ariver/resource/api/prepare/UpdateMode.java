package com.alibaba.ariver.resource.api.prepare;

/**
 * How an app's info is brought up to date before it starts: in the background while the stored
 * info serves (ASYNC), waited for but falling back to the stored info (SYNC_TRY), or waited for
 * (SYNC_FORCE).
 */
public enum UpdateMode {
    ASYNC,
    SYNC_TRY,
    SYNC_FORCE
}
