package com.taobao.hotpatch.patch;

/**
 * A hook that a patch hangs on a patched method; the patch parameters carry the hooks that were
 * registered when the call began.
 */
public interface PatchCallback {
}
