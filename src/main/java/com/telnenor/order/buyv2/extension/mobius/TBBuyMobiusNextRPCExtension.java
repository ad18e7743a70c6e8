/*
 * Adds the logged-in user's id and nick, plus the app's ttid from the environment service, to the
 * data params of each NextRPC request this extension is attached to.
 */
package com.telnenor.order.buyv2.extension.mobius;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IAppEnvironment;

import androidx.annotation.Nullable;

import com.alibaba.android.aura.annotation.AURAExtensionImpl;
import com.alibaba.android.aura.service.nextrpc.extension.AbsAURANextRPCExtension;
import com.taobao.login4android.Login;

import java.util.HashMap;
import java.util.Map;

@AURAExtensionImpl(code = TBBuyMobiusNextRPCExtension.CODE)
public final class TBBuyMobiusNextRPCExtension extends AbsAURANextRPCExtension {

    static final String CODE = "tbbuy.impl.nextrpc.mobius";

    @Override
    @Nullable
    public Map<String, String> getDataParams() {
        // A new map is built on each call, so values reflect the login state at request time.
        HashMap<String, String> map = new HashMap<>();
        map.put(AURAMobiusConstant.KEY_USER_ID, Login.getUserId());
        map.put(AURAMobiusConstant.KEY_USER_NICK, Login.getNick());
        map.put(AURAMobiusConstant.KEY_TTID, UNWManager.getInstance().getService(IAppEnvironment.class).getTTid());
        return map;
    }
}
