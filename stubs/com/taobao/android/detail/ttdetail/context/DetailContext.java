/* Stand-in for the TT detail engine's page context (outside SDK, a rendering engine): it holds the page's
 * ability center. */
package com.taobao.android.detail.ttdetail.context;

import com.taobao.android.detail.ttdetail.ability.AbilityCenter;

public class DetailContext {
    private final AbilityCenter mAbilityCenter = new AbilityCenter();

    public AbilityCenter getAbilityCenter() {
        return mAbilityCenter;
    }
}
