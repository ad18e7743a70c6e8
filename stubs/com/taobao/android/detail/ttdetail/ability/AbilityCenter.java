/* Stand-in for the TT detail engine's ability center (outside SDK, a rendering engine): it takes the abilities
 * that page events post; with no engine behind it, a posted ability runs nothing. */
package com.taobao.android.detail.ttdetail.ability;

import com.taobao.android.detail.ttdetail.handler.event.AbilityParam;

public class AbilityCenter {

    public void postAbilityParam(AbilityParam abilityParam) {
    }
}
