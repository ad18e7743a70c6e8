/*
 * Supplies extra request data parameters: the logged-in user's id and nick plus the ttid, read
 * fresh on every call.
 */
package com.taobao.android.purchase.aura.extension.mobius;

import androidx.annotation.Nullable;

import com.alibaba.android.aura.annotation.AURAExtensionImpl;
import com.alibaba.android.aura.service.nextrpc.extension.AbsAURANextRPCExtension;
import com.taobao.login4android.api.Login;
import com.taobao.tao.util.TaoHelper;

import java.util.HashMap;
import java.util.Map;

@AURAExtensionImpl(code = "tbbuy.impl.nextrpc.mobius")
public final class TBBuyMobiusNextRPCExtension extends AbsAURANextRPCExtension {

    @Nullable
    @Override
    public Map<String, String> getDataParams() {
        // A new map is built on each call, and values go in as returned, null included, since
        // HashMap accepts null values.
        HashMap<String, String> params = new HashMap<>();
        params.put(AURAMobiusConstant.KEY_USER_ID, Login.getUserId());
        params.put(AURAMobiusConstant.KEY_USER_NICK, Login.getNick());
        params.put(AURAMobiusConstant.KEY_TTID, TaoHelper.getTTID());
        return params;
    }
}
